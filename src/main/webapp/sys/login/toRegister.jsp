<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html>
<head><title>授权注册</title><meta charset="UTF-8"></head>
<body>
<h3>授权注册</h3>
<p>授权状态：<c:choose><c:when test="${isValid}">有效，授权给 <c:out value="${licenseInfo.customerName}"/></c:when><c:otherwise>未授权</c:otherwise></c:choose></p>
<c:if test="${!isValid || isAdmin}">
<form id="regForm" onsubmit="return register();">
    授权文件：<input type="file" name="file"/>
    <input type="submit" value="注册"/>
</form>
</c:if>
<p id="msg"></p>
<script>
function register() {
    fetch('${ctx}/LoginAction!register.action', {method: 'POST', body: new FormData(document.getElementById('regForm'))})
        .then(function (r) { return r.json(); })
        .then(function (o) { document.getElementById('msg').textContent = o.result == 'success' ? '授权成功' : ('授权失败 ' + (o.msg || '')); });
    return false;
}
</script>
</body>
</html>
