<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html>
<head><title>登录日志</title><meta charset="UTF-8"></head>
<body>
${searchHtml}
${buttons}
<table border="1" width="100%">
    <tr><th></th><th>用户</th><th>登录时间</th><th>退出时间</th><th>登录地址</th><th>所在区域</th></tr>
    <c:forEach items="${list}" var="o">
        <tr>
            <td><input type="checkbox" name="ids" value="${o.logId}"/></td>
            <td><a href="${ctx}/LogAction!edit.action?logId=${o.logId}&formId=${formId}"><c:out value="${o.userName}"/></a></td>
            <td><c:out value="${o.loginDate}"/></td>
            <td><c:out value="${o.exitDate}"/></td>
            <td><c:out value="${o.loginIp}"/></td>
            <td><c:out value="${o.logArea}"/></td>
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
    location.href = ctx + '/LogAction!edit.action?formId=${formId}&logId=' + ids[0];
}
function del() {
    var ids = checkedIds('ids');
    if (!ids.length) { alert('请选择记录！'); return; }
    if (confirm('删除选中的登录日志？')) postTo(ctx + '/LogAction!delete.action', {logId: ids.join(',')}, function () { location.reload(); });
}
</script>
</body>
</html>
