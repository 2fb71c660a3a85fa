<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html>
<head><title>流程时效</title><meta charset="UTF-8">
<script src="${ctx}/js/common.js"></script>
<script src="${ctx}/lawtone/js/casework.js"></script>
</head>
<body>
${buttons}
<form id="f">
    <input type="hidden" name="timingId" value="${model.timingId}"/>
    <table border="1">
        <tr><th>时效名称</th><td><input name="timeTitle" size="40" value="<c:out value='${model.timeTitle}'/>"/></td></tr>
        <tr><th>类别</th><td><input name="type" value="<c:out value='${model.type}'/>"/></td></tr>
    </table>
</form>
<script>
function save() {
    postForm(document.getElementById('f'), 'LawProcessTimingAction!save.action', function () {
        location.href = 'LawProcessTimingAction!list.action';
    });
}
</script>
</body>
</html>
