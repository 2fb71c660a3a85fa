<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>备份记录</title><meta charset="UTF-8"></head>
<body>
<table border="1">
    <tr><th>备份时间</th><td><c:out value="${model.backupDate}"/></td></tr>
    <tr><th>备份目录</th><td><c:out value="${model.backupUrl}"/></td></tr>
    <tr><th>操作人</th><td><c:out value="${empty userName ? '定时备份' : userName}"/></td></tr>
    <tr><th>结果</th><td><c:out value="${model.description}"/></td></tr>
</table>
<a href="BackupLogAction!list.action?formId=${formId}">返回</a>
</body>
</html>
