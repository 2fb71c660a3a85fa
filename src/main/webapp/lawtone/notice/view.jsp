<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>通知查看</title><meta charset="UTF-8">
<script src="${pageContext.request.contextPath}/lawtone/js/office.js"></script>
</head>
<body>
${buttons}
<table border="1">
    <tr><td>通知标题</td><td colspan="3"><c:out value="${model.noticeTitle}"/></td></tr>
    <tr><td>发布人</td><td><c:out value="${model.noticeCreateUser}"/></td><td>发布时间</td><td><c:out value="${model.noticeTime}"/></td></tr>
    <tr><td>通知对象</td><td colspan="3"><c:out value="${userNames}"/></td></tr>
    <tr><td>已阅人员</td><td colspan="3"><c:out value="${model.viewers}"/></td></tr>
    <tr><td>附件</td><td colspan="3"><c:forEach items="${fileList}" var="file">
        <a href="FileAction!download.action?fileId=${file.fileId}" target="_blank"><c:out value="${file.fileName}"/></a>
        (<c:out value="${file.uploadPerson}"/> <c:out value="${file.uploadDate}"/>)<br/></c:forEach></td></tr>
</table>
</body>
</html>
