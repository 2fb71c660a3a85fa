<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html>
<head><title>组织机构</title><meta charset="UTF-8"></head>
<body>
${buttons}
<table border="1" width="100%">
<tr valign="top">
<td width="35%">
    <div id="tree"></div>
</td>
<td>
    <p>当前部门：<b id="current">（请在左侧选择）</b></p>
    <form id="form" onsubmit="return false">
        <input type="hidden" name="orgId" id="orgId"/>
        <table>
            <tr><td>上级部门</td><td><input type="hidden" name="pid" id="pid"/><span id="pname"></span></td></tr>
            <tr><td>名称</td><td><input name="name" id="name"/></td></tr>
            <tr><td>简称</td><td><input name="alias" id="alias"/></td></tr>
            <tr><td>负责人</td><td><input type="hidden" name="leader" id="leader"/><input id="leaderName" readonly/>
                <button type="button" onclick="HT_SELECT.orgUser({valueDom:'leader', textDom:'leaderName'}, false)">选择</button></td></tr>
            <tr><td>描述</td><td><input name="description" id="description"/></td></tr>
            <tr><td>序号</td><td><input name="seqNo" id="seqNo"/></td></tr>
        </table>
        <button type="button" onclick="save()">保存</button>
    </form>
</td>
</tr>
</table>
<script src="${ctx}/js/common.js"></script>
<script src="${ctx}/js/select.js"></script>
<script>
var selected = null; // the chosen department node {id, text, pId, ...}
var names = {}; // department id -> name, of the departments in the tree
var fields = ['orgId', 'pid', 'name', 'alias', 'leader', 'description', 'seqNo'];
function get(url, fn) {
    return fetch(url).then(function (r) { return r.text(); }).then(function (t) { fn(t ? evalJson(t) : null); });
}
function post(url, data, fn) {
    return fetch(url, {method: 'POST', body: new URLSearchParams(data)}).then(function (r) { return r.text(); }).then(fn);
}
function load(id, box) {
    get('OrgAction!getOrgList.action?node=' + encodeURIComponent(id), function (list) {
        var ul = document.createElement('ul');
        list.forEach(function (n) {
            names[n.id] = n.text;
            var li = document.createElement('li'), a = document.createElement('a');
            a.href = 'javascript:void(0)';
            a.textContent = n.text + ' (' + n.seqNo + ')';
            a.onclick = function () {
                selected = n;
                document.getElementById('current').textContent = n.text;
                if (!n.leaf && !li.querySelector('ul')) load(n.id, li);
            };
            li.appendChild(a);
            ul.appendChild(li);
        });
        box.appendChild(ul);
    });
}
function reload() {
    selected = null;
    document.getElementById('current').textContent = '（请在左侧选择）';
    document.getElementById('tree').innerHTML = '';
    load('#', document.getElementById('tree'));
}
function need() {
    if (!selected) alert('请先选择部门！');
    return selected;
}
function fill(org) {
    fields.forEach(function (f) { document.getElementById(f).value = org[f] == null ? '' : org[f]; });
    document.getElementById('pname').textContent = org.pname || '';
    document.getElementById('leaderName').value = org.leaderName || '';
}
function add() {
    if (!need()) return;
    fill({pid: selected.id, pname: selected.text});
}
function edit() {
    if (!need()) return;
    get('OrgAction!edit.action?orgId=' + selected.id, function (org) {
        org.pname = names[org.pid];
        // The department's leader comes first in its leader tree.
        get('TreeAction!getOrgLeaderTree.action?node=' + org.orgId, function (list) { org.leaderName = org.leader ? list[0].text : ''; fill(org); });
    });
}
function save() {
    var data = new FormData(document.getElementById('form'));
    if (!data.get('name')) { alert('请填写名称！'); return; }
    if (!data.get('orgId')) data.delete('orgId');
    if (!data.get('seqNo')) data.delete('seqNo');
    post('OrgAction!save.action', data, function (t) { var r = evalJson(t); alert((r.method == 'add' ? '已新增：' : '已修改：') + r.text); fill({}); reload(); });
}
function rename() {
    if (!need()) return;
    var name = prompt('新名称', selected.text);
    if (name) post('OrgAction!renameOrg.action', {orgId: selected.id, name: name}, reload);
}
function order() {
    if (!need()) return;
    var no = prompt('新序号', selected.seqNo);
    if (no) post('OrgAction!updateOrgOrder.action', {orgId: selected.id, seqNo: no}, reload);
}
function del() {
    if (!need()) return;
    if (confirm('删除“' + selected.text + '”及其全部下级部门？')) post('OrgAction!delete.action', {orgId: selected.id}, function (t) {
        if (t) { alert('删除失败：部门下还有人员或其他引用。'); }
        reload();
    });
}
reload();
</script>
</body>
</html>
