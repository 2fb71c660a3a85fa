<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>合同查看</title><meta charset="UTF-8">
<script src="${pageContext.request.contextPath}/lawtone/js/office.js"></script>
</head>
<body>
${buttons}
<table border="1">
    <tr><td>合同编号</td><td><c:out value="${model.contractCode}"/></td><td>合同名称</td><td><c:out value="${model.contractTitle}"/></td></tr>
    <tr><td>委托方</td><td><c:out value="${model.sidePerson}"/></td><td>签订人</td><td><c:out value="${model.signPerson}"/></td></tr>
    <tr><td>签订日期</td><td><c:out value="${model.signDate}"/></td><td>经办人</td><td><c:out value="${model.managerPerson}"/></td></tr>
    <tr><td>案件</td><td colspan="3"><c:out value="${model.lawCase.code}"/> <c:out value="${model.lawCase.cusName}"/>
        <c:out value="${model.lawCase.cause}"/></td></tr>
    <tr><td>附件</td><td colspan="3"><c:forEach items="${fileList}" var="file">
        <a href="FileAction!download.action?fileId=${file.fileId}" target="_blank"><c:out value="${file.fileName}"/></a>
        (<c:out value="${file.uploadPerson}"/> <c:out value="${file.uploadDate}"/>)<br/></c:forEach></td></tr>
</table>
</body>
</html>
