<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html>
<head><meta charset="UTF-8"><title>即时消息</title><script src="${ctx}/js/common.js"></script></head>
<body>
<div>我：<span id="me"></span></div>
<div>
    发给：<span id="to"></span><input type="hidden" id="recevieId"/>
    按姓名查找：<input type="text" id="kw" size="8"/><input type="button" value="查找" onclick="findUser()"/> <span id="found"></span>
</div>
<div><input type="text" id="content" size="60"/> <input type="button" value="发送" onclick="send()"/></div>
<table border="1" width="100%" id="log"><tr><th>时间</th><th>发送人</th><th>消息</th></tr></table>
<script>
var ctx = '${ctx}', names = {};
function text(url, body) {
    return fetch(ctx + url, body ? {method: 'POST', body: new URLSearchParams(body)} : {}).then(function (r) { return r.text(); });
}
function now() {
    return new Date(Date.now() - new Date().getTimezoneOffset() * 60000).toISOString().substring(0, 19).replace('T', ' ');
}
function show(time, who, message) {
    var row = document.getElementById('log').insertRow(1);
    row.insertCell(-1).textContent = time;
    row.insertCell(-1).textContent = who;
    row.insertCell(-1).textContent = message;
}
function findUser() {
    text('/TreeAction!getSearchUserTree.action', {kw: document.getElementById('kw').value}).then(function (t) {
        var span = document.getElementById('found');
        span.innerHTML = '';
        evalJson(t).forEach(function (u) {
            var a = document.createElement('a');
            names[u.id] = u.text;
            a.href = 'javascript:void(0)';
            a.textContent = u.text + ' ';
            a.onclick = function () {
                document.getElementById('recevieId').value = u.id;
                document.getElementById('to').textContent = u.text;
            };
            span.appendChild(a);
        });
    });
}
function send() {
    var to = document.getElementById('recevieId').value, content = document.getElementById('content').value, time = now();
    if (!to || !content) { alert('请选择接收人并填写消息'); return; }
    text('/ChatAction!sendMsg.action', {recevieId: to, content: content, time: time}).then(function () {
        show(time, '我 → ' + document.getElementById('to').textContent, content);
        document.getElementById('content').value = '';
    });
}
// Polls the unread messages; the action deletes them once it has answered them.
function poll() {
    text('/ChatAction!getUnRecList.action').then(function (t) {
        (t ? evalJson(t) : []).forEach(function (m) { show(m.sendDate, names[m.sendId] || m.sendId, m.message); });
    });
}
text('/ChatAction!getSelfInfo.action').then(function (t) {
    var me = evalJson(t);
    document.getElementById('me').textContent = me.name + (me.sex && me.sex != 'null' ? '（' + me.sex + '）' : '');
});
// The names of the firm's users by id, for the senders of the messages received.
text('/UserAction!getAllUsers.action?node=402881852b9e2de1012b9e2e217b0001').then(function (t) {
    evalJson(t).forEach(function (u) { names[u.id] = u.text; });
    poll();
    setInterval(poll, 5000);
});
</script>
</body>
</html>
