<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html>
<head><title>流程定义</title><meta charset="UTF-8"></head>
<body>
${buttons}
<table border="1" width="100%">
    <thead><tr><th>名称</th><th>说明</th><th>创建时间</th><th>流程定义ID</th><th>操作</th></tr></thead>
    <tbody id="grid"></tbody>
</table>
<p id="pager"></p>
<h4 id="formTitle">新建流程定义</h4>
<form id="form" onsubmit="return false">
    <input type="hidden" name="flowId"/>
    名称 <input name="name" size="30"/> 说明 <input name="description" size="50"/><br/>
    <textarea name="xml" rows="16" cols="110" placeholder="jPDL 流程定义 XML"></textarea><br/>
    <button type="button" onclick="saveFlow()">保存</button>
    <button type="button" onclick="newFlow()">新建</button>
    <button type="button" onclick="drawFlow(document.getElementById('chart'), document.getElementById('form').xml.value)">预览流程图</button>
    （已部署的定义保存为新的定义）
</form>
<div id="chart"></div>
<script src="${ctx}/js/common.js"></script>
<script src="${ctx}/js/flowchart.js"></script>
<script>
var start = 0, limit = 20, rows = [];
function post(url, data) {
    return fetch(url, {method: 'POST', body: new URLSearchParams(data)}).then(function (r) { return r.text(); }).then(function (t) {
        if (t.indexOf('操作失败') >= 0) { alert(t.replace(/<[^>]*>/g, '')); throw t; }
        return t;
    });
}
function load() {
    fetch('FlowManageAction!getFlowList.action?start=' + start + '&limit=' + limit).then(function (r) { return r.text(); }).then(function (t) {
        var data = evalJson(t), grid = document.getElementById('grid');
        rows = data.rows;
        grid.innerHTML = '';
        rows.forEach(function (f, i) {
            var tr = grid.insertRow(), ops = [['编辑', 'edit'], ['删除', 'del']];
            ops = f.deploymentId ? [['取消部署', 'undeploy'], ['按ID启动', 'startById'], ['按键启动', 'startByKey']].concat(ops) : [['部署', 'deploy']].concat(ops);
            [f.name, f.description, f.createDate, f.flowKey].forEach(function (v) { tr.insertCell().textContent = v == null ? '' : v; });
            tr.insertCell().innerHTML = ops.map(function (o) { return '<a href="javascript:' + o[1] + '(' + i + ')">' + o[0] + '</a>'; }).join(' ');
        });
        document.getElementById('pager').innerHTML = '共 ' + data.total + ' 条 '
            + (start > 0 ? '<a href="javascript:page(-1)">上一页</a> ' : '') + (start + limit < data.total ? '<a href="javascript:page(1)">下一页</a>' : '');
    });
}
function page(d) { start += d * limit; load(); }
function edit(i) {
    var f = rows[i], form = document.getElementById('form');
    fetch('FlowManageAction!getFlow.action?flowId=' + f.flowId).then(function (r) { return r.text(); }).then(function (xml) {
        form.flowId.value = f.flowId;
        form.name.value = f.name || '';
        form.description.value = f.description || '';
        form.xml.value = xml;
        document.getElementById('formTitle').textContent = '编辑：' + f.name;
        drawFlow(document.getElementById('chart'), xml);
    });
}
function newFlow() {
    var form = document.getElementById('form');
    form.reset();
    form.flowId.value = '';
    document.getElementById('formTitle').textContent = '新建流程定义';
    document.getElementById('chart').innerHTML = '';
}
function saveFlow() {
    var form = document.getElementById('form');
    if (!form.name.value || !form.xml.value) { alert('请填写名称和流程定义！'); return; }
    post('FlowManageAction!saveOrUpdateFlow.action', new FormData(form)).then(function (id) {
        if (id) form.flowId.value = id;
        alert('已保存');
        load();
    });
}
function deploy(i) { post('FlowManageAction!deploy.action', {flowId: rows[i].flowId}).then(load); }
function undeploy(i) {
    if (confirm('取消部署将删除该定义的全部流程实例及其历史，继续？')) post('FlowManageAction!delDeploy.action', {flowId: rows[i].flowId}).then(load);
}
function del(i) {
    if (confirm('删除流程定义“' + rows[i].name + '”？')) post('FlowManageAction!deleteFlow.action', {flowId: rows[i].flowId}).then(load);
}
function startById(i) { post('FlowManageAction!startFlow.action', {flowId: rows[i].flowKey}).then(function () { alert('已启动 ' + rows[i].flowKey); }); }
function startByKey(i) {
    var key = rows[i].flowKey.replace(/-\d+$/, '');
    post('FlowManageAction!startFlow.action', {flowKey: key}).then(function () { alert('已启动 ' + key + ' 的最新版本'); });
}
load();
</script>
</body>
</html>
