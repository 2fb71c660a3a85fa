<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html>
<head><title>菜单管理</title><meta charset="UTF-8"></head>
<body>
${buttons}
<table border="1" width="100%">
    <tr valign="top">
        <td width="35%">
            <%-- Modules, and under each its menus (a root menu's parent is its module). --%>
            <ul id="tree"></ul>
        </td>
        <td>
            <form id="menuForm" onsubmit="return false">
                <input type="hidden" name="menuId"/>
                <table>
                    <tr><td>名称</td><td><input name="name"/></td></tr>
                    <tr><td>图标</td><td><input name="icon"/></td></tr>
                    <tr><td>上级</td><td><input name="pid" size="34" readonly/></td></tr>
                    <tr><td>序号</td><td><input name="seqNo"/></td></tr>
                    <tr><td>模块</td><td><input type="hidden" name="moduleId"/><input id="moduleName" readonly/>
                        <button onclick="window.open('${ctx}/ModuleAction!moduleSelect.action', 'module', 'width=400,height=500')">选择</button></td></tr>
                    <tr><td>表单</td><td><select name="formId"><option value="">（无：目录菜单）</option></select></td></tr>
                </table>
                <button onclick="saveMenu()">保存</button>
                <button onclick="addChild()">新增下级</button>
                <button onclick="renameMenu()">重命名</button>
                <button onclick="orderMenu()">保存序号</button>
                <button onclick="deleteMenu()">删除</button>
            </form>
        </td>
    </tr>
</table>
<script src="${ctx}/js/common.js"></script>
<script src="${ctx}/js/admin.js"></script>
<script>
var ctx = '${ctx}', form = document.getElementById('menuForm'), current = null;
function loadMenus(parentId, ul, module) {
    ul.innerHTML = '';
    getJs(ctx + '/MenuAction!getAdmMenuList.action?node=' + parentId, function (menus) {
        menus.forEach(function (m) {
            var li = node(m.text + (m.formId ? '' : '（目录）'), function () { showMenu(m.id, module); });
            var sub = document.createElement('ul');
            li.appendChild(sub);
            ul.appendChild(li);
            if (!m.leaf) loadMenus(m.id, sub, module);
        });
    });
}
function loadTree() {
    var tree = document.getElementById('tree');
    tree.innerHTML = '';
    getJs(ctx + '/ModuleAction!getAdmModuleList.action', function (modules) {
        modules.forEach(function (module) {
            var li = node(module.text, function () { newMenu(module.id, module); });
            var ul = document.createElement('ul');
            li.appendChild(ul);
            tree.appendChild(li);
            loadMenus(module.id, ul, module);
        });
    });
}
function moduleChosen(id, name, formId) {
    form.moduleId.value = id;
    document.getElementById('moduleName').value = name;
    var sel = form.formId;
    sel.length = 1;
    getJs(ctx + '/FormAction!getFormList.action?node=' + id, function (forms) {
        forms.forEach(function (f) { sel.add(new Option(f.text, f.id)); });
        sel.value = formId || '';
    });
}
function showMenu(menuId, module) {
    getJs(ctx + '/MenuAction!getMenu.action?menuId=' + menuId, function (m) {
        current = module;
        fill(form, m);
        moduleChosen(module.id, module.text, m.sysForm ? m.sysForm.formId : '');
    });
}
/* A new root menu of the module (the tree's module item), or a child of the shown menu. */
function newMenu(pid, module) {
    current = module;
    fill(form, {pid: pid});
    moduleChosen(module.id, module.text, '');
}
function addChild() {
    if (form.menuId.value) newMenu(form.menuId.value, current);
}
function saveMenu() {
    var d = values(form);
    if (!d.name) { alert('请填写菜单名称！'); return; }
    if (!d.pid) { alert('请先在左侧选择模块或上级菜单！'); return; }
    postTo(ctx + '/MenuAction!updateOrSaveMenu.action', d, function (t) { loadTree(); if (t) { d.menuId = evalJson(t).menuId; fill(form, d); } });
}
function renameMenu() {
    var id = form.menuId.value, name = id && prompt('新名称', form.name.value);
    if (name) postTo(ctx + '/MenuAction!renameMenu.action', {menuId: id, name: name}, function () { form.name.value = name; loadTree(); });
}
function orderMenu() {
    var id = form.menuId.value;
    if (id && form.seqNo.value) postTo(ctx + '/MenuAction!updateMenuOrder.action', {menuId: id, seqNo: form.seqNo.value, pid: form.pid.value}, loadTree);
}
function deleteMenu() {
    var id = form.menuId.value;
    if (id && confirm('删除该菜单？')) postTo(ctx + '/MenuAction!deleteMenu.action', {menuId: id}, function () { fill(form, {}); loadTree(); });
}
loadTree();
</script>
</body>
</html>
