<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html>
<head><title>登录日志</title><meta charset="UTF-8"></head>
<body>
${buttons}
<table border="1">
    <tr><td>用户</td><td><c:out value="${model.userName}"/></td></tr>
    <tr><td>登录账号</td><td><c:out value="${model.loginId}"/></td></tr>
    <tr><td>登录时间</td><td><c:out value="${model.loginDate}"/></td></tr>
    <tr><td>退出时间</td><td><c:out value="${model.exitDate}"/></td></tr>
    <tr><td>登录地址</td><td><c:out value="${model.loginIp}"/></td></tr>
    <tr><td>所在区域</td><td><c:out value="${model.logArea}"/></td></tr>
    <tr><td>访问地址</td><td><c:out value="${model.logUrl}"/></td></tr>
    <tr><td>说明</td><td><c:out value="${model.loginInfo}"/></td></tr>
</table>
<script>
function cancle() { location.href = '${pageContext.request.contextPath}/LogAction!list.action?formId=<c:out value="${formId}"/>'; }
</script>
</body>
</html>
