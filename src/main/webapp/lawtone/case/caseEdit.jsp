<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><head><meta charset="UTF-8"><title>案件</title><script src="js/common.js"></script></head>
<body>
<div>${buttons}</div>
<%@ include file="caseWork.jspf" %>
<form id="form">
<input type="hidden" name="caseId" value="<c:out value='${model.caseId}'/>"/>
<input type="hidden" name="status" value="<c:out value='${model.status}'/>"/>
<input type="hidden" name="totalType" value="<c:out value='${model.totalType}'/>"/>
<input type="hidden" name="cusId" value="<c:out value='${model.cusId}'/>"/>
<input type="hidden" name="approverName" value="<c:out value='${model.approverName}'/>"/>
<table border="1" cellspacing="0">
    <tr><th>案号</th><td><c:out value="${empty model.code ? '（保存时生成）' : model.code}"/></td>
        <th>案件类别</th><td><c:out value="${model.totalType}"/></td></tr>
    <tr><th>业务类型</th><td><select name="typeGroup" onchange="loadTypes()"></select></td>
        <th>案由</th><td><select name="type"></select></td></tr>
    <tr><th>委托人（客户）</th><td><input type="text" name="cusName" value="<c:out value='${model.cusName}'/>"/>
            <input type="button" value="选择" onclick="pickClient()"/><div id="clients"></div></td>
        <th>收案日期</th><td><input type="text" name="registerDate" value="<c:out value='${model.registerDate}'/>"/></td></tr>
    <tr><th>原告</th><td><input type="text" name="yuangao" value="<c:out value='${model.yuangao}'/>"/></td>
        <th>被告</th><td><input type="text" name="beigao" value="<c:out value='${model.beigao}'/>"/></td></tr>
    <tr><th>第三人</th><td><input type="text" name="three" value="<c:out value='${model.three}'/>"/></td>
        <th>程序</th><td><input type="text" name="prigram" value="<c:out value='${model.prigram}'/>"/></td></tr>
    <tr><th>受理机关</th><td><input type="text" name="acceptOrg" value="<c:out value='${model.acceptOrg}'/>"/></td>
        <th>标的额</th><td><input type="text" name="biaodiPrice" value="<c:out value='${model.biaodiPrice}'/>"/></td></tr>
    <tr><th>收费方式</th><td colspan="3">
        <c:forEach items="计件收费,计时收费,风险代理" var="t">
            <label><input type="checkbox" name="chargeType" value="${t}" ${model.chargeType.contains(t) ? 'checked' : ''}/>${t}</label>
        </c:forEach></td></tr>
    <tr><th>案情简介</th><td colspan="3"><textarea name="caseIntro" rows="3" cols="60"><c:out value="${model.caseIntro}"/></textarea></td></tr>
    <tr><th>收案审批人</th><td colspan="3"><select name="approver"><option value="">--请选择--</option></select></td></tr>
</table>
<h4>办案律师</h4>
<div id="lawyers">${lawyerHtml}</div>
<h4>相关人员</h4>
<div id="persons">${relatePersonHtml}</div>
</form>
<script>
var form = document.getElementById('form');
var tGroupDictId = '<c:out value="${tGroupDictId}"/>';
var typeGroup = '<c:out value="${model.typeGroup}"/>', type = '<c:out value="${model.type}"/>', approver = '<c:out value="${model.approver}"/>';
var groups = [];
function options(select, list, value, empty) {
    select.innerHTML = empty ? '<option value="">--无--</option>' : '';
    list.forEach(function (d) {
        var o = new Option(d.name, d.value, false, d.value == value);
        o.dataset.id = d.dictId;
        select.add(o);
    });
}
fetch('DictAction!getChildDicts.action?dictId=' + tGroupDictId).then(function (r) { return r.json(); }).then(function (list) {
    options(form.typeGroup, list, typeGroup, false);
    loadTypes();
});
function loadTypes() {
    var o = form.typeGroup.options[form.typeGroup.selectedIndex];
    if (!o) return;
    fetch('DictAction!getChildDicts.action?dictId=' + o.dataset.id).then(function (r) { return r.json(); }).then(function (list) {
        options(form.type, list, type, true);
    });
}
// The approvers are the users of the role 案件审批人.
fetch('TreeAction!getRoleUserTree.action?id=0800000000000000000000000000e002').then(function (r) { return r.text(); }).then(function (t) {
    evalJson(t).forEach(function (u) { form.approver.add(new Option(u.text, u.id, false, u.id == approver)); });
});
function pickClient() {
    var div = document.getElementById('clients');
    div.innerHTML = '';
    loadClients('*', div);
}
function loadClients(node, div) {
    fetch('LawClientAction!clientSelect.action?node=' + encodeURIComponent(node)).then(function (r) { return r.text(); }).then(function (t) {
        var ul = document.createElement('ul');
        evalJson(t).forEach(function (n) {
            var li = document.createElement('li'), a = document.createElement('a');
            a.href = 'javascript:void(0)';
            a.textContent = n.text;
            a.onclick = function () {
                if (n.leaf) { form.cusId.value = n.id; form.cusName.value = n.text; document.getElementById('clients').innerHTML = ''; }
                else if (!li.querySelector('ul')) loadClients(n.id, li);
            };
            li.appendChild(a);
            ul.appendChild(li);
        });
        div.appendChild(ul);
    });
}
/* lawyers (lawyerHtml) */
var lawyerSelect = null;
fetch('LawyerAction!getLawyerSelect.action').then(function (r) { return r.text(); }).then(function (t) { lawyerSelect = t; });
function rows(id) {
    return document.getElementById(id).querySelector('table').rows;
}
function uadd() {
    var table = document.getElementById('lawyers').querySelector('table'), tr = table.insertRow(-1);
    tr.innerHTML = '<td>' + (table.rows.length - 1) + '<input type="hidden" name="relatedLawyerId" value=""/></td>'
        + '<td>' + lawyerSelect + '<input type="hidden" name="lawyerName" value=""/></td>'
        + '<td><input type="text" name="lawyerPost" value="承办律师"/></td><td><span onclick="udel(this)">删除</span></td>';
}
function udel(span) {
    var tr = span.closest('tr'), id = tr.querySelector('input[name=relatedLawyerId]');
    if (id && id.value) fetch('LawRelatedLawyerAction!delete.action?relatedLawyerId=' + id.value);
    tr.remove();
}
function uremove() {
    var r = rows('lawyers');
    while (r.length > 1) udel(r[1].cells[0]);
}
/* related persons (relatePersonHtml) */
function cadd() {
    var table = document.getElementById('persons').querySelector('table'), tr = table.insertRow(-1);
    tr.innerHTML = '<td>' + (table.rows.length - 1) + '</td><td><input type="text" name="r_name"/></td>'
        + '<td><input type="text" name="r_phone"/></td><td><span onclick="cdel(this)">删除</span></td>';
}
function cdel(span) {
    var tr = span.closest('tr'), id = tr.querySelector('input[name=relateId]');
    if (id && id.value) fetch('LawRelatePersonAction!delete.action?relateId=' + id.value);
    tr.remove();
}
function cremove() {
    var r = rows('persons');
    while (r.length > 1) cdel(r[1].cells[0]);
}
function send(status) {
    var selects = form.querySelectorAll('select[name=lawyerId]');
    for (var i = 0; i < selects.length; i++) {
        selects[i].parentNode.querySelector('input[name=lawyerName]').value = selects[i].options[selects[i].selectedIndex].text;
    }
    form.approverName.value = form.approver.value ? form.approver.options[form.approver.selectedIndex].text : '';
    // 保存 keeps the case unsubmitted (a rejected case stays rejected), 保存并提交 sends it to the approver.
    form.status.value = status;
    var data = new URLSearchParams(new FormData(form));
    fetch('CaseAction!save.action', {method: 'POST', body: data}).then(function (r) { return r.text(); }).then(function (t) {
        if (t.indexOf('操作失败') >= 0) { alert('保存失败'); return; }
        var o = evalJson(t);
        if (o.status != 'success') { alert(o.status); return; }
        alert(status == '2' ? '已提交审批' : '保存成功');
        location.href = 'CaseAction!caseView.action?caseId=' + o.caseId;
    });
}
function save() {
    send('1');
}
function saveAndComplete() {
    if (!form.approver.value) { alert('请选择收案审批人'); return; }
    if (rows('lawyers').length < 2) { alert('请添加办案律师'); return; }
    send('2');
}
function checkConflict() {
    var q = new URLSearchParams({flag: '1', cusName: form.cusName.value, yuangao: form.yuangao.value, beigao: form.beigao.value, three: form.three.value});
    fetch('CaseAction!clashCheck2.action', {method: 'POST', body: q}).then(function (r) { return r.text(); }).then(function (t) {
        if (t == '0') alert('未发现冲突案件');
        else if (confirm('发现 ' + t + ' 件可能冲突的案件，查看？')) window.open('CaseAction!clashCheck3.action?' + q.toString());
    });
}
function cancle() {
    history.back();
}
</script>
</body></html>
