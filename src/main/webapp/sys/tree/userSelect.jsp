<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>选择人员</title><meta charset="UTF-8"></head>
<body>
<%-- The user picker: by search, by department, by role or by group; the chosen users go back to
     the opener through HT_SELECT.done. --%>
<p>查找：<input id="kw"/> <button onclick="search()">查找</button></p>
<div id="found"></div>
<h4>全所人员</h4><div id="all"></div>
<h4>按部门</h4><div id="orgs"></div>
<h4>按角色</h4><div id="roles"></div>
<h4>按用户组</h4><div id="groups"></div>
<h4>已选</h4>
<select id="chosen" multiple size="6" style="width:100%"></select>
<p><button onclick="removeChosen()">移除</button> <button onclick="ok()">确定</button> <button onclick="window.close()">取消</button></p>
<script src="${pageContext.request.contextPath}/js/common.js"></script>
<script>
var multi = '<c:out value="${param.multi}"/>' == '1';
function get(url, fn, body) {
    fetch(url, body ? {method: 'POST', body: body} : {}).then(function (r) { return r.text(); }).then(function (t) { fn(evalJson(t)); });
}
function choose(id, text) {
    var sel = document.getElementById('chosen');
    if (!multi) sel.innerHTML = '';
    for (var i = 0; i < sel.options.length; i++) if (sel.options[i].value == id) return;
    sel.add(new Option(text.replace('（在线）', ''), id));
}
function list(nodes, box, url) {
    var ul = document.createElement('ul');
    nodes.forEach(function (n) {
        var li = document.createElement('li'), a = document.createElement('a');
        a.href = 'javascript:void(0)';
        a.innerHTML = n.text;
        a.onclick = n.leaf ? function () { choose(n.id, a.textContent); }
                           : function () { if (!li.querySelector('ul')) get(url + n.id, function (l) { list(l, li, url); }); };
        li.appendChild(a);
        ul.appendChild(li);
    });
    box.appendChild(ul);
}
function search() {
    var box = document.getElementById('found');
    box.innerHTML = '';
    get('TreeAction!getSearchUserTree.action', function (l) { list(l, box); }, new URLSearchParams({kw: document.getElementById('kw').value}));
}
function removeChosen() {
    var sel = document.getElementById('chosen');
    for (var i = sel.options.length - 1; i >= 0; i--) if (sel.options[i].selected) sel.remove(i);
}
function ok() {
    var ids = [], names = [], sel = document.getElementById('chosen');
    for (var i = 0; i < sel.options.length; i++) { ids.push(sel.options[i].value); names.push(sel.options[i].text); }
    window.opener.HT_SELECT.done(ids, names);
    window.close();
}
// Everyone of the root department and its sub-departments, the online ones marked.
get('UserAction!getOnlines.action', function (online) {
    get('UserAction!getAllUsers.action?node=402881852b9e2de1012b9e2e217b0001', function (l) {
        l.forEach(function (u) { if (online.indexOf(u.id) >= 0) u.text += '（在线）'; });
        list(l, document.getElementById('all'));
    });
});
get('TreeAction!getOrgUserTree.action?node=%23', function (l) { list(l, document.getElementById('orgs'), 'TreeAction!getOrgUserTree.action?node='); });
get('TreeAction!getRoleUserTree.action', function (l) { list(l, document.getElementById('roles'), 'TreeAction!getRoleUserTree.action?id='); });
get('GroupAction!getAvailableGroupsTree.action', function (l) { list(l, document.getElementById('groups'), 'GroupAction!getAvailableGroupsTree.action?id='); });
</script>
</body>
</html>
