<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html>
<head><title>表单管理</title><meta charset="UTF-8"></head>
<body>
${buttons}
<table border="1" width="100%">
    <tr valign="top">
        <td width="25%"><ul id="tree"></ul></td>
        <td>
            <h4>表单</h4>
            <form id="formForm" onsubmit="return false">
                <input type="hidden" name="formId"/>
                <table>
                    <tr><td>模块</td><td><input type="hidden" name="moduleId"/><input name="moduleName" readonly/></td></tr>
                    <tr><td>名称</td><td><input name="name"/></td></tr>
                    <tr><td>目标</td><td><input name="target" size="40" placeholder="XxxAction!list.action"/></td></tr>
                    <tr><td>描述</td><td><input name="description" size="40"/></td></tr>
                </table>
                <button onclick="saveForm()">保存表单</button>
                <button onclick="deleteForm()">删除表单</button>
                <button onclick="openForm()">打开</button>
            </form>
            <h4>操作（工具栏、右键菜单）</h4>
            <table border="1" id="actions">
                <tr><th>序号</th><th>名称</th><th>键</th><th>图标</th><th>类型</th><th>需授权</th><th>回调</th><th>描述</th><th></th></tr>
            </table>
            <form id="actionForm" onsubmit="return false">
                <input type="hidden" name="actionId"/>
                序号<input name="seqNo" size="3"/> 名称<input name="name" size="8"/> 键<input name="key" size="8"/> 图标<input name="icon" size="7"/>
                类型<select name="type"><option value="toolbar" selected>工具栏</option><option value="rightMenu">右键菜单</option><option value="all">全部</option></select>
                需授权<select name="isAuthorized"><option value="Y" selected>是</option><option value="N">否</option></select>
                回调<input name="callback" size="8"/> 描述<input name="description" size="10"/>
                <button onclick="saveAction()">保存操作</button> <button onclick="fill(actionForm, {})">清空</button>
            </form>
            <h4>查询条件</h4>
            <table border="1" id="searchs">
                <tr><th>序号</th><th>字段</th><th>标签</th><th>类型</th><th>参数</th><th>级别</th><th></th></tr>
            </table>
            <form id="searchForm" onsubmit="return false">
                <input type="hidden" name="searchId"/>
                序号<input name="seqNo" size="3"/> 字段<input name="name" size="10"/> 标签<input name="label" size="8"/>
                类型<select name="type"><option value="text" selected>文本</option><option value="date">日期</option><option value="select-dict">字典下拉</option>
                    <option value="select-defin">自定义下拉</option><option value="tree">选择树</option></select>
                参数<input name="params" size="12"/>
                级别<select name="level"><option value="1" selected>默认</option><option value="2">高级</option></select>
                <button onclick="saveSearch()">保存条件</button> <button onclick="fill(searchForm, {})">清空</button>
            </form>
        </td>
    </tr>
</table>
<script src="${ctx}/js/common.js"></script>
<script src="${ctx}/js/admin.js"></script>
<script>
var ctx = '${ctx}', formForm = document.getElementById('formForm'),
    actionForm = document.getElementById('actionForm'), searchForm = document.getElementById('searchForm');
function loadTree() {
    var tree = document.getElementById('tree');
    tree.innerHTML = '';
    getJs(ctx + '/FormAction!getFormList.action?node=%23', function (modules) {
        modules.forEach(function (m) {
            var li = node(m.text, function () { fill(formForm, {moduleId: m.id, moduleName: m.text}); showRows(); });
            var ul = document.createElement('ul');
            li.appendChild(ul);
            tree.appendChild(li);
            getJs(ctx + '/FormAction!getFormList.action?node=' + m.id, function (forms) {
                forms.forEach(function (f) { ul.appendChild(node(f.text, function () { showForm(f.id); })); });
            });
        });
    });
}
function showForm(formId) {
    getJs(ctx + '/FormAction!getForm.action?formId=' + formId, function (f) {
        fill(formForm, f);
        showRows();
    });
}
function cell(tr, text) { tr.insertCell().textContent = text == null ? '' : text; }
function showRows() {
    var formId = formForm.formId.value, actions = document.getElementById('actions'), searchs = document.getElementById('searchs');
    while (actions.rows.length > 1) actions.deleteRow(1);
    while (searchs.rows.length > 1) searchs.deleteRow(1);
    fill(actionForm, {});
    fill(searchForm, {});
    if (!formId) return;
    getJs(ctx + '/FunAction!getActionList.action?start=0&limit=100&formId=' + formId, function (page) {
        page.root.forEach(function (a) {
            var tr = actions.insertRow();
            [a.seqNo, a.name, a.key, a.icon, a.type, a.isAuthorized, a.callback, a.description].forEach(function (v) { cell(tr, v); });
            tr.insertCell().appendChild(node('修改', function () { fill(actionForm, a); }));
            tr.cells[8].appendChild(node('删除', function () { postTo(ctx + '/FunAction!delAction.action', {actionId: a.actionId}, showRows); }));
        });
    });
    getJs(ctx + '/SearchAction!getSearchList.action?start=0&limit=100&formId=' + formId, function (page) {
        page.root.forEach(function (s) {
            var tr = searchs.insertRow();
            [s.seqNo, s.name, s.label, s.type, s.params, s.level].forEach(function (v) { cell(tr, v); });
            tr.insertCell().appendChild(node('修改', function () { fill(searchForm, s); }));
            tr.cells[6].appendChild(node('删除', function () { postTo(ctx + '/SearchAction!delSearch.action', {searchId: s.searchId}, showRows); }));
        });
    });
}
function saveForm() {
    var d = values(formForm);
    if (!d.moduleId) { alert('请先在左侧选择模块！'); return; }
    if (!d.name) { alert('请填写表单名称！'); return; }
    postTo(ctx + '/FormAction!addOrUpdata.action', d, function (t) { loadTree(); showForm(t ? evalJson(t).formId : d.formId); });
}
function deleteForm() {
    var id = formForm.formId.value;
    if (id && confirm('删除该表单？')) postTo(ctx + '/FormAction!delForm.action', {formId: id}, function () { fill(formForm, {}); showRows(); loadTree(); });
}
/* Opens the form's list page as a menu does, through FormFilter. */
function openForm() {
    if (formForm.formId.value) window.open(ctx + '/form.to?formId=' + encodeURIComponent(formForm.formId.value));
}
function saveAction() {
    var d = values(actionForm);
    if (!formForm.formId.value) { alert('请先选择表单！'); return; }
    if (!d.name || !d.key) { alert('请填写操作名称和键！'); return; }
    d.formId = formForm.formId.value;
    postTo(ctx + '/FunAction!addOrUpdata.action', d, showRows);
}
function saveSearch() {
    var d = values(searchForm);
    if (!formForm.formId.value) { alert('请先选择表单！'); return; }
    if (!d.name || !d.label) { alert('请填写字段和标签！'); return; }
    d.formId = formForm.formId.value;
    postTo(ctx + '/SearchAction!addOrUpdata.action', d, showRows);
}
loadTree();
</script>
</body>
</html>
