<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<%-- A new request, or the current task of one: the applicant's task (form "first") may change the
     fields; the outcome buttons are the task's transitions. --%>
<c:set var="editable" value="${empty param.taskId || taskForm == 'first'}"/>
<html>
<head><title>请假单</title><meta charset="UTF-8"></head>
<body>
${buttons}
<form id="form" onsubmit="return false">
    <input type="hidden" name="leaveId" value="<c:out value="${model.leaveId}"/>"/>
    <input type="hidden" name="taskId" value="<c:out value="${param.taskId}"/>"/>
    <input type="hidden" name="outcome"/>
    <table>
        <tr><td>申请人</td><td><c:out value="${empty model.userName ? sessionScope.HT_USER.name : model.userName}"/></td></tr>
        <tr><td>请假事由</td><td><textarea name="cause" cols="50" rows="3" ${editable ? '' : 'readonly'}><c:out value="${model.cause}"/></textarea></td></tr>
        <tr><td>开始日期</td><td><input name="startTime" value="<c:out value="${model.startTime}"/>" ${editable ? '' : 'readonly'} placeholder="yyyy-MM-dd"/></td></tr>
        <tr><td>结束日期</td><td><input name="endTime" value="<c:out value="${model.endTime}"/>" ${editable ? '' : 'readonly'} placeholder="yyyy-MM-dd"/></td></tr>
        <c:if test="${empty param.taskId}">
            <tr><td></td><td><label><input type="checkbox" name="complete" value="1"/> 保存后直接提交</label></td></tr>
        </c:if>
        <c:if test="${not empty param.taskId}">
            <tr><td>办理意见</td><td><textarea name="sign" cols="50" rows="3"></textarea></td></tr>
        </c:if>
    </table>
</form>
<div id="delegate" style="display:none">
    <p>请选择下一步处理人：</p>
    <div id="delegateArea"></div>
    <button type="button" onclick="delegate()">确定</button>
</div>
<script>
var form = document.getElementById('form'), formId = '<c:out value="${formId}"/>';
function post(url, data) {
    return fetch(url, {method: 'POST', body: data}).then(function (r) { return r.text(); }).then(function (t) {
        if (t.indexOf('操作失败') >= 0) { alert(t.replace(/<[^>]*>/g, '')); throw t; }
        return t;
    });
}
function done() { location.href = 'LeaveAction!list.action?formId=' + formId; }
function cancle() { done(); }
/* Saves the request; a new one starts its process (and is submitted at once when ticked). */
function save() {
    if (!form.cause.value) { alert('请填写请假事由！'); return; }
    form.outcome.value = '';
    post('LeaveAction!save.action', new URLSearchParams(new FormData(form))).then(function () { alert('已保存'); done(); });
}
/* An outcome button: when the process presets whom the next step may go to, the choice is asked first. */
function jbpmOutcome(outcome) {
    form.outcome.value = outcome;
    post('LeaveAction!getAutoDelegateArea.action', new URLSearchParams(new FormData(form))).then(function (t) {
        if (t == 'noDelegate') { alert('已' + outcome); done(); return; }
        document.getElementById('delegateArea').innerHTML = t;
        document.getElementById('delegate').style.display = '';
    });
}
function delegate() {
    var data = new URLSearchParams(new FormData(form));
    document.querySelectorAll('#delegateForm input:checked').forEach(function (c) { data.append(c.name, c.value); });
    if (!data.has('users') && !data.has('groups')) { alert('请选择处理人！'); return; }
    post('LeaveAction!save.action', data).then(function () { alert('已' + form.outcome.value); done(); });
}
</script>
</body>
</html>
