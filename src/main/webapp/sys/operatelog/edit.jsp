<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fmt" uri="http://java.sun.com/jsp/jstl/fmt" %>
<html>
<head><title>操作日志</title><meta charset="UTF-8"></head>
<body>
${buttons}
<table border="1">
    <tr><td>操作人</td><td><c:out value="${model.operator.name}"/></td></tr>
    <tr><td>类型</td><td><c:out value="${model.type}"/></td></tr>
    <tr><td>时间</td><td><fmt:formatDate value="${model.operateDate}" pattern="yyyy-MM-dd HH:mm:ss"/></td></tr>
    <tr><td>对象</td><td><c:out value="${model.srcName}"/> <c:out value="${model.srcEntry}"/></td></tr>
    <tr><td>字段</td><td><c:out value="${model.srcKey}"/> = <c:out value="${model.srcValue}"/></td></tr>
    <tr><td>说明</td><td><c:out value="${model.message}"/></td></tr>
</table>
<script>
function cancle() { location.href = '${pageContext.request.contextPath}/OperateLogAction!list.action?formId=<c:out value="${formId}"/>'; }
</script>
</body>
</html>
