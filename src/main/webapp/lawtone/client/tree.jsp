<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><head><meta charset="UTF-8"><title>客户信息</title><script src="js/common.js"></script></head>
<body>
<div>${buttons}</div>
<p>当前客户组：<b id="selName">客户组</b></p>
<table width="100%"><tr valign="top">
<td width="20%"><ul id="tree"></ul></td>
<td><iframe name="listFrame" id="listFrame" width="100%" height="600" frameborder="0" src="LawClientAction!list.action?teamId=*"></iframe></td>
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
                showList();
            };
            li.appendChild(a);
            ul.appendChild(li);
        });
    });
}
function showList() {
    document.getElementById('listFrame').src = 'LawClientAction!list.action?teamId=' + encodeURIComponent(selected.id);
}
function checkedIds() {
    var boxes = frames.listFrame.document.querySelectorAll('input[name=ids]:checked'), ids = [];
    for (var i = 0; i < boxes.length; i++) ids.push(boxes[i].value);
    return ids;
}
function add() {
    // A client belongs to a group: the list of the root shows only clients in groups.
    if (selected.id == '*') { alert('请先选择客户组'); return; }
    document.getElementById('listFrame').src = 'LawClientAction!edit.action?teamId=' + encodeURIComponent(selected.id);
}
function edit() {
    var ids = checkedIds();
    if (ids.length != 1) { alert('请选择一个客户'); return; }
    document.getElementById('listFrame').src = 'LawClientAction!edit.action?clientId=' + ids[0];
}
function del() {
    var ids = checkedIds();
    if (ids.length == 0) { alert('请选择客户'); return; }
    if (!confirm('确定删除选中的客户？')) return;
    fetch('LawClientAction!delete.action?clientId=' + ids.join(',')).then(function () { showList(); });
}
function exportExcel() {
    var f = frames.listFrame.document.getElementById('sform'), q = 'teamId=' + encodeURIComponent(selected.id);
    if (f) q = new URLSearchParams(new FormData(f)).toString();
    location.href = 'LawClientAction!exportExcel.action?' + q;
}
loadNodes(null, document.getElementById('tree'));
</script>
</body></html>
