<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><head><meta charset="UTF-8"><title>案件</title><script src="js/common.js"></script></head>
<body>
<div>${buttons}</div>
<%@ include file="caseWork.jspf" %>
<%@ include file="caseInfo.jspf" %>
<form id="form" enctype="multipart/form-data">
<input type="hidden" name="caseId" value="<c:out value='${model.caseId}'/>"/>
<c:choose>
<c:when test="${model.status == '2'}">
    <p>审批意见<br/><textarea name="approverIdea" rows="3" cols="60"></textarea></p>
</c:when>
<c:when test="${model.status == '4' || model.status == '6'}">
    <p>结案申请：结案方式 <input type="text" name="finallyerType"/> 结案日期 <input type="text" name="finallyerDate"/>
        结案审批人 <select name="finallyerApprover"><option value="">--请选择--</option></select>
        <input type="hidden" name="finallyerApproverName"/><br/>
        结案说明<br/><textarea name="finallyerIdea" rows="3" cols="60"></textarea></p>
</c:when>
<c:when test="${model.status == '5'}">
    <p>结案审批意见<br/><textarea name="finallyerIdea" rows="3" cols="60"></textarea>
        <input type="hidden" name="finallyerType" value="<c:out value='${model.finallyerType}'/>"/>
        <input type="hidden" name="finallyerDate" value="<c:out value='${model.finallyerDate}'/>"/></p>
</c:when>
<c:when test="${model.status == '7' || model.status == '9'}">
    <p>归档：归档号 <input type="text" name="guidangCode"/> 归档日期 <input type="text" name="guidangDate"/><br/>
        归档意见<br/><textarea name="guidangIdea" rows="3" cols="60"></textarea></p>
</c:when>
</c:choose>
<c:if test="${not empty fileHtml}"><h4>附件</h4><div id="files">${fileHtml}</div></c:if>
</form>
<script>
var form = document.getElementById('form');
if (form.finallyerApprover) {
    fetch('TreeAction!getRoleUserTree.action?id=0800000000000000000000000000e002').then(function (r) { return r.text(); }).then(function (t) {
        evalJson(t).forEach(function (u) { form.finallyerApprover.add(new Option(u.text, u.id)); });
    });
}
/* attachments (fileHtml): rows with a file input are sent with the status change */
function uadd1(name) {
    var table = document.getElementById('tb_' + name), tr = table.insertRow(-1);
    tr.innerHTML = '<td>' + (table.rows.length - 1) + '</td><td colspan="3"><input type="file" name="' + name + '"/></td>'
        + '<td><span onclick="udel(this)">删除</span></td>';
}
function udel(span) {
    span.closest('tr').remove();
}
function uremove1(name) {
    var rows = document.getElementById('tb_' + name).rows;
    while (rows.length > 1) rows[1].remove();
}
function changeStatus(operation) {
    if (operation == '结案申请' && !form.finallyerApprover.value) { alert('请选择结案审批人'); return; }
    if (form.finallyerApprover && form.finallyerApprover.value) {
        form.finallyerApproverName.value = form.finallyerApprover.options[form.finallyerApprover.selectedIndex].text;
    }
    var data = new FormData(form);
    data.append('operation', operation);
    fetch('CaseAction!changeStatus.action', {method: 'POST', body: data}).then(function (r) { return r.text(); }).then(function (t) {
        if (t.indexOf('操作失败') >= 0) { alert('操作失败'); return; }
        alert(operation + '：已完成');
        location.reload();
    });
}
function cancle() {
    history.back();
}
</script>
</body></html>
