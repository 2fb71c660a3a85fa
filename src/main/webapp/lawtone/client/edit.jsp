<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><head><meta charset="UTF-8"><title>客户</title><script src="js/common.js"></script></head>
<body>
<div>${buttons}</div>
<c:if test="${not flag}"><p>只有创建人可以修改此客户。</p></c:if>
<c:if test="${not empty model.clientId}"><p><a href="CaseAction!getCaseByCustomerId.action?supId=${model.clientId}">该客户的案件</a></p></c:if>
<form id="form">
<input type="hidden" name="clientId" value="<c:out value='${model.clientId}'/>"/>
<input type="hidden" name="teamId" value="<c:out value='${empty model.lawTeam ? param.teamId : model.lawTeam.teamId}'/>"/>
<input type="hidden" name="createUserId" value="<c:out value='${model.createUserId}'/>"/>
<input type="hidden" name="createUserName" value="<c:out value='${model.createUserName}'/>"/>
<table border="1" cellspacing="0">
    <tr><th>客户编号</th><td><c:out value="${empty model.code ? '（保存时生成）' : model.code}"/></td>
        <th>客户名称</th><td><input type="text" name="name" value="<c:out value='${model.name}'/>"/></td></tr>
    <tr><th>客户类型</th><td><select name="type" onchange="showType()">
            <option value="企业客户">企业客户</option>
            <option value="个人客户" ${model.type == '个人客户' ? 'selected' : ''}>个人客户</option></select></td>
        <th>客户状态</th><td><input type="text" name="status" value="<c:out value='${model.status}'/>"/></td></tr>
    <tr><th>常年法律顾问</th><td><input type="text" name="legalAdviser" value="<c:out value='${model.legalAdviser}'/>"/></td>
        <th>联系人</th><td><input type="text" name="linkMan" value="<c:out value='${model.linkMan}'/>"/></td></tr>
    <tr><th>电话</th><td><input type="text" name="phone" value="<c:out value='${model.phone}'/>"/></td>
        <th>手机</th><td><input type="text" name="mobile" value="<c:out value='${model.mobile}'/>"/></td></tr>
    <tr><th>电子邮件</th><td><input type="text" name="email" value="<c:out value='${model.email}'/>"/></td>
        <th>通信地址</th><td><input type="text" name="address" value="<c:out value='${model.address}'/>"/></td></tr>
    <tr><th>客户有效期</th><td><input type="text" name="usefulTime" value="<c:out value='${model.usefulTime}'/>"/></td>
        <th>可见范围</th><td><select name="isAllSee"><option value="1">所有人</option>
            <option value="2" ${model.isAllSee == '2' ? 'selected' : ''}>仅创建人</option></select></td></tr>
</table>
<div id="companyPart">
<h4>企业信息</h4>
<input type="hidden" name="companyId" value="<c:out value='${company.companyId}'/>"/>
<table border="1" cellspacing="0">
    <tr><th>企业名称</th><td><input type="text" name="companyName" value="<c:out value='${company.companyName}'/>"/></td>
        <th>法定代表人</th><td><input type="text" name="fddbr" value="<c:out value='${company.fddbr}'/>"/></td></tr>
    <tr><th>营业执照</th><td><input type="text" name="yyzz" value="<c:out value='${company.yyzz}'/>"/></td>
        <th>注册资本</th><td><input type="text" name="zczb" value="<c:out value='${company.zczb}'/>"/></td></tr>
    <tr><th>行业</th><td><input type="text" name="hy" value="<c:out value='${company.hy}'/>"/></td>
        <th>企业电话</th><td><input type="text" name="companyTel" value="<c:out value='${company.companyTel}'/>"/></td></tr>
    <tr><th>地址</th><td colspan="3"><input type="text" name="companyPlace" value="<c:out value='${company.companyPlace}'/>"/></td></tr>
</table>
<h4>企业联系人</h4>
<div id="companyContents">${companyHtml}</div>
</div>
<div id="personPart">
<h4>个人信息</h4>
<input type="hidden" name="personId" value="<c:out value='${person.personId}'/>"/>
<table border="1" cellspacing="0">
    <tr><th>性别</th><td><input type="text" name="sex" value="<c:out value='${person.sex}'/>"/></td>
        <th>出生日期</th><td><input type="text" name="birthday" value="<c:out value='${person.birthday}'/>"/></td></tr>
    <tr><th>身份证号</th><td><input type="text" name="cardId" value="<c:out value='${person.cardId}'/>"/></td>
        <th>职业</th><td><input type="text" name="job" value="<c:out value='${person.job}'/>"/></td></tr>
    <tr><th>工作单位</th><td><input type="text" name="workUnit" value="<c:out value='${person.workUnit}'/>"/></td>
        <th>单位电话</th><td><input type="text" name="workTel" value="<c:out value='${person.workTel}'/>"/></td></tr>
</table>
<h4>个人联系人</h4>
<div id="personContents">${personHtml}</div>
</div>
</form>
<script>
var canEdit = ${flag ? 'true' : 'false'};
function showType() {
    var person = document.getElementById('form').type.value == '个人客户';
    document.getElementById('companyPart').style.display = person ? 'none' : '';
    document.getElementById('personPart').style.display = person ? '' : 'none';
}
function table(id) {
    return document.getElementById(id).querySelector('table');
}
function addRow(id, cells) {
    var tr = table(id).insertRow(-1);
    tr.innerHTML = '<td>' + table(id).rows.length + '</td>' + cells.map(function (c) { return '<td>' + c + '</td>'; }).join('');
}
function text(name) { return '<input type="text" name="' + name + '"/>'; }
/* company contacts (companyHtml) */
function uadd1() {
    addRow('companyContents', ['<input type="hidden" name="ccId" value=""/>' + text('contentName'), text('zjhm'), text('contentBirthday'),
        text('contentZW'), text('contentTel'), text('contentPhone'), text('contentEmail'), '<span onclick="udel1(this)">删除</span>']);
}
function udel1(span) {
    var tr = span.closest('tr'), id = tr.querySelector('input[name=ccId]');
    if (id && id.value) fetch('LawClientAction!delCompany.action?ccId=' + id.value);
    tr.remove();
}
function uremove1() {
    var rows = table('companyContents').querySelectorAll('tr');
    for (var i = 1; i < rows.length; i++) udel1(rows[i].cells[0]);
}
/* person contacts (personHtml) */
function uadd2() {
    addRow('personContents', ['<input type="hidden" name="pcId" value=""/>' + text('contentName'), text('zjhm'),
        '<select name="contentSex"><option value="M">男</option><option value="F">女</option></select>', text('contentBirthday'),
        text('qsgx'), text('contentTel'), text('workSchool'), text('contentAddress'), '<span onclick="udel2(this)">删除</span>']);
}
function udel2(span) {
    var tr = span.closest('tr'), id = tr.querySelector('input[name=pcId]');
    if (id && id.value) fetch('LawClientAction!delPerson.action?pcId=' + id.value);
    tr.remove();
}
function uremove2() {
    var rows = table('personContents').querySelectorAll('tr');
    for (var i = 1; i < rows.length; i++) udel2(rows[i].cells[0]);
}
function save() {
    var form = document.getElementById('form');
    if (!canEdit) { alert('只有创建人可以修改此客户'); return; }
    if (!form.name.value) { alert('请输入客户名称'); return; }
    // Only the part of the chosen client type is sent: both contact tables use the same field names.
    var hidden = document.getElementById(form.type.value == '个人客户' ? 'companyPart' : 'personPart');
    var data = new URLSearchParams();
    Array.prototype.forEach.call(form.elements, function (e) {
        if (e.name && !hidden.contains(e)) data.append(e.name, e.value);
    });
    fetch('LawClientAction!save.action', {method: 'POST', body: data}).then(function (r) {
        if (!r.ok) { alert('保存失败'); return; }
        alert('保存成功');
        if (parent.showList) parent.showList(); else history.back();
    });
}
function cancle() {
    history.back();
}
showType();
</script>
</body></html>
