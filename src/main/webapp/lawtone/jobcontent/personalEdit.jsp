<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<c:if test="${empty back}"><c:set var="back" value="LawJobContentAction!list.action?caseId=${model.lawCase.caseId}"/></c:if>
<html>
<head><title>工作记录</title><meta charset="UTF-8">
<script src="${ctx}/js/common.js"></script>
<script src="${ctx}/lawtone/js/casework.js"></script>
</head>
<body>
${buttons}
<form id="f">
    <input type="hidden" name="jobId" value="${model.jobId}"/>
    <input type="hidden" name="caseId" value="${model.lawCase.caseId}"/>
    <table border="1">
        <tr><th>案件</th><td><c:out value="${model.lawCase.code}"/> <c:out value="${model.lawCase.caseView}"/></td></tr>
        <tr><th>记录日期</th><td><c:out value="${model.createTime}"/></td></tr>
    </table>
    ${fileHtml}
</form>
<script>
function save() {
    postForm(document.getElementById('f'), 'LawJobContentAction!save.action', function () { cancle(); });
}
function cancle() {
    location.href = '${back}';
}
</script>
</body>
</html>
