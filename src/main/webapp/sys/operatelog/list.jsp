<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fmt" uri="http://java.sun.com/jsp/jstl/fmt" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html>
<head><title>操作日志</title><meta charset="UTF-8"></head>
<body>
${searchHtml}
${buttons}
<table border="1" width="100%">
    <tr><th></th><th>操作人</th><th>类型</th><th>时间</th><th>对象</th><th>说明</th></tr>
    <c:forEach items="${list}" var="o">
        <tr>
            <td><input type="checkbox" name="ids" value="${o.logId}"/></td>
            <td><c:out value="${o.operator.name}"/></td>
            <td><a href="${ctx}/OperateLogAction!edit.action?logId=${o.logId}&formId=${formId}"><c:out value="${o.type}"/></a></td>
            <td><fmt:formatDate value="${o.operateDate}" pattern="yyyy-MM-dd HH:mm:ss"/></td>
            <td><c:out value="${o.srcName}"/></td>
            <td><c:out value="${o.message}"/></td>
        </tr>
    </c:forEach>
</table>
${pageHtml}
<script src="${ctx}/js/common.js"></script>
<script src="${ctx}/js/admin.js"></script>
<script>
var ctx = '${ctx}';
function view() {
    var ids = checkedIds('ids');
    if (ids.length != 1) { alert('请选择一条记录！'); return; }
    location.href = ctx + '/OperateLogAction!edit.action?formId=${formId}&logId=' + ids[0];
}
function del() {
    var ids = checkedIds('ids');
    if (!ids.length) { alert('请选择记录！'); return; }
    if (confirm('删除选中的操作日志？')) postTo(ctx + '/OperateLogAction!delete.action', {logId: ids.join(',')}, function () { location.reload(); });
}
/* The second-level cache regions of the session factory and their sizes. */
function cacheInfo() { window.open(ctx + '/OperateLogAction!getInfo.action'); }
</script>
</body>
</html>
