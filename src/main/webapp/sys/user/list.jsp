<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html>
<head><title>用户管理</title><meta charset="UTF-8"></head>
<body>
<table border="1" width="100%">
<tr valign="top">
<td width="25%">
    <a href="UserAction!list.action?orgId=All&formId=${formId}">全部部门</a>
    <div id="tree"></div>
</td>
<td>
${searchHtml}
${buttons}
<table border="1" width="100%">
    <tr><th></th><th>登录名</th><th>姓名</th><th>部门</th><th>状态</th></tr>
    <c:forEach items="${list}" var="u">
        <tr>
            <td><input type="checkbox" name="ids" value="${u.userId}" data-active="${u.isActive}"/></td>
            <td><a href="UserAction!edit.action?userId=${u.userId}&formId=${formId}"><c:out value="${u.loginName}"/></a></td>
            <td><c:out value="${u.name}"/></td>
            <td><c:out value="${u.sysOrg.name}"/></td>
            <td>${u.isActive == 'Y' ? '启用' : '禁用'}</td>
        </tr>
    </c:forEach>
</table>
${pageHtml}
</td>
</tr>
</table>
<script src="${ctx}/js/common.js"></script>
<script src="${ctx}/js/list.js"></script>
<script>
var formId = '<c:out value="${formId}"/>', orgId = '<c:out value="${orgId}"/>';
function load(id, box) {
    fetch('OrgAction!getOrgList.action?node=' + encodeURIComponent(id)).then(function (r) { return r.text(); }).then(function (t) {
        var ul = document.createElement('ul');
        evalJson(t).forEach(function (n) {
            var li = document.createElement('li'), a = document.createElement('a');
            a.href = 'UserAction!list.action?orgId=' + n.id + '&formId=' + formId;
            a.textContent = n.text;
            if (n.id == orgId) a.style.fontWeight = 'bold';
            li.appendChild(a);
            if (!n.leaf) {
                var more = document.createElement('a');
                more.href = 'javascript:void(0)';
                more.textContent = ' [+]';
                more.onclick = function () { if (!li.querySelector('ul')) load(n.id, li); };
                li.appendChild(more);
            }
            ul.appendChild(li);
        });
        box.appendChild(ul);
    });
}
load('#', document.getElementById('tree'));
function post(url, data) {
    return fetch(url, {method: 'POST', body: new URLSearchParams(data)}).then(function (r) { return r.text(); });
}
function add() { location.href = 'UserAction!edit.action?formId=' + formId + '&orgId=' + (orgId == 'All' ? '' : orgId); }
function edit() { var id = one(); if (id) location.href = 'UserAction!edit.action?formId=' + formId + '&userId=' + id; }
function able() {
    var boxes = document.querySelectorAll('input[name=ids]:checked');
    if (!boxes.length) { alert('请选择用户！'); return; }
    Promise.all(Array.prototype.map.call(boxes, function (c) {
        return post('UserAction!ableUsers.action', {userId: c.value, isActive: c.getAttribute('data-active')});
    })).then(function () { location.reload(); });
}
function del() {
    var ids = checked();
    if (!ids.length) { alert('请选择用户！'); return; }
    if (confirm('删除选中的用户？')) post('UserAction!delete.action', {userId: ids.join(',')}).then(function () { location.reload(); });
}
</script>
</body>
</html>
