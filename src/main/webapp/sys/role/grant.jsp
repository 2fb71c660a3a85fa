<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>授权</title><meta charset="UTF-8"></head>
<body>
${buttons}
<%-- grantHtml: a checkbox for each module, menu form, operation and desktop item; the role's own are ticked. --%>
<form id="form" onsubmit="return false">
    <input type="hidden" name="roleId" value="<c:out value="${param.roleId}"/>"/>
    ${grantHtml}
</form>
<script>
function save() {
    fetch('RoleAction!grant.action', {method: 'POST', body: new URLSearchParams(new FormData(document.getElementById('form')))}).then(function (r) { return r.text(); }).then(function (t) {
        if (t) { document.body.innerHTML = t; return; }
        alert('已授权');
        cancle();
    });
}
function cancle() { location.href = 'RoleAction!list.action?formId=<c:out value="${formId}"/>'; }
</script>
</body>
</html>
