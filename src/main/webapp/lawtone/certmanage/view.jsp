<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>证照查看</title><meta charset="UTF-8">
<script src="${pageContext.request.contextPath}/lawtone/js/office.js"></script>
</head>
<body>
${buttons}
<table border="1">
    <tr><td>证照编号</td><td><c:out value="${model.certNum}"/></td><td>证照名称</td><td><c:out value="${model.certName}"/></td></tr>
    <tr><td>类别</td><td><c:out value="${model.certType}"/></td><td>发证单位</td><td><c:out value="${model.certUnit}"/></td></tr>
    <tr><td>所属机构</td><td><c:out value="${model.orgName}"/></td><td>持有人</td><td><c:out value="${model.lawyerName}"/></td></tr>
    <tr><td>到期日</td><td colspan="3"><c:out value="${model.dueDate}"/></td></tr>
    <tr><td>附件</td><td colspan="3"><c:forEach items="${fileList}" var="file">
        <a href="FileAction!download.action?fileId=${file.fileId}" target="_blank"><c:out value="${file.fileName}"/></a>
        (<c:out value="${file.uploadPerson}"/> <c:out value="${file.uploadDate}"/>)<br/></c:forEach></td></tr>
</table>
</body>
</html>
