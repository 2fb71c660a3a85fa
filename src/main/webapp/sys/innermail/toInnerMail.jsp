<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html>
<head><meta charset="UTF-8"><title>内部邮件</title><script src="${ctx}/js/common.js"></script></head>
<body>
<div>
    <a href="javascript:folder('receive')">收件箱</a> |
    <a href="javascript:folder('send')">发件箱</a> |
    <a href="javascript:folder('drafts')">草稿箱</a> |
    <a href="javascript:folder('waste')">废件箱</a> |
    <a href="javascript:open1('type=send')">写邮件</a>
</div>
<h4>未读邮件（<span id="total">0</span>）</h4>
<table border="1" id="unread"><tr><th>主题</th><th>发件人</th><th>发送时间</th></tr></table>
<iframe id="box" name="box" width="100%" height="520" frameborder="0"></iframe>
<script>
var ctx = '${ctx}';
function folder(type) {
    document.getElementById('box').src = ctx + '/InnerMailAction!list.action?type=' + type;
}
function open1(query) {
    document.getElementById('box').src = ctx + '/InnerMailAction!edit.action?' + query;
}
// The unread grid: the action answers {totalProperty, root:[...]}.
function unread() {
    fetch(ctx + '/InnerMailAction!getNotReadReceiveList.action?start=0&limit=10').then(function (r) { return r.text(); }).then(function (t) {
        var data = evalJson(t), table = document.getElementById('unread');
        document.getElementById('total').textContent = data.totalProperty;
        while (table.rows.length > 1) table.deleteRow(1);
        data.root.forEach(function (m) {
            var row = table.insertRow(-1), a = document.createElement('a');
            a.href = 'javascript:void(0)';
            a.textContent = m.mailTitle;
            a.onclick = function () { open1('type=receive&isRead=1&innerMailId=' + m.innerMailId); setTimeout(unread, 500); };
            row.insertCell(-1).appendChild(a);
            row.insertCell(-1).textContent = m.sender;
            row.insertCell(-1).textContent = m.sendDate;
        });
    });
}
unread();
folder('receive');
</script>
</body>
</html>
