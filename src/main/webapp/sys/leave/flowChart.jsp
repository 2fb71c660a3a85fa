<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html>
<head><title>流程图</title><meta charset="UTF-8"></head>
<body>
<p>绿色：已办理　红色：当前步骤　<a href="javascript:history.back()">返回</a></p>
<div id="chart"></div>
<script src="${ctx}/js/common.js"></script>
<script src="${ctx}/js/flowchart.js"></script>
<script>
fetch('${ctx}/LeaveAction!getFlowChart.action', {method: 'POST', body: new URLSearchParams({processId: '<c:out value="${param.processId}"/>'})})
    .then(function (r) { return r.text(); }).then(function (t) {
        var data = evalJson(t);
        drawFlow(document.getElementById('chart'), data.flowChart, data.flowStatus);
    });
</script>
</body>
</html>
