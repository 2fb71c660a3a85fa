<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><head><meta charset="UTF-8"><title>案件交接</title><script src="js/common.js"></script></head>
<body>
<div>${buttons}</div>
${searchHtml}
<table border="1" cellspacing="0" width="100%">
    <tr><th></th><th>交接案件</th><th>转交人</th><th>接交人</th><th>审批人</th><th>转交原因</th><th>状态</th><th>更新时间</th></tr>
    <c:forEach items="${list}" var="t">
        <tr>
            <td><input type="checkbox" name="ids" value="${t.transferId}"/></td>
            <td><a href="LawCaseTransferAction!edit.action?transferId=${t.transferId}"><c:out value="${t.lawCaseNames}"/></a></td>
            <td><c:out value="${t.transferPeople}"/></td>
            <td><c:out value="${t.toPeople}"/></td>
            <td><c:out value="${t.checkPeoples}"/></td>
            <td><c:out value="${t.reason}"/></td>
            <td><%@ include file="status.jspf" %></td>
            <td><c:out value="${t.updateDate}"/></td>
        </tr>
    </c:forEach>
</table>
${pageHtml}
<script>
function checkedIds() {
    var boxes = document.querySelectorAll('input[name=ids]:checked'), ids = [];
    for (var i = 0; i < boxes.length; i++) ids.push(boxes[i].value);
    return ids;
}
function add() {
    location.href = 'LawCaseTransferAction!edit.action';
}
function edit() {
    var ids = checkedIds();
    if (ids.length != 1) { alert('请选择一条交接'); return; }
    location.href = 'LawCaseTransferAction!edit.action?transferId=' + ids[0];
}
function del() {
    var ids = checkedIds();
    if (ids.length == 0) { alert('请选择交接'); return; }
    if (!confirm('确定删除选中的交接？')) return;
    fetch('LawCaseTransferAction!delete.action?transferId=' + ids.join(',')).then(function () { location.reload(); });
}
</script>
</body></html>
