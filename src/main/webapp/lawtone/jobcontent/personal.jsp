<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html>
<head><title>我的工作记录</title><meta charset="UTF-8">
<script src="${ctx}/js/common.js"></script>
<script src="${ctx}/lawtone/js/casework.js"></script>
</head>
<body>
${searchHtml}
${buttons}
<table border="1">
    <tr><th>案件编号</th><th>案件</th><th>记录日期</th><th></th></tr>
    <c:forEach items="${list}" var="j">
        <tr><td><c:out value="${j.lawCase.code}"/></td><td><c:out value="${j.lawCase.caseView}"/></td><td><c:out value="${j.createTime}"/></td>
            <td><a href="LawJobContentAction!personalEdit1.action?jobId=${j.jobId}&caseId=${j.lawCase.caseId}">附件</a>
                <a href="javascript:del('${j.jobId}')">删除</a></td></tr>
    </c:forEach>
</table>
${pageHtml}
<script>
function del(id) {
    if (confirm('删除该记录及其附件？')) {
        postParams('LawJobContentAction!delete.action', { jobId: id }, function () { location.reload(); });
    }
}
</script>
</body>
</html>
