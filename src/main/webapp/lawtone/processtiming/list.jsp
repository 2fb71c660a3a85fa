<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html>
<head><title>流程时效</title><meta charset="UTF-8">
<script src="${ctx}/js/common.js"></script>
<script src="${ctx}/lawtone/js/casework.js"></script>
</head>
<body>
${searchHtml}
${buttons}
<p><a href="LawProcessTimingAction!edit.action">新建</a></p>
<table border="1">
    <tr><th>时效名称</th><th>类别</th><th></th></tr>
    <c:forEach items="${list}" var="t">
        <tr><td><c:out value="${t.timeTitle}"/></td><td><c:out value="${t.type}"/></td>
            <td><a href="LawProcessTimingAction!edit.action?timingId=${t.timingId}">修改</a>
                <a href="javascript:del('${t.timingId}')">删除</a></td></tr>
    </c:forEach>
</table>
${pageHtml}
<script>
function del(id) {
    if (confirm('删除该时效？')) {
        postParams('LawProcessTimingAction!delete.action', { timingId: id }, function () { location.reload(); });
    }
}
</script>
</body>
</html>
