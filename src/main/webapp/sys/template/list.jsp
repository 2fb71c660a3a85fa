<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>模板管理</title><meta charset="UTF-8"><script src="${pageContext.request.contextPath}/js/common.js"></script></head>
<body>
${searchHtml}
${buttons}
<table border="1" width="100%">
    <tr><th></th><th>模板名称</th><th>类型</th><th>修改人</th><th>修改时间</th></tr>
    <c:forEach items="${list}" var="t">
        <tr>
            <td><input type="checkbox" name="templateId" value="${t.templateId}"/></td>
            <td><a href="${pageContext.request.contextPath}${t.tplUrl}" target="_blank"><c:out value="${t.name}"/></a></td>
            <td>${t.type == 'red' ? '红头模板' : '普通模板'}</td>
            <td><c:out value="${t.updateUserName}"/></td>
            <td><c:out value="${t.updateDate}"/></td>
        </tr>
    </c:forEach>
</table>
${pageHtml}
<script>
function ids() {
    return [].map.call(document.querySelectorAll('input[name=templateId]:checked'), function (i) { return i.value; });
}
function add() {
    location.href = 'TemplateAction!edit.action?formId=${formId}';
}
function edit() {
    var s = ids();
    if (s.length != 1) { alert('请选择一个模板'); return; }
    location.href = 'TemplateAction!edit.action?formId=${formId}&templateId=' + s[0];
}
function del() {
    var s = ids();
    if (s.length == 0) { alert('请选择模板'); return; }
    if (confirm('删除选中的模板及其文件？')) {
        fetch('TemplateAction!delete.action?templateId=' + s.join(','), {method: 'POST'}).then(function () { location.reload(); });
    }
}
</script>
</body>
</html>
