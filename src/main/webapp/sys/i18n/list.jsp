<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html>
<head><title>国际化</title><meta charset="UTF-8"></head>
<body>
${searchHtml}
${buttons}
<table border="1" width="100%">
    <tr><th></th><th>中文</th><th>英文</th></tr>
    <c:forEach items="${list}" var="o">
        <tr>
            <td><input type="checkbox" name="ids" value="${o.dbId}"/></td>
            <td><a href="${ctx}/I18NAction!edit.action?dbId=${o.dbId}&formId=${formId}"><c:out value="${o.localeChina}"/></a></td>
            <td><c:out value="${o.localeEnglish}"/></td>
        </tr>
    </c:forEach>
</table>
${pageHtml}
<script src="${ctx}/js/common.js"></script>
<script src="${ctx}/js/admin.js"></script>
<script>
var ctx = '${ctx}';
function add() { location.href = ctx + '/I18NAction!edit.action?formId=${formId}'; }
function edit() {
    var ids = checkedIds('ids');
    if (ids.length != 1) { alert('请选择一条记录！'); return; }
    location.href = ctx + '/I18NAction!edit.action?formId=${formId}&dbId=' + ids[0];
}
function del() {
    var ids = checkedIds('ids');
    if (!ids.length) { alert('请选择记录！'); return; }
    if (confirm('删除选中的记录？')) postTo(ctx + '/I18NAction!delete.action', {dbId: ids.join(',')}, function () { location.reload(); });
}
</script>
</body>
</html>
