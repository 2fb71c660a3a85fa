<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>数据备份</title><meta charset="UTF-8"><script src="${pageContext.request.contextPath}/js/common.js"></script></head>
<body>
${searchHtml}
${buttons}
<%-- Each row: 0 id, 1 date, 2 folder, 3 user id, 4 result, 5 user name. --%>
<table border="1" width="100%">
    <tr><th></th><th>备份时间</th><th>备份目录</th><th>操作人</th><th>结果</th></tr>
    <c:forEach items="${list}" var="row">
        <tr>
            <td><input type="checkbox" name="backupId" value="${row[0]}"/></td>
            <td><a href="BackupLogAction!edit.action?formId=${formId}&backupId=${row[0]}"><c:out value="${row[1]}"/></a></td>
            <td><c:out value="${row[2]}"/></td>
            <td><c:out value="${empty row[5] ? '定时备份' : row[5]}"/></td>
            <td><c:out value="${row[4]}"/></td>
        </tr>
    </c:forEach>
</table>
${pageHtml}
<script>
function post(url, then) {
    fetch(url, {method: 'POST'}).then(function (r) { return r.text(); }).then(function (t) {
        if (t.indexOf('操作失败') >= 0) { alert(t.replace(/<[^>]*>/g, '')); } else { then(t); }
    });
}
function backup() {
    post('BackupLogAction!save.action', function (t) { if (t) alert(t); location.reload(); });
}
function resume() {
    post('BackupLogAction!resumeBackup.action', function (t) { alert(t || '没有定时备份可恢复'); });
}
function setting() {
    location.href = 'BackupLogAction!setBackup.action?formId=${formId}';
}
function del() {
    var ids = [].map.call(document.querySelectorAll('input[name=backupId]:checked'), function (i) { return i.value; });
    if (ids.length == 0) { alert('请选择备份记录'); return; }
    if (confirm('删除选中的备份记录及其备份文件？')) {
        post('BackupLogAction!delete.action?backupId=' + ids.join(','), function () { location.reload(); });
    }
}
</script>
</body>
</html>
