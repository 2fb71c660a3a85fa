<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html>
<head><title>工作记录</title><meta charset="UTF-8">
<script src="${ctx}/js/common.js"></script>
<script src="${ctx}/lawtone/js/casework.js"></script>
</head>
<body>
<c:if test="${buttonFlag}"><p><a href="LawJobContentAction!personalEdit.action?caseId=<c:out value='${caseId}'/>">新建工作记录</a></p></c:if>
<table border="1">
    <tr><th>记录日期</th><th></th></tr>
    <c:forEach items="${list}" var="j">
        <tr><td><c:out value="${j.createTime}"/></td>
            <td><a href="LawJobContentAction!personalEdit.action?jobId=${j.jobId}&caseId=<c:out value='${caseId}'/>">附件</a>
                <c:if test="${buttonFlag}"><a href="javascript:del('${j.jobId}')">删除</a></c:if></td></tr>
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
