<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html>
<head><meta charset="UTF-8"><title>日程安排</title><script src="${ctx}/js/common.js"></script></head>
<body>
<div>月份：<input type="month" id="month" onchange="load()"/></div>
<table border="1" width="100%" id="events"><tr><th>开始</th><th>结束</th><th>事项</th><th>说明</th><th></th></tr></table>
<hr/>
<form id="f">
    <input type="hidden" name="schedulerId" value="temp_id"/>
    <table border="1">
        <tr><td>事项：</td><td><input type="text" name="text" size="40"/></td></tr>
        <tr><td>说明：</td><td><textarea name="details" rows="3" cols="40"></textarea></td></tr>
        <tr><td>开始：</td><td><input type="text" name="startTime"/>（yyyy-MM-dd HH:mm:ss）</td></tr>
        <tr><td>结束：</td><td><input type="text" name="endTime"/></td></tr>
    </table>
    <input type="button" value="保存" onclick="save()"/>
    <input type="button" value="新建" onclick="edit({id: 'temp_id'})"/>
    <input type="button" value="删除" onclick="remove1()"/>
</form>
<script>
var ctx = '${ctx}';
function month() {
    var m = document.getElementById('month');
    if (!m.value) m.value = new Date().toISOString().substring(0, 7);
    return m.value;
}
// The events of the month (and the days around it): SchedulerAction answers dhtmlx XML.
function load() {
    var time = new Date(month() + '-01T12:00:00').getTime();
    fetch(ctx + '/SchedulerAction!findAllScheduler.action?time=' + time).then(function (r) { return r.text(); }).then(function (t) {
        var xml = new DOMParser().parseFromString(t, 'text/xml'), table = document.getElementById('events');
        while (table.rows.length > 1) table.deleteRow(1);
        Array.prototype.forEach.call(xml.getElementsByTagName('event'), function (e) {
            var ev = {id: e.getAttribute('id')};
            ['start_date', 'end_date', 'text', 'details'].forEach(function (k) { ev[k] = e.getElementsByTagName(k)[0].textContent; });
            var row = table.insertRow(-1), a = document.createElement('a'), v = document.createElement('a');
            row.insertCell(-1).textContent = ev.start_date;
            row.insertCell(-1).textContent = ev.end_date;
            a.href = 'javascript:void(0)';
            a.textContent = ev.text;
            a.onclick = function () { edit(ev); };
            row.insertCell(-1).appendChild(a);
            row.insertCell(-1).textContent = ev.details == 'null' ? '' : ev.details;
            v.href = ctx + '/SchedulerAction!view.action?schedulerId=' + ev.id;
            v.textContent = '查看';
            row.insertCell(-1).appendChild(v);
        });
    });
}
function edit(ev) {
    var form = document.getElementById('f');
    form.schedulerId.value = ev.id;
    form.text.value = ev.text || '';
    form.details.value = ev.details && ev.details != 'null' ? ev.details : '';
    form.startTime.value = ev.start_date || month() + '-01 09:00:00';
    form.endTime.value = ev.end_date || month() + '-01 10:00:00';
}
// A new event ("temp_id") gets its id back from the action.
function save() {
    var form = document.getElementById('f');
    fetch(ctx + '/SchedulerAction!addOrUpdateScheduler.action', {method: 'POST', body: new URLSearchParams(new FormData(form))})
        .then(function (r) { return r.text(); }).then(function (t) {
            if (t && t.indexOf('<') < 0) form.schedulerId.value = t;
            load();
        });
}
function remove1() {
    var id = document.getElementById('f').schedulerId.value;
    if (id == 'temp_id') return;
    fetch(ctx + '/SchedulerAction!delScheduler.action', {method: 'POST', body: new URLSearchParams({schedulerId: id})})
        .then(function () { edit({id: 'temp_id'}); load(); });
}
edit({id: 'temp_id'});
load();
</script>
</body>
</html>
