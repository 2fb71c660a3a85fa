<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html>
<head><meta charset="UTF-8"><title>周报审阅</title><script src="${ctx}/js/common.js"></script></head>
<body>
<div>已提交周报的人员：<span id="subUsers"></span></div>
<table border="1" width="100%" id="list">
    <tr><th>提交人</th><th>周次</th><th>起止</th><th>本周工作</th><th>下周计划</th><th>提交</th><th>评分</th><th></th></tr>
</table>
<hr/>
<form id="f">
    <input type="hidden" name="weekReportId"/>
    周报：<span id="which"></span>
    评分：<input type="text" name="grade" size="4"/>
    批复：<input type="text" name="suggess" size="50"/>
    <input type="button" value="批复" onclick="approve()"/>
</form>
<script>
var ctx = '${ctx}', names = {}; // user id -> name, of the users of my department
function text(url, body) {
    return fetch(ctx + url, body ? {method: 'POST', body: body} : {}).then(function (r) { return r.text(); });
}
// The reports sent to me as department leader: {totalProperty, root:[SysWeekReport...]}.
function list() {
    text('/WeekReportAction!getCheckReportList.action?start=0&limit=100').then(function (t) {
        var table = document.getElementById('list');
        while (table.rows.length > 1) table.deleteRow(1);
        evalJson(t).root.forEach(function (r) {
            var row = table.insertRow(-1), a = document.createElement('a');
            [names[r.userId], r.weekNum, r.startTime + ' 到 ' + r.endTime, r.thisReport, r.nextReport,
                r.type == '1' ? '延期' : '按时', r.status == '2' ? r.grade + '分 ' + (r.suggess || '') : '未批复'].forEach(function (v) {
                row.insertCell(-1).textContent = v == null ? '' : v;
            });
            a.href = 'javascript:void(0)';
            a.textContent = '批复';
            a.onclick = function () {
                var form = document.getElementById('f');
                form.weekReportId.value = r.weekReportId;
                form.grade.value = r.grade == null ? '' : r.grade;
                form.suggess.value = r.suggess || '';
                document.getElementById('which').textContent = names[r.userId] + ' 第' + r.weekNum + '周';
            };
            row.insertCell(-1).appendChild(a);
        });
    });
    text('/WeekReportAction!getIsSubUsers.action').then(function (t) {
        document.getElementById('subUsers').textContent = Object.keys(evalJson(t)).map(function (id) { return names[id]; }).join('，');
    });
}
function approve() {
    var form = document.getElementById('f');
    if (!form.weekReportId.value) { alert('请选择周报'); return; }
    if (form.grade.value && isNaN(form.grade.value)) { alert('评分须为数字'); return; }
    text('/WeekReportAction!approveInfo.action', new URLSearchParams(new FormData(form))).then(list);
}
text('/TreeAction!getUserTree.action?node=xnode').then(function (t) {
    evalJson(t).forEach(function (n) { if (n.leaf) names[n.id] = n.text.split('<')[0]; });
    list();
});
</script>
</body>
</html>
