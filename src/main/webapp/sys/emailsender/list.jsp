<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html>
<head><meta charset="UTF-8"><title>邮箱帐号</title><script src="${ctx}/js/common.js"></script></head>
<body>
${buttons}
<table border="1" width="100%">
    <tr><th></th><th>邮箱</th><th>SMTP 服务器</th><th>端口</th><th>SSL</th><th>需要验证</th><th>默认</th></tr>
    <c:forEach items="${list}" var="s">
        <tr>
            <td><input type="checkbox" name="ids" value="<c:out value='${s.emailSenderId}'/>"/></td>
            <td><c:out value="${s.emailSender}"/></td>
            <td><c:out value="${s.smtpServer}"/></td>
            <td><c:out value="${s.smtpPort}"/></td>
            <td><c:out value="${s.smtpSsl}"/></td>
            <td><c:out value="${s.smtpPass}"/></td>
            <td><c:out value="${s.isDefaultEmail}"/></td>
        </tr>
    </c:forEach>
</table>
${pageHtml}
<script>
var ctx = '${ctx}', formId = '<c:out value="${param.formId}"/>';
function checked() {
    var ids = [];
    document.querySelectorAll('input[name=ids]:checked').forEach(function (e) { ids.push(e.value); });
    return ids;
}
function add() { location.href = ctx + '/EmailSenderAction!edit.action?formId=' + formId; }
function edit() {
    var ids = checked();
    if (ids.length != 1) { alert('请选择一个帐号'); return; }
    location.href = ctx + '/EmailSenderAction!edit.action?formId=' + formId + '&emailSenderId=' + ids[0];
}
function del() {
    var ids = checked();
    if (ids.length == 0) { alert('请选择帐号'); return; }
    if (!confirm('确定删除？')) return;
    fetch(ctx + '/EmailSenderAction!delete.action', {method: 'POST', body: new URLSearchParams({emailSenderId: ids.join(',')})})
        .then(function () { location.reload(); });
}
</script>
</body>
</html>
