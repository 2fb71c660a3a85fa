<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html>
<head><title>角色</title><meta charset="UTF-8"></head>
<body>
${buttons}
<form id="form" onsubmit="return false">
    <input type="hidden" name="roleId" value="<c:out value="${model.roleId}"/>"/>
    <table>
        <tr><td>角色名称</td><td><input name="name" value="<c:out value="${model.name}"/>"/></td></tr>
        <tr><td>简拼</td><td><input name="nameSpell" value="<c:out value="${model.nameSpell}"/>"/></td></tr>
        <tr><td>描述</td><td><input name="description" size="50" value="<c:out value="${model.description}"/>"/></td></tr>
        <tr><td>成员</td><td><input type="hidden" name="userIds" id="userIds" value="<c:out value="${userIds}"/>"/>
            <input id="userName" size="50" readonly value="<c:out value="${userName}"/>"/>
            <button type="button" onclick="HT_SELECT.user({valueDom:'userIds', textDom:'userName'}, true)">选择</button></td></tr>
    </table>
</form>
<script src="${ctx}/js/select.js"></script>
<script>
function save() {
    var form = document.getElementById('form');
    if (!form.name.value) { alert('请填写角色名称！'); return; }
    var data = new FormData(form);
    if (!data.get('roleId')) data.delete('roleId');
    fetch('RoleAction!save.action', {method: 'POST', body: new URLSearchParams(data)}).then(function (r) { return r.text(); }).then(function (t) {
        if (t) { document.body.innerHTML = t; return; }
        cancle();
    });
}
function cancle() { location.href = 'RoleAction!list.action?formId=<c:out value="${formId}"/>'; }
</script>
</body>
</html>
