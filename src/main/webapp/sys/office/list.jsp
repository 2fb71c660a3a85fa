<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html>
<head><title>职务管理</title><meta charset="UTF-8"></head>
<body>
${searchHtml}
${buttons}
<table border="1" width="100%">
    <tr><th></th><th>职务名称</th><th>简拼</th><th>描述</th><th>序号</th></tr>
    <c:forEach items="${list}" var="o">
        <tr>
            <td><input type="checkbox" name="ids" value="${o.officeId}"/></td>
            <td><a href="OfficeAction!edit.action?officeId=${o.officeId}&formId=${formId}"><c:out value="${o.name}"/></a></td>
            <td><c:out value="${o.nameSpell}"/></td>
            <td><c:out value="${o.description}"/></td>
            <td><c:out value="${o.seqNo}"/></td>
        </tr>
    </c:forEach>
</table>
${pageHtml}
<script src="${ctx}/js/common.js"></script>
<script src="${ctx}/js/list.js"></script>
<script>
function add() { location.href = 'OfficeAction!edit.action?formId=${formId}'; }
function edit() { var id = one(); if (id) location.href = 'OfficeAction!edit.action?formId=${formId}&officeId=' + id; }
function del() {
    var ids = checked();
    if (!ids.length) { alert('请选择职务！'); return; }
    if (confirm('删除选中的职务？')) fetch('OfficeAction!delete.action', {method: 'POST', body: new URLSearchParams({officeId: ids.join(',')})}).then(function () { location.reload(); });
}
</script>
</body>
</html>
