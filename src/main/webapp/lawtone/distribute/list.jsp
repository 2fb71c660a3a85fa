<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html>
<head><title>案款分配</title><meta charset="UTF-8">
<script src="${ctx}/js/common.js"></script>
<script src="${ctx}/lawtone/js/casework.js"></script>
</head>
<body>
${searchHtml}
${buttons}
<table border="1" width="100%">
    <tr><th>案件编号</th><th>案件名称</th><th>委托人</th><th>已收金额</th><th>分配金额</th><th>分配日期</th><th></th></tr>
    <c:forEach items="${list}" var="d">
        <tr><td><c:out value="${d.caseCode}"/></td>
            <td><a href="LawDistributeAction!view.action?distributeId=${d.distributeId}&caseId=${d.caseId}"><c:out value="${d.caseName}"/></a></td>
            <td><c:out value="${d.cusName}"/></td><td>${d.totalMoney}</td><td>${d.distributeMoney}</td><td><c:out value="${d.distributeDate}"/></td>
            <td><a href="LawDistributeAction!edit.action?caseId=${d.caseId}">修改</a>
                <a href="javascript:del('${d.distributeId}')">删除</a></td></tr>
    </c:forEach>
</table>
${pageHtml}
<script>
function del(id) {
    if (confirm('删除该分配？各律师的分配金额将清零。')) {
        postParams('LawDistributeAction!delete.action', { distributeId: id }, function () { location.reload(); });
    }
}
</script>
</body>
</html>
