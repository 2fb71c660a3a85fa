<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html>
<head><title>数据字典</title><meta charset="UTF-8">
<style>#rightmenu { position: absolute; display: none; background: #fff; border: 1px solid #888; cursor: pointer; }</style>
</head>
<body>
${buttons}
<%-- The right-click menu of the tree: the form's rightMenu operations the user may use (tree_add, tree_rename, tree_del). --%>
${treemenu}
<table border="1" width="100%">
    <tr valign="top">
        <td width="30%">
            <ul id="tree"></ul>
            <button onclick="selected = null; tree_add()">新增根节点</button>
        </td>
        <td>
            <h4 id="title">请选择节点</h4>
            <table border="1" id="entries">
                <tr><th>名称</th><th>值</th><th>序号</th><th></th></tr>
            </table>
            <form id="dictForm" onsubmit="return false">
                <input type="hidden" name="dictId"/><input type="hidden" name="funId"/>
                名称<input name="name"/> 值<input name="value"/> 序号<input name="seqNo" size="3"/>
                <button onclick="saveDict()">保存</button>
                <button onclick="orderDict()">保存序号</button>
                <button onclick="fill(dictForm, {funId: selected ? selected.id : ''})">清空</button>
            </form>
        </td>
    </tr>
</table>
<script src="${ctx}/js/common.js"></script>
<script src="${ctx}/js/admin.js"></script>
<script>
var ctx = '${ctx}', dictForm = document.getElementById('dictForm'), selected = null;
function loadNodes(parentId, ul) {
    ul.innerHTML = '';
    getJs(ctx + '/DictAction!getDictList.action?node=' + encodeURIComponent(parentId), function (dicts) {
        dicts.forEach(function (d) {
            var li = node(d.text, function () { select(d); });
            li.firstChild.oncontextmenu = function (e) {
                select(d);
                var menu = document.getElementById('rightmenu');
                if (menu) { menu.style.left = e.pageX + 'px'; menu.style.top = e.pageY + 'px'; menu.style.display = 'block'; }
                return false;
            };
            var sub = document.createElement('ul');
            li.appendChild(sub);
            ul.appendChild(li);
            if (!d.leaf) loadNodes(d.id, sub);
        });
    });
}
document.onclick = function () { var menu = document.getElementById('rightmenu'); if (menu) menu.style.display = 'none'; };
function reload() { loadNodes('#', document.getElementById('tree')); if (selected) select(selected); }
/* Shows the node's own entries (its children), and the node itself in the form. */
function select(d) {
    selected = d;
    document.getElementById('title').textContent = d.text;
    getJs(ctx + '/DictAction!getDict.action?dictId=' + d.id, function (dict) { fill(dictForm, dict); });
    var table = document.getElementById('entries');
    while (table.rows.length > 1) table.deleteRow(1);
    getJs(ctx + '/DictAction!getChildDicts.action?dictId=' + d.id, function (list) {
        list.forEach(function (e) {
            var tr = table.insertRow();
            [e.name, e.value, e.seqNo].forEach(function (v) { tr.insertCell().textContent = v == null ? '' : v; });
            tr.insertCell().appendChild(node('修改', function () { fill(dictForm, e); }));
        });
    });
}
/* New child of the selected node (or a new root when none is selected). */
function tree_add() { fill(dictForm, {funId: selected ? selected.id : ''}); dictForm.name.focus(); }
function tree_rename() {
    var name = selected && prompt('新名称', selected.text);
    if (name) postTo(ctx + '/DictAction!renameDict.action', {dictId: selected.id, name: name}, function () { selected.text = name; reload(); });
}
function tree_del() {
    if (selected && confirm('删除“' + selected.text + '”及其下级？')) postTo(ctx + '/DictAction!deleteDict.action', {dictId: selected.id}, function () { selected = null; fill(dictForm, {}); reload(); });
}
function saveDict() {
    var d = values(dictForm);
    if (!d.name || !d.value) { alert('请填写名称和值！'); return; }
    postTo(ctx + '/DictAction!verifyvalue.action', {isNewDict: d.dictId ? 'false' : 'true', dictId: d.dictId, funId: d.funId || '#', value: d.value}, function (ok) {
        if (ok == 'false') { alert('同一节点下该值已存在！'); return; }
        postTo(ctx + '/DictAction!updateOrSaveDict.action', d, reload);
    });
}
function orderDict() {
    var d = values(dictForm);
    if (d.dictId && d.seqNo) postTo(ctx + '/DictAction!updateDictOrder.action', {dictId: d.dictId, seqNo: d.seqNo, funId: d.funId}, reload);
}
reload();
</script>
</body>
</html>
