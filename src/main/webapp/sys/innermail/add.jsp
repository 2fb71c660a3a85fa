<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html>
<head><meta charset="UTF-8"><title>邮件</title><script src="${ctx}/js/common.js"></script></head>
<body>
${buttons}
<form id="mailForm" method="post" enctype="multipart/form-data">
    <input type="hidden" name="innerMailId" value="<c:out value='${model.innerMailId}'/>"/>
    <table border="1" width="100%">
        <tr><td width="15%">发件人：</td><td><c:out value="${model.senderName}"/></td></tr>
        <tr><td>时间：</td><td><c:out value="${model.sendDate}"/></td></tr>
        ${outMail}
        <tr class="in"><td>收件人：</td><td>
            <input type="text" name="allReceiverName" id="allReceiverName" size="40" value="<c:out value='${model.allReceiverName}'/>"/>
            <input type="hidden" name="allReceiver" id="allReceiver" value="<c:out value='${model.allReceiver}'/>"/>
            按姓名查找：<input type="text" id="kw" size="8"/><input type="button" value="查找" onclick="findUser()"/>
            <span id="found"></span> <a href="javascript:clearReceivers()">清空</a>
        </td></tr>
        <tr><td>主题：</td><td><input type="text" name="mailTitle" size="60" value="<c:out value='${model.mailTitle}'/>"/></td></tr>
        <tr><td>内容：</td><td><textarea name="content" rows="10" cols="80"><c:out value="${model.content}"/></textarea></td></tr>
        <tr><td>附件：</td><td>${fileHtml}</td></tr>
    </table>
</form>
<script>
var ctx = '${ctx}', mailId = '<c:out value="${model.innerMailId}"/>';
// The files of a forwarded mail are the original mail's: removing their rows deletes none.
var keepExistFiles = true;
// Recipients: user ids and names, comma separated; found through the user search of TreeAction.
function findUser() {
    fetch(ctx + '/TreeAction!getSearchUserTree.action', {method: 'POST', body: new URLSearchParams({kw: document.getElementById('kw').value})})
        .then(function (r) { return r.text(); }).then(function (t) {
            var span = document.getElementById('found');
            span.innerHTML = '';
            evalJson(t).forEach(function (u) {
                var a = document.createElement('a');
                a.href = 'javascript:void(0)';
                a.textContent = u.text + ' ';
                a.onclick = function () { addReceiver(u.id, u.text); };
                span.appendChild(a);
            });
        });
}
function addReceiver(id, name) {
    var ids = document.getElementById('allReceiver'), names = document.getElementById('allReceiverName');
    if ((',' + ids.value + ',').indexOf(',' + id + ',') >= 0) return;
    ids.value = ids.value ? ids.value + ',' + id : id;
    names.value = names.value ? names.value + ',' + name : name;
}
function clearReceivers() {
    document.getElementById('allReceiver').value = '';
    document.getElementById('allReceiverName').value = '';
}
function rows(cls, show) {
    document.querySelectorAll('tr.' + cls).forEach(function (r) { r.style.display = show ? '' : 'none'; });
}
function outMailChange() { rows('out', true); rows('in', false); }
function innerMailChange() { rows('out', false); rows('in', true); }
function isOut() {
    var r = document.getElementById('isOutMail1');
    return r && r.checked;
}
function submitTo(method, box) {
    fetch(ctx + '/InnerMailAction!' + method + '.action', {method: 'POST', body: new FormData(document.getElementById('mailForm'))})
        .then(function (r) { return r.text(); }).then(function (t) {
            if (t.indexOf('alert,') == 0) alert(t.substring(6));
            location.href = ctx + '/InnerMailAction!list.action?type=' + box;
        });
}
function save() {
    if (isOut() ? !document.getElementById('outMailReceive').value : !document.getElementById('allReceiver').value) {
        alert('请填写收件人'); return;
    }
    submitTo('save', 'send');
}
function saveDrafts() { submitTo('saveDrafts', 'drafts'); }
function restore() { location.href = ctx + '/InnerMailAction!edit.action?type=restore&innerMailId=' + mailId; }
function transmit() { location.href = ctx + '/InnerMailAction!edit.action?type=transmit&innerMailId=' + mailId; }
function cancle() { history.back(); }
</script>
<style>.utable span { cursor: pointer; }</style>
</body>
</html>
