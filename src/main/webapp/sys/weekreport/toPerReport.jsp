<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html>
<head><meta charset="UTF-8"><title>我的周报</title><script src="${ctx}/js/common.js"></script></head>
<body>
<div>姓名：<span id="userName"></span> 部门：<span id="orgName"></span> 填写时间：<span id="writeTime"></span></div>
<div>上周计划：<span id="lastReport"></span></div>
<form id="f">
    <input type="hidden" name="weekReportId"/>
    <table border="1">
        <tr><td>第几周：</td><td><input type="text" name="weekNum" size="4"/>
            从 <input type="text" name="startTime" size="10"/> 到 <input type="text" name="endTime" size="10"/>（yyyy-MM-dd）</td></tr>
        <tr><td>本周工作：</td><td><textarea name="thisReport" rows="5" cols="70"></textarea></td></tr>
        <tr><td>下周计划：</td><td><textarea name="nextReport" rows="5" cols="70"></textarea></td></tr>
        <tr><td>审阅人：</td><td id="approver">（提交后为部门负责人）</td></tr>
        <tr><td>批复：</td><td id="suggess"></td></tr>
    </table>
    <input type="button" value="保存" onclick="save('0')"/>
    <input type="button" value="提交给部门负责人" onclick="save('1')"/>
    <input type="button" value="新建" onclick="fill({})"/>
    <input type="button" value="删除" onclick="remove1()"/>
</form>
<hr/>
<div>年份：<input type="text" id="year" size="4" placeholder="本年"/> <input type="button" value="查询" onclick="window.list()"/></div>
<table border="1" width="100%" id="list"><tr><th>周次</th><th>起止</th><th>审阅人</th><th>提交</th></tr></table>
<script>
var ctx = '${ctx}';
function text(url, body) {
    return fetch(ctx + url, body ? {method: 'POST', body: body} : {}).then(function (r) { return r.text(); });
}
function info() {
    text('/WeekReportAction!getUserBaseInfo.action').then(function (t) {
        var d = evalJson(t);
        ['userName', 'orgName', 'writeTime', 'lastReport'].forEach(function (k) { document.getElementById(k).textContent = d[k] || ''; });
    });
}
// My reports of the year: {totalProperty, root:[{weekReportId, approverName, betweenTime, weekNum, type}]}.
function list() {
    var year = document.getElementById('year').value;
    text('/WeekReportAction!getPerReportList.action?start=0&limit=60' + (year ? '&year=' + year : '')).then(function (t) {
        var table = document.getElementById('list');
        while (table.rows.length > 1) table.deleteRow(1);
        evalJson(t).root.forEach(function (r) {
            var row = table.insertRow(-1), a = document.createElement('a');
            a.href = 'javascript:void(0)';
            a.textContent = '第' + r.weekNum + '周';
            a.onclick = function () { load(r.weekReportId); };
            row.insertCell(-1).appendChild(a);
            row.insertCell(-1).textContent = r.betweenTime;
            row.insertCell(-1).textContent = r.approverName == 'null' ? '' : r.approverName;
            row.insertCell(-1).textContent = r.type == '1' ? '延期提交' : r.type == '0' ? '按时提交' : '未提交';
        });
    });
}
function load(id) {
    text('/WeekReportAction!getReportInfo.action?weekReportId=' + id).then(function (t) { fill(JSON.parse(t)); });
}
function fill(r) {
    var form = document.getElementById('f');
    ['weekReportId', 'weekNum', 'startTime', 'endTime', 'thisReport', 'nextReport'].forEach(function (k) { form[k].value = r[k] || ''; });
    document.getElementById('approver').textContent = r.approverName || '（提交后为部门负责人）';
    document.getElementById('suggess').textContent = r.grade != null ? r.grade + '分 ' + (r.suggess || '') : '';
}
// A new report is added, a loaded one updated; isSub=1 submits it to the department leader.
function save(isSub) {
    var form = document.getElementById('f'), body = new URLSearchParams(new FormData(form));
    if (!form.startTime.value || !form.endTime.value) { alert('请填写起止日期'); return; }
    body.append('isSub', isSub);
    text('/WeekReportAction!' + (form.weekReportId.value ? 'updateReport' : 'addWeekReport') + '.action', body).then(function () {
        fill({});
        list();
        info();
    });
}
function remove1() {
    var id = document.getElementById('f').weekReportId.value;
    if (!id || !confirm('确定删除？')) return;
    text('/WeekReportAction!delReport.action', new URLSearchParams({weekReportId: id})).then(function () { fill({}); list(); });
}
info();
list();
</script>
</body>
</html>
