<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>通知编辑</title><meta charset="UTF-8">
<script src="${pageContext.request.contextPath}/js/common.js"></script>
<script src="${pageContext.request.contextPath}/lawtone/js/office.js"></script>
<script>
var A = 'LawNoticeAction';
function save() {
    var f = document.getElementById('f');
    f.userIds.value = checkedUsers('users');
    if (!f.noticeTime.value) {
        var d = new Date(), p = function (n) { return (n < 10 ? '0' : '') + n; };
        f.noticeTime.value = d.getFullYear() + '-' + p(d.getMonth() + 1) + '-' + p(d.getDate()) + ' ' + p(d.getHours()) + ':' + p(d.getMinutes()) + ':' + p(d.getSeconds());
    }
    saveForm(A + '!save.action');
}
</script>
</head>
<body onload="userBoxes('users', 'checkbox', '<c:out value="${userIds}"/>')">
${buttons}
<form id="f" onsubmit="return false">
    <input type="hidden" name="noticeId" value="${model.noticeId}"/>
    <input type="hidden" name="userIds"/>
    <table border="1">
        <tr><td>通知标题</td><td><input name="noticeTitle" size="60" value="<c:out value='${model.noticeTitle}'/>"/></td></tr>
        <tr><td>发布时间</td><td><input name="noticeTime" value="<c:out value='${model.noticeTime}'/>"/>（空着则取当前时间）</td></tr>
        <tr><td>通知对象</td><td id="users"></td></tr>
    </table>
    附件：${fileHtml}
</form>
</body>
</html>
