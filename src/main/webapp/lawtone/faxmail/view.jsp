<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>函件查看</title><meta charset="UTF-8">
<script src="${pageContext.request.contextPath}/lawtone/js/office.js"></script>
</head>
<body>
${buttons}
<table border="1">
    <tr><td>函件类别</td><td><c:out value="${model.faxMailType}"/></td><td>收发</td><td><c:out value="${model.srType}"/></td></tr>
    <tr><td>日期</td><td><c:out value="${model.faxMailDate}"/></td><td>经办人</td><td><c:out value="${model.managerPerson}"/></td></tr>
    <tr><td>附件</td><td colspan="3"><c:forEach items="${fileList}" var="file">
        <a href="FileAction!download.action?fileId=${file.fileId}" target="_blank"><c:out value="${file.fileName}"/></a>
        (<c:out value="${file.uploadPerson}"/> <c:out value="${file.uploadDate}"/>)<br/></c:forEach></td></tr>
</table>
</body>
</html>
