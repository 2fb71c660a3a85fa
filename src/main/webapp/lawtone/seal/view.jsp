<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>用印申请查看</title><meta charset="UTF-8">
<script src="${pageContext.request.contextPath}/lawtone/js/office.js"></script>
</head>
<body>
${buttons}
<table border="1">
    <tr><td>印章类别</td><td><c:out value="${model.sealType}"/></td><td>用印事由</td><td><c:out value="${model.sealCase}"/></td></tr>
    <tr><td>申请人</td><td><c:out value="${model.applyPerson}"/></td><td>申请时间</td><td><c:out value="${model.applyDate}"/></td></tr>
    <tr><td>经办人</td><td><c:out value="${model.managerPerson}"/></td><td>审核人</td><td><c:out value="${model.checkPerson}"/></td></tr>
    <tr><td>备注</td><td colspan="3"><c:out value="${model.remarks}"/></td></tr>
    <tr><td>附件</td><td colspan="3"><c:forEach items="${fileList}" var="file">
        <a href="FileAction!download.action?fileId=${file.fileId}" target="_blank"><c:out value="${file.fileName}"/></a>
        (<c:out value="${file.uploadPerson}"/> <c:out value="${file.uploadDate}"/>)<br/></c:forEach></td></tr>
</table>
</body>
</html>
