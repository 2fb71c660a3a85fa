<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html>
<head><title>律师事务所办公系统</title><meta charset="UTF-8"></head>
<body>
<div>
    当前用户：<c:out value="${sessionScope.HT_USER.name}"/>
    <form action="${ctx}/LoginAction!changeLoginRoles.action" method="post" style="display:inline">
        角色：<select name="roles">
            <option value="full">全部角色</option>
            <c:forEach items="${sessionScope.HT_USER.sysRoles}" var="role">
                <option value="${role.roleId}"><c:out value="${role.name}"/></option>
            </c:forEach>
        </select>
        <input type="submit" value="切换角色"/>
    </form>
    <a href="javascript:logout()">退出</a>
    <a href="${ctx}/LoginAction!toRegister.action">授权</a>
</div>
<table border="1" width="100%">
    <tr valign="top">
        <td width="20%">
            <h4>应用</h4>
            <ul id="apps">
                <c:forEach items="${apps}" var="app">
                    <li><c:out value="${app.name}"/></li>
                </c:forEach>
            </ul>
            <h4>模块</h4>
            <ul id="modules"></ul>
            <h4>菜单</h4>
            <ul id="menus"></ul>
        </td>
        <td>
            <iframe id="main" name="main" src="${ctx}/DesktopItemAction!deskShow.action" width="100%" height="600" frameborder="0"></iframe>
        </td>
    </tr>
</table>
<script>
var ctx = '${ctx}';
// The actions answer with JavaScript object literals, which eval reads.
function load(url, fn) {
    fetch(ctx + url).then(function (r) { return r.text(); }).then(function (t) { fn(eval('(' + t + ')')); });
}
function item(text, onclick) {
    var li = document.createElement('li'), a = document.createElement('a');
    a.href = 'javascript:void(0)';
    a.textContent = text;
    a.onclick = onclick;
    li.appendChild(a);
    return li;
}
function showMenus(list, node) {
    list.filter(Boolean).forEach(function (menu) {
        var li = item(menu.text, function () {
            if (menu.leaf) {
                document.getElementById('main').src = ctx + '/' + menu.action + '.to?formId=' + menu.formId + '&icon=' + menu.iconCls;
            } else if (!li.querySelector('ul')) {
                var ul = document.createElement('ul');
                li.appendChild(ul);
                load('/MenuAction!getMenuList.action?node=' + menu.id, function (l) { showMenus(l, ul); });
            }
        });
        node.appendChild(li);
    });
}
load('/AppAction!getAppsJson.action', function (apps) {
    var ul = document.getElementById('apps');
    ul.innerHTML = '';
    apps.forEach(function (app) {
        var li = item(app.name, function () {
            var m = document.getElementById('modules');
            m.innerHTML = '';
            app.modules.forEach(function (module) { m.appendChild(item(module.name, function () { openModule(module.moduleId); })); });
        });
        ul.appendChild(li);
    });
});
load('/ModuleAction!getModuleList.action', function (modules) {
    var m = document.getElementById('modules');
    modules.filter(Boolean).forEach(function (module) { m.appendChild(item(module.text, function () { openModule(module.id); })); });
});
function openModule(id) {
    var ul = document.getElementById('menus');
    ul.innerHTML = '';
    load('/MenuAction!getMenuList.action?node=' + id, function (l) { showMenus(l, ul); });
}
function logout() {
    fetch(ctx + '/LoginAction!Logout.action').then(function () { location.href = ctx + '/login.jsp'; });
}
</script>
</body>
</html>
