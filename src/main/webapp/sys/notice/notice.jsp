<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html>
<head><meta charset="UTF-8"><title>通知公告</title><script src="${ctx}/js/common.js"></script></head>
<body>
<div>
    <a href="javascript:grid('1')">我的公告</a> |
    <a href="javascript:grid('2')">待审核</a> |
    <a href="javascript:grid('3')">已发布给我</a> |
    <a href="javascript:grid('person')">个人通告</a> |
    标题：<input type="text" id="title" size="12"/> <input type="button" value="查询" onclick="grid(current)"/>
</div>
<table border="1" width="100%" id="grid"><tr><th>标题</th><th>时间</th><th>发布人</th><th>状态</th></tr></table>
<div>共 <span id="total">0</span> 条
    <a href="javascript:page(-1)">上一页</a> <a href="javascript:page(1)">下一页</a></div>
<hr/>
<div>
    <input type="button" value="新建" onclick="fill({})"/>
    <input type="button" value="保存" onclick="send('save')"/>
    <input type="button" value="提交审核" onclick="send('submitNotice')"/>
    <input type="button" value="审核通过" onclick="send('passNotice')"/>
    <input type="button" value="退回" onclick="send('backNotice')"/>
    <input type="button" value="删除" onclick="remove1()"/>
</div>
<form id="f" method="post" enctype="multipart/form-data">
    <input type="hidden" name="noticeId"/>
    <input type="hidden" name="userId" id="userId"/>
    <input type="hidden" name="delFileName" id="delFileName"/>
    <table border="1" width="100%">
        <tr><td width="15%">标题：</td><td><input type="text" name="noticeTitle" size="60"/></td></tr>
        <tr><td>时间：</td><td><input type="text" name="noticeTime"/>（yyyy-MM-dd HH:mm:ss）</td></tr>
        <tr><td>发布人：</td><td id="creator"></td></tr>
        <tr><td>接收人：</td><td><span id="users"></span>
            按姓名查找：<input type="text" id="kw" size="8"/><input type="button" value="查找" onclick="findUser()"/>
            <span id="found"></span> <a href="javascript:setUsers([])">清空</a></td></tr>
        <tr><td>内容：</td><td><textarea name="noticeContent" rows="8" cols="80"></textarea></td></tr>
        <tr><td>附件：</td><td><div id="files"></div><input type="file" name="file"/> <input type="file" name="file"/></td></tr>
    </table>
</form>
<script>
var ctx = '${ctx}', current = '1', start = 0, limit = 15, total = 0, users = [];
var statuses = {'1': '草稿', '2': '待审核', '3': '已发布', '4': '退回', '5': '待审核'};
function text(url, body) {
    return fetch(ctx + url, body ? {method: 'POST', body: new URLSearchParams(body)} : {}).then(function (r) { return r.text(); });
}
// The grids: NoticeAction!list (type 1 mine, 2 to review, 3 published to me) and getPersonNoticeList.
function grid(type) {
    if (type != current) start = 0;
    current = type;
    var url = type == 'person' ? '/NoticeAction!getPersonNoticeList.action' : '/NoticeAction!list.action?type=' + type;
    text(url, {start: start, limit: limit, noticeTitle: document.getElementById('title').value}).then(function (t) {
        var data = evalJson(t), table = document.getElementById('grid');
        total = data.totalProperty;
        document.getElementById('total').textContent = total;
        while (table.rows.length > 1) table.deleteRow(1);
        data.root.forEach(function (n) {
            var row = table.insertRow(-1), a = document.createElement('a');
            a.href = 'javascript:void(0)';
            a.textContent = n.noticeTitle;
            a.onclick = function () { load(n.noticeId); };
            row.insertCell(-1).appendChild(a);
            row.insertCell(-1).textContent = n.noticeTime;
            row.insertCell(-1).textContent = n.noticeCreateUser;
            row.insertCell(-1).textContent = statuses[n.status] || '';
        });
    });
}
function page(step) {
    var next = start + step * limit;
    if (next >= 0 && next < total) { start = next; grid(current); }
}
function load(id) {
    text('/NoticeAction!edit.action?noticeId=' + id).then(function (t) { fill(evalJson(t)); });
}
function fill(n) {
    var form = document.getElementById('f');
    form.noticeId.value = n.noticeId || '';
    form.noticeTitle.value = n.noticeTitle || '';
    form.noticeTime.value = n.noticeTime || new Date(Date.now() - new Date().getTimezoneOffset() * 60000).toISOString().substring(0, 19).replace('T', ' ');
    form.noticeContent.value = n.noticeContent || '';
    form.delFileName.value = '';
    form.querySelectorAll('input[type=file]').forEach(function (input) { input.value = ''; });
    document.getElementById('creator').textContent = n.noticeCreateUser || '';
    setUsers(n.user || []);
    var files = document.getElementById('files');
    files.innerHTML = '';
    (n.files || []).forEach(function (file) {
        var div = document.createElement('div'), a = document.createElement('a'), box = document.createElement('input');
        a.href = ctx + '/FileAction!download.action?fileId=' + file.fileId;
        a.textContent = file.fileName;
        box.type = 'checkbox';
        box.onclick = function () {
            var ids = form.delFileName.value ? form.delFileName.value.split(',') : [];
            ids = ids.filter(function (x) { return x != file.fileId; });
            if (box.checked) ids.push(file.fileId);
            form.delFileName.value = ids.join(',');
        };
        div.appendChild(a);
        div.appendChild(document.createTextNode(' 删除'));
        div.appendChild(box);
        files.appendChild(div);
    });
}
function setUsers(list) {
    users = list;
    document.getElementById('userId').value = users.map(function (u) { return u.id; }).join(',');
    document.getElementById('users').textContent = users.map(function (u) { return u.name; }).join('，') || '（全体）';
}
function findUser() {
    text('/TreeAction!getSearchUserTree.action', {kw: document.getElementById('kw').value}).then(function (t) {
        var span = document.getElementById('found');
        span.innerHTML = '';
        evalJson(t).forEach(function (u) {
            var a = document.createElement('a');
            a.href = 'javascript:void(0)';
            a.textContent = u.text + ' ';
            a.onclick = function () {
                if (!users.some(function (x) { return x.id == u.id; })) setUsers(users.concat([{id: u.id, name: u.text}]));
            };
            span.appendChild(a);
        });
    });
}
function send(method) {
    var form = document.getElementById('f');
    if (!form.noticeTitle.value) { alert('请填写标题'); return; }
    if (method != 'save' && method != 'submitNotice' && !form.noticeId.value) { alert('请先选择公告'); return; }
    fetch(ctx + '/NoticeAction!' + method + '.action', {method: 'POST', body: new FormData(form)}).then(function () {
        fill({});
        grid(current);
    });
}
function remove1() {
    var id = document.getElementById('f').noticeId.value;
    if (!id) { alert('请先选择公告'); return; }
    if (!confirm('确定删除？')) return;
    fetch(ctx + '/NoticeAction!delete.action', {method: 'POST', body: new URLSearchParams({noticeId: id})}).then(function () {
        fill({});
        grid(current);
    });
}
fill({});
grid('1');
</script>
</body>
</html>
