<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html>
<head><meta charset="UTF-8"><title>邮箱帐号</title><script src="${ctx}/js/common.js"></script></head>
<body>
${buttons}
<form id="f">
    <input type="hidden" name="emailSenderId" value="<c:out value='${model.emailSenderId}'/>"/>
    <table border="1">
        <tr><td>邮箱地址：</td><td><input type="text" name="emailSender" value="<c:out value='${model.emailSender}'/>"/></td></tr>
        <tr><td>密码：</td><td><input type="password" name="emailPWD" value="<c:out value='${model.emailPWD}'/>"/></td></tr>
        <tr><td>SMTP 服务器：</td><td><input type="text" name="smtpServer" value="<c:out value='${model.smtpServer}'/>"/></td></tr>
        <tr><td>SMTP 端口：</td><td><input type="text" name="smtpPort" value="<c:out value='${model.smtpPort}'/>"/></td></tr>
        <tr><td>SSL 连接：</td><td><select name="smtpSsl"><option value="N">否</option><option value="Y" ${model.smtpSsl == 'Y' ? 'selected' : ''}>是（端口 465）</option></select></td></tr>
        <tr><td>需要验证：</td><td><select name="smtpPass"><option value="N">否</option><option value="Y" ${model.smtpPass == 'Y' ? 'selected' : ''}>是</option></select></td></tr>
        <tr><td>默认顺序：</td><td><input type="text" name="isDefaultEmail" value="<c:out value='${model.isDefaultEmail}'/>"/></td></tr>
        <tr><td>POP 服务器：</td><td><input type="text" name="popServer" value="<c:out value='${model.popServer}'/>"/>
            端口 <input type="text" name="popPort" size="5" value="<c:out value='${model.popPort}'/>"/>
            SSL <input type="text" name="popSsl" size="2" value="<c:out value='${model.popSsl}'/>"/></td></tr>
    </table>
</form>
<script>
var ctx = '${ctx}', formId = '<c:out value="${param.formId}"/>';
function save() {
    var form = document.getElementById('f');
    if (form.emailSender.value.indexOf('@') < 0 || !form.smtpServer.value || !form.smtpPort.value) {
        alert('请填写邮箱地址、SMTP 服务器和端口'); return;
    }
    fetch(ctx + '/EmailSenderAction!save.action', {method: 'POST', body: new URLSearchParams(new FormData(form))})
        .then(function () { cancle(); });
}
function cancle() { location.href = ctx + '/EmailSenderAction!list.action?formId=' + formId; }
</script>
</body>
</html>
