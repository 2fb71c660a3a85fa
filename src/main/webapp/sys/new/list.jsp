<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html>
<head><meta charset="UTF-8"><title>新闻</title><script src="${ctx}/js/common.js"></script></head>
<body>
${buttons}
<form action="${ctx}/NewAction!list.action" method="get">
    <input type="hidden" name="formId" value="<c:out value='${param.formId}'/>"/>
    标题：<input type="text" name="newname" value="<c:out value='${model.newname}'/>"/>
    作者：<input type="text" name="newwriter" value="<c:out value='${model.newwriter}'/>"/>
    <input type="submit" value="查询"/>
</form>
<table border="1" width="100%">
    <tr><th></th><th>标题</th><th>作者</th><th>类别</th><th>日期</th></tr>
    <c:forEach items="${list}" var="n">
        <tr>
            <td><input type="checkbox" name="ids" value="<c:out value='${n.newId}'/>"/></td>
            <td><c:out value="${n.newname}"/></td>
            <td><c:out value="${n.newwriter}"/></td>
            <td><c:out value="${n.newtype}"/></td>
            <td><c:out value="${n.newdate}"/></td>
        </tr>
    </c:forEach>
</table>
${pageHtml}
<script>
var ctx = '${ctx}', formId = '<c:out value="${param.formId}"/>';
function checked() {
    var ids = [];
    document.querySelectorAll('input[name=ids]:checked').forEach(function (e) { ids.push(e.value); });
    return ids;
}
function add() { location.href = ctx + '/NewAction!edit.action?formId=' + formId; }
function edit() {
    var ids = checked();
    if (ids.length != 1) { alert('请选择一条新闻'); return; }
    location.href = ctx + '/NewAction!edit.action?formId=' + formId + '&newId=' + ids[0];
}
function del() {
    var ids = checked();
    if (ids.length == 0) { alert('请选择新闻'); return; }
    if (!confirm('确定删除？')) return;
    fetch(ctx + '/NewAction!delete.action', {method: 'POST', body: new URLSearchParams({newId: ids.join(',')})})
        .then(function () { location.reload(); });
}
</script>
</body>
</html>
