<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><head><meta charset="UTF-8"><title>客户组</title><script src="js/common.js"></script></head>
<body>
<div>${buttons}</div>
<p>当前客户组：<b id="selName">客户组</b></p>
<table width="100%"><tr valign="top">
<td width="30%"><ul id="tree"></ul></td>
<td><iframe name="editFrame" id="editFrame" width="100%" height="300" frameborder="0"></iframe></td>
</tr></table>
<script>
var selected = {id: '*', text: '客户组'};
function loadNodes(node, ul) {
    var url = 'LawTeamAction!getTeamTree.action' + (node ? '?node=' + encodeURIComponent(node) : '');
    fetch(url).then(function (r) { return r.text(); }).then(function (t) {
        ul.innerHTML = '';
        evalJson(t).forEach(function (n) {
            var li = document.createElement('li'), a = document.createElement('a');
            a.href = 'javascript:void(0)';
            a.textContent = n.text;
            a.onclick = function () {
                selected = n;
                document.getElementById('selName').textContent = n.text;
                var sub = li.querySelector('ul');
                if (!sub) { sub = document.createElement('ul'); li.appendChild(sub); }
                loadNodes(n.id, sub);
            };
            li.appendChild(a);
            ul.appendChild(li);
        });
    });
}
function reloadTree() {
    selected = {id: '*', text: '客户组'};
    document.getElementById('selName').textContent = selected.text;
    loadNodes(null, document.getElementById('tree'));
}
function tree_add() {
    document.getElementById('editFrame').src = 'LawTeamAction!getTeam.action?operate=add&pid=' + encodeURIComponent(selected.id);
}
function tree_edit() {
    if (selected.id == '*') { alert('请选择要修改的客户组'); return; }
    document.getElementById('editFrame').src = 'LawTeamAction!getTeam.action?operate=edit&teamId=' + encodeURIComponent(selected.id);
}
function tree_del() {
    if (selected.id == '*') { alert('请选择要删除的客户组'); return; }
    if (!confirm('确定删除客户组“' + selected.text + '”？')) return;
    fetch('LawTeamAction!delete.action?teamId=' + encodeURIComponent(selected.id)).then(function (r) { return r.text(); })
        .then(function (t) { var o = evalJson(t); alert(o.text); if (o.status == 'success') reloadTree(); });
}
reloadTree();
</script>
</body></html>
