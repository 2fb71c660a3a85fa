<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html>
<head><title>组成员</title><meta charset="UTF-8"></head>
<body>
<p><a href="GroupAction!groupManage.action">返回</a> 组：<b><c:out value="${group.name}"/></b> <c:out value="${group.description}"/></p>
${buttons}
<table border="1" width="100%" style="clear:both">
    <tr><th></th><th>姓名</th><th>登录名</th><th>部门</th></tr>
    <c:forEach items="${group.members}" var="u">
        <tr>
            <td><input type="checkbox" name="ids" value="${u.userId}"/></td>
            <td><c:out value="${u.name}"/></td>
            <td><c:out value="${u.loginName}"/></td>
            <td><c:out value="${u.sysOrg.name}"/></td>
        </tr>
    </c:forEach>
</table>
<script src="${ctx}/js/common.js"></script>
<script src="${ctx}/js/list.js"></script>
<script src="${ctx}/js/select.js"></script>
<script>
var groupId = '<c:out value="${group.groupId}"/>';
function change(url, ids) {
    fetch(url, {method: 'POST', body: new URLSearchParams({groupId: groupId, userId: ids.join(',')})}).then(function (r) { return r.text(); }).then(function (t) {
        if (t) alert(t.indexOf('权限不足') >= 0 ? '权限不足' : '操作失败');
        location.reload();
    });
}
function appendMembers() {
    HT_SELECT.user({callback: function (ids) { if (ids.length) change('GroupAction!appendMembers.action', ids); }}, true);
}
function removeMembers() {
    var ids = checked();
    if (!ids.length) { alert('请选择成员！'); return; }
    if (confirm('删除选中的成员？')) change('GroupAction!removeMembers.action', ids);
}
</script>
</body>
</html>
