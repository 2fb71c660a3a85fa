<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fmt" uri="http://java.sun.com/jsp/jstl/fmt" %>
<fmt:setLocale value="zh_CN"/>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html>
<head><title>请假待办</title><meta charset="UTF-8"></head>
<body>
${searchHtml}
${buttons}
<table border="1" width="100%">
    <tr><th></th><th>请假事由</th><th>开始日期</th><th>结束日期</th><th>申请人</th><th>当前步骤</th><th>到达时间</th><th>流程</th></tr>
    <c:forEach items="${list}" var="row">
        <tr>
            <td><input type="checkbox" name="ids" value="${row[1].id}" data-leave="${row[0].leaveId}"/></td>
            <td><a href="LeaveAction!edit.action?leaveId=${row[0].leaveId}&taskId=${row[1].id}&formId=${formId}"><c:out value="${row[0].cause}"/></a></td>
            <td><c:out value="${row[0].startTime}"/></td>
            <td><c:out value="${row[0].endTime}"/></td>
            <td><c:out value="${row[0].userName}"/></td>
            <td><c:out value="${row[1].name}"/></td>
            <td><fmt:formatDate value="${row[1].createTime}" pattern="yyyy-MM-dd HH:mm"/></td>
            <td><form method="post" action="LeaveAction!getProcessInstanceInfo.action"><input type="hidden" name="processId" value="<c:out value="${row[1].executionId}"/>"/>
                <button formaction="${ctx}/sys/leave/flowChart.jsp">流程图</button> <button>流转历史</button></form></td>
        </tr>
    </c:forEach>
</table>
${pageHtml}
<script src="${ctx}/js/common.js"></script>
<script>
var formId = '<c:out value="${formId}"/>';
function add() { location.href = 'LeaveAction!edit.action?formId=' + formId; }
function del() {
    var boxes = document.querySelectorAll('input[name=ids]:checked'), tasks = [], leaves = [];
    boxes.forEach(function (b) { tasks.push(b.value); leaves.push(b.getAttribute('data-leave')); });
    if (!tasks.length) { alert('请选择请假单！'); return; }
    if (!confirm('删除选中的请假单及其流程？')) return;
    fetch('LeaveAction!delete.action', {method: 'POST', body: new URLSearchParams({taskId: tasks.join(','), leaveId: leaves.join(',')})})
        .then(function (r) { return r.text(); }).then(function (t) {
            if (t.indexOf('操作失败') >= 0) alert(t.replace(/<[^>]*>/g, ''));
            location.reload();
        });
}
</script>
</body>
</html>
