<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html>
<head><title>角色管理</title><meta charset="UTF-8"></head>
<body>
${searchHtml}
${buttons}
<table border="1" width="100%">
    <tr><th></th><th>角色名称</th><th>描述</th></tr>
    <c:forEach items="${list}" var="r">
        <tr>
            <td><input type="checkbox" name="ids" value="${r.roleId}"/></td>
            <td><a href="RoleAction!edit.action?roleId=${r.roleId}&formId=${formId}"><c:out value="${r.name}"/></a></td>
            <td><c:out value="${r.description}"/></td>
        </tr>
    </c:forEach>
</table>
${pageHtml}
<script src="${ctx}/js/common.js"></script>
<script src="${ctx}/js/list.js"></script>
<script>
var formId = '<c:out value="${formId}"/>';
function add() { location.href = 'RoleAction!edit.action?formId=' + formId; }
function edit() { var id = one(); if (id) location.href = 'RoleAction!edit.action?formId=' + formId + '&roleId=' + id; }
function grant() { var id = one(); if (id) location.href = 'RoleAction!getGrantInfo.action?formId=' + formId + '&roleId=' + id; }
function del() {
    var ids = checked();
    if (!ids.length) { alert('请选择角色！'); return; }
    if (confirm('删除选中的角色？')) fetch('RoleAction!delete.action', {method: 'POST', body: new URLSearchParams({roleId: ids.join(',')})}).then(function () { location.reload(); });
}
</script>
</body>
</html>
