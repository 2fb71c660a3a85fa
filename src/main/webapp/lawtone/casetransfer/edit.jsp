<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><head><meta charset="UTF-8"><title>案件交接</title><script src="js/common.js"></script></head>
<body>
<div>${buttons}</div>
<form id="form">
<input type="hidden" name="transferId" value="<c:out value='${model.transferId}'/>"/>
<input type="hidden" name="status" value="<c:out value='${model.status}'/>"/>
<input type="hidden" name="transferPeople" value="<c:out value='${model.transferPeople}'/>"/>
<input type="hidden" name="transferPeopleId" value="<c:out value='${model.transferPeopleId}'/>"/>
<input type="hidden" name="lawCaseIds" value="<c:out value='${model.lawCaseIds}'/>"/>
<input type="hidden" name="lawCaseNum" value="<c:out value='${model.lawCaseNum}'/>"/>
<input type="hidden" name="toPeople" value="<c:out value='${model.toPeople}'/>"/>
<input type="hidden" name="checkPeoples" value="<c:out value='${model.checkPeoples}'/>"/>
<input type="hidden" name="checkPeopleIds" value="<c:out value='${model.checkPeopleIds}'/>"/>
<table border="1" cellspacing="0">
    <tr><th>交接案件</th><td colspan="3"><input type="text" name="lawCaseNames" size="60" readonly value="<c:out value='${model.lawCaseNames}'/>"/>
        <input type="button" value="选择我的案件" onclick="window.open('CaseAction!caseSelect.action?status=my')"/></td></tr>
    <tr><th>转交人</th><td><c:out value="${model.transferPeople}"/></td>
        <th>接交人</th><td><select id="to" name="toPeopleId"><option value="">--请选择--</option></select></td></tr>
    <tr><th>审批人</th><td colspan="3" id="checkers">（不选则由接交人确认后直接完成）</td></tr>
    <tr><th>转交时间</th><td><input type="text" name="transferTime" value="<c:out value='${model.transferTime}'/>"/></td>
        <th>期限</th><td><input type="text" name="deanline" value="<c:out value='${model.deanline}'/>"/></td></tr>
    <tr><th>是否紧急</th><td colspan="3"><select name="isUrgent"><option value="否">否</option>
        <option value="是" ${model.isUrgent == '是' ? 'selected' : ''}>是</option></select></td></tr>
    <tr><th>转交原因</th><td colspan="3"><textarea name="reason" rows="3" cols="60"><c:out value="${model.reason}"/></textarea></td></tr>
</table>
<c:if test="${not empty model.checkPeopleIdea}"><p>审批意见：<c:out value="${model.checkPeopleIdea}"/></p></c:if>
</form>
<%@ include file="send.jspf" %>
<script>
var form = document.getElementById('form');
function users(role, fn) {
    fetch('TreeAction!getRoleUserTree.action?id=' + role).then(function (r) { return r.text(); }).then(function (t) { fn(evalJson(t)); });
}
// Receivers: the users of the role 律师; approvers: the users of the role 案件审批人.
users('0800000000000000000000000000e001', function (list) {
    var sel = document.getElementById('to');
    list.forEach(function (u) {
        if (u.id != form.transferPeopleId.value) sel.add(new Option(u.text, u.id, false, u.id == '<c:out value="${model.toPeopleId}"/>'));
    });
});
users('0800000000000000000000000000e002', function (list) {
    var td = document.getElementById('checkers'), ids = form.checkPeopleIds.value.split(',');
    list.forEach(function (u) {
        var l = document.createElement('label');
        l.innerHTML = '<input type="checkbox" name="checker" value="' + u.id + '"' + (ids.indexOf(u.id) >= 0 ? ' checked' : '') + '/>';
        l.appendChild(document.createTextNode(u.text));
        td.appendChild(l);
    });
});
/* called by the case picker */
function selectCases(cases) {
    form.lawCaseIds.value = cases.map(function (c) { return c.id; }).join("','");
    form.lawCaseNames.value = cases.map(function (c) { return c.name; }).join(',');
    form.lawCaseNum.value = cases.length;
}
function fill() {
    var to = document.getElementById('to');
    if (!form.lawCaseIds.value) { alert('请选择交接案件'); return false; }
    if (!to.value) { alert('请选择接交人'); return false; }
    form.toPeople.value = to.options[to.selectedIndex].text;
    var checked = form.querySelectorAll('input[name=checker]:checked');
    form.checkPeopleIds.value = Array.prototype.map.call(checked, function (c) { return c.value; }).join(',');
    form.checkPeoples.value = Array.prototype.map.call(checked, function (c) { return c.parentNode.textContent; }).join(',');
    return true;
}
function save() {
    if (fill()) send('0');
}
function saveAndSubmit() {
    if (fill()) send('1');
}
</script>
</body></html>
