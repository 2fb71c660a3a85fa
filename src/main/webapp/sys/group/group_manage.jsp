<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html>
<head><title>用户组</title><meta charset="UTF-8"></head>
<body>
<%-- Public groups (an administrator keeps them) and the groups of the current user. --%>
<h4>公共组</h4><ul id="sys"></ul>
<h4>我的组</h4><ul id="mine"></ul>
<form id="form" onsubmit="return false">
    <h4 id="title">新建组</h4>
    <input type="hidden" name="groupId" id="groupId"/>
    <table>
        <tr><td>组名</td><td><input name="name" id="name"/></td></tr>
        <tr><td>描述</td><td><input name="description" id="description" size="40"/></td></tr>
        <c:if test="${sessionScope.HT_USER.isAdmin == 'Y'}">
        <tr id="publicRow"><td>公共组</td><td><input type="checkbox" name="isPublic" id="isPublic" value="true"/></td></tr>
        </c:if>
    </table>
    <button type="button" onclick="save()">保存</button> <button type="button" onclick="newGroup()">新建</button>
</form>
<script src="${ctx}/js/common.js"></script>
<script>
function post(url, data) {
    return fetch(url, {method: 'POST', body: new URLSearchParams(data)}).then(function (r) { return r.text(); });
}
function show(url, ul) {
    fetch(url).then(function (r) { return r.text(); }).then(function (t) {
        ul.innerHTML = '';
        evalJson(t).forEach(function (g) {
            var li = document.createElement('li');
            li.appendChild(document.createTextNode(g.text + ' '));
            [['修改', function () { edit(g.id); }], ['成员', function () { location.href = 'GroupAction!toMembersList.action?groupId=' + g.id; }],
             ['删除', function () { del(g.id, g.text); }]].forEach(function (b) {
                var a = document.createElement('a');
                a.href = 'javascript:void(0)';
                a.textContent = '[' + b[0] + ']';
                a.onclick = b[1];
                li.appendChild(a);
            });
            ul.appendChild(li);
        });
    });
}
function refresh() {
    show('GroupAction!getSystemGroups.action', document.getElementById('sys'));
    show('GroupAction!getPersonalGroups.action', document.getElementById('mine'));
}
function newGroup() {
    document.getElementById('form').reset();
    document.getElementById('groupId').value = '';
    document.getElementById('title').textContent = '新建组';
    var row = document.getElementById('publicRow');
    if (row) row.style.display = '';
}
function edit(id) {
    fetch('GroupAction!edit.action?groupId=' + id).then(function (r) { return r.text(); }).then(function (t) {
        var g = evalJson(t);
        document.getElementById('groupId').value = g.groupId;
        document.getElementById('name').value = g.name;
        document.getElementById('description').value = g.description || '';
        document.getElementById('title').textContent = '修改组';
        var row = document.getElementById('publicRow');
        if (row) row.style.display = 'none';
    });
}
function answer(t) {
    if (t.indexOf('{') != 0) { alert(t.indexOf('权限不足') >= 0 ? '权限不足' : '操作失败'); return false; }
    return true;
}
function save() {
    var data = new FormData(document.getElementById('form'));
    if (!data.get('name')) { alert('请填写组名！'); return; }
    if (!data.get('groupId')) data.delete('groupId');
    post('GroupAction!save.action', data).then(function (t) { if (answer(t)) { newGroup(); refresh(); } });
}
function del(id, name) {
    if (!confirm('删除组“' + name + '”？')) return;
    post('GroupAction!delete.action', {groupId: id}).then(function (t) { if (t) alert(t.indexOf('权限不足') >= 0 ? '权限不足' : '操作失败'); refresh(); });
}
refresh();
</script>
</body>
</html>
