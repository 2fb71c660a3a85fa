<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html>
<head><title>应用与模块</title><meta charset="UTF-8"></head>
<body>
${buttons}
<table border="1" width="100%">
    <tr valign="top">
        <td width="25%">
            <h4>应用</h4>
            <ul id="apps"></ul>
            <button onclick="newApp()">新增应用</button>
        </td>
        <td>
            <form id="appForm" onsubmit="return false">
                <input type="hidden" name="appId"/>
                <table>
                    <tr><td>名称</td><td><input name="name"/></td></tr>
                    <tr><td>图标</td><td><select name="icon" class="icons"></select></td></tr>
                    <tr><td>启用</td><td><select name="isActive"><option value="true">是</option><option value="false">否</option></select></td></tr>
                    <tr><td>序号</td><td><input name="seqNo"/></td></tr>
                    <tr><td>模块</td><td id="appModules"></td></tr>
                </table>
                <button onclick="saveApp()">保存应用</button>
                <button onclick="deleteApp()">删除应用</button>
            </form>
        </td>
    </tr>
    <tr valign="top">
        <td>
            <h4>模块</h4>
            <ul id="modules"></ul>
            <button onclick="newModule()">新增模块</button>
            <a href="javascript:void(0)" onclick="window.open('${ctx}/ModuleAction!moduleSelect.action', 'module', 'width=400,height=500')">模块选择</a>
        </td>
        <td>
            <form id="moduleForm" onsubmit="return false">
                <input type="hidden" name="moduleId"/>
                <table>
                    <tr><td>所属应用</td><td><select name="appId" id="moduleApp"><option value=""></option></select></td></tr>
                    <tr><td>名称</td><td><input name="name"/></td></tr>
                    <tr><td>描述</td><td><input name="description" size="50"/></td></tr>
                    <tr><td>图标</td><td><select name="icon" class="icons"></select></td></tr>
                    <tr><td>启用</td><td><select name="isActive"><option value="Y">是</option><option value="N">否</option></select></td></tr>
                    <tr><td>序号</td><td><input name="seqNo"/></td></tr>
                    <tr><td>版本</td><td><input name="version"/></td></tr>
                </table>
                <button onclick="saveModule()">保存模块</button>
                <button onclick="renameModule()">重命名</button>
                <button onclick="deleteModule()">删除模块</button>
            </form>
        </td>
    </tr>
</table>
<script src="${ctx}/js/common.js"></script>
<script src="${ctx}/js/admin.js"></script>
<script>
var ctx = '${ctx}', appForm = document.getElementById('appForm'), moduleForm = document.getElementById('moduleForm');
function loadApps() {
    getJs(ctx + '/AppAction!getAppTree.action', function (apps) {
        var ul = document.getElementById('apps'), sel = document.getElementById('moduleApp');
        ul.innerHTML = '';
        sel.length = 1;
        apps.forEach(function (app) {
            ul.appendChild(node(app.text, function () { showApp(app.id); }));
            sel.add(new Option(app.text, app.id));
        });
    });
}
function showApp(appId) {
    getJs(ctx + '/AppAction!getAppJson.action?appId=' + appId, function (app) {
        app.moduleId = app.modules.map(function (m) { return m.moduleId; }).join(',');
        fill(appForm, app);
    });
}
/* The module picker's choice is ticked among the app's modules. */
function moduleChosen(id) {
    appForm.querySelectorAll('input[name=moduleId]').forEach(function (c) { if (c.value == id) c.checked = true; });
}
function newApp() { fill(appForm, {isActive: 'true'}); }
function saveApp() {
    var d = values(appForm);
    if (!d.name) { alert('请填写应用名称！'); return; }
    if (!d.moduleId) { alert('请选择模块！'); return; }
    postTo(ctx + '/AppAction!save.action', d, function (t) { var app = evalJson(t); loadApps(); showApp(app.appId); });
}
function deleteApp() {
    var id = appForm.appId.value;
    if (id && confirm('删除该应用？')) postTo(ctx + '/AppAction!delete.action', {appId: id}, function () { newApp(); loadApps(); });
}
function loadModules() {
    getJs(ctx + '/ModuleAction!getAdmModuleList.action', function (modules) {
        var ul = document.getElementById('modules');
        ul.innerHTML = '';
        modules.forEach(function (m) { ul.appendChild(node(m.text, function () { showModule(m.id); })); });
    });
    getJs(ctx + '/ModuleAction!getModuleTree.action', function (modules) {
        var td = document.getElementById('appModules');
        td.innerHTML = '';
        modules.forEach(function (m) {
            var label = document.createElement('label');
            label.innerHTML = '<input type="checkbox" name="moduleId"/>';
            label.firstChild.value = m.id;
            label.appendChild(document.createTextNode(m.text + ' '));
            td.appendChild(label);
        });
    });
}
function showModule(moduleId) {
    getJs(ctx + '/ModuleAction!getModule.action?moduleId=' + moduleId, function (m) {
        m.appId = m.sysApp ? m.sysApp.appId : '';
        fill(moduleForm, m);
    });
}
function newModule() { fill(moduleForm, {isActive: 'Y'}); }
function saveModule() {
    var d = values(moduleForm);
    if (!d.name) { alert('请填写模块名称！'); return; }
    postTo(ctx + '/ModuleAction!updateOrSaveModule.action', d, function (t) { loadModules(); showModule(evalJson(t).moduleId); });
}
function renameModule() {
    var id = moduleForm.moduleId.value, name = id && prompt('新名称', moduleForm.name.value);
    if (name) postTo(ctx + '/ModuleAction!renameModule.action', {moduleId: id, name: name}, function () { loadModules(); showModule(id); });
}
function deleteModule() {
    var id = moduleForm.moduleId.value;
    if (id && confirm('删除该模块？')) postTo(ctx + '/ModuleAction!deleteModule.action', {moduleId: id}, function () { newModule(); loadModules(); });
}
getJs(ctx + '/ModuleAction!getIcons.action', function (icons) {
    document.querySelectorAll('select.icons').forEach(function (sel) {
        icons.forEach(function (icon) { sel.add(new Option(icon, icon)); });
    });
});
loadApps();
loadModules();
</script>
</body>
</html>
