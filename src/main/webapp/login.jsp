<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>登录</title><meta charset="UTF-8"></head>
<body>
<h2>律师事务所办公系统</h2>
<form id="loginForm" onsubmit="return login();">
    <input type="hidden" name="roles" value="${roles}"/>
    <table>
        <tr><td>账号</td><td><input type="text" name="loginName"/></td></tr>
        <tr><td>密码</td><td><input type="password" name="userPwd"/></td></tr>
        <tr><td>验证码</td><td><input type="text" name="code" size="6"/>
            <img id="captcha" src="${pageContext.request.contextPath}/captcha.jsp" onclick="this.src='${pageContext.request.contextPath}/captcha.jsp?'+Math.random()" alt="验证码"/></td></tr>
        <tr><td></td><td><input type="submit" value="登录"/></td></tr>
    </table>
    <p id="msg" style="color:red"></p>
</form>
<p><a href="${pageContext.request.contextPath}/LoginAction!toRegister.action">授权注册</a></p>
<script>
function login() {
    var body = new URLSearchParams(new FormData(document.getElementById('loginForm')));
    fetch('${pageContext.request.contextPath}/LoginAction!Login.action', {method: 'POST', body: body})
        .then(function (r) { return r.text(); })
        .then(function (text) {
            if (text == 'success') {
                location.href = '${pageContext.request.contextPath}/sys/index.jsp';
            } else {
                document.getElementById('msg').textContent = text;
                document.getElementById('captcha').click();
            }
        });
    return false;
}
</script>
</body>
</html>
