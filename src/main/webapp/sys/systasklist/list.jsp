<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html>
<head><meta charset="UTF-8"><title>待办事项</title><script src="${ctx}/js/common.js"></script></head>
<body>
${buttons}
<table border="1" width="100%">
    <tr><th></th><th>事项</th><th>时间</th><th>人员</th><th></th></tr>
    <c:forEach items="${list}" var="t">
        <tr>
            <td><input type="checkbox" name="ids" value="<c:out value='${t.taskId}'/>" data-url="<c:out value='${t.url}'/>"/></td>
            <td><a href="<c:url value='/SysTaskListAction!edit.action'><c:param name='taskId' value='${t.taskId}'/><c:param name='url' value='${t.url}'/></c:url>"><c:out value="${t.text}"/></a></td>
            <td><c:out value="${t.time}"/></td>
            <td><c:out value="${t.userName}"/></td>
            <td><a href="javascript:done('<c:out value='${t.taskId}'/>')">标记完成</a></td>
        </tr>
    </c:forEach>
</table>
${pageHtml}
<script>
var ctx = '${ctx}';
function checked() {
    var boxes = [];
    document.querySelectorAll('input[name=ids]:checked').forEach(function (e) { boxes.push(e); });
    return boxes;
}
// Opening a task forwards to the task's own URL.
function edit() {
    var boxes = checked();
    if (boxes.length != 1) { alert('请选择一项'); return; }
    location.href = ctx + '/SysTaskListAction!edit.action?taskId=' + boxes[0].value + '&url=' + encodeURIComponent(boxes[0].dataset.url);
}
function done(id) {
    fetch(ctx + '/SysTaskListAction!save.action', {method: 'POST', body: new URLSearchParams({taskId: id, status: '1'})})
        .then(function () { location.reload(); });
}
function del() {
    var boxes = checked();
    if (boxes.length == 0) { alert('请选择待办'); return; }
    if (!confirm('确定删除？')) return;
    fetch(ctx + '/SysTaskListAction!delete.action', {method: 'POST',
        body: new URLSearchParams({taskId: boxes.map(function (b) { return b.value; }).join(',')})}).then(function () { location.reload(); });
}
</script>
</body>
</html>
