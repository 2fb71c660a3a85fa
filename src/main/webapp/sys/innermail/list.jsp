<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<c:set var="type" value="${param.type}"/>
<html>
<head><meta charset="UTF-8"><title>邮件列表</title><script src="${ctx}/js/common.js"></script></head>
<body>
<h4>${type == 'send' ? '发件箱' : type == 'drafts' ? '草稿箱' : type == 'waste' ? '废件箱' : '收件箱'}</h4>
<div>
    <c:if test="${type == 'send' || type == 'receive'}"><button onclick="op('updateInnerMail')">移入废件箱</button></c:if>
    <c:if test="${type == 'waste'}"><button onclick="op('callbackInnerMail')">恢复</button></c:if>
    <button onclick="op('delete')">彻底删除</button>
</div>
<table border="1" width="100%">
    <tr><th><input type="checkbox" onclick="checkAll(this.checked)"/></th><th>主题</th><th>发件人</th><th>收件人</th><th>时间</th><th>状态</th></tr>
    <c:forEach items="${list}" var="m">
        <tr>
            <td><input type="checkbox" name="ids" value="<c:out value='${m.innerMailId}'/>"/></td>
            <td><a href="<c:url value='/InnerMailAction!edit.action'><c:param name='type' value='${type}'/><c:param name='isRead' value='${m.isRead}'/><c:param name='innerMailId' value='${m.innerMailId}'/></c:url>"><c:out value="${m.mailTitle}"/></a></td>
            <td><c:out value="${m.senderName}"/></td>
            <td><c:out value="${m.allReceiverName}"/></td>
            <td><c:out value="${m.sendDate}"/></td>
            <td>${m.isRead == '1' ? '未读' : '已读'}</td>
        </tr>
    </c:forEach>
</table>
${pageHtml}
<script>
var ctx = '${ctx}';
function checkAll(on) {
    document.querySelectorAll('input[name=ids]').forEach(function (e) { e.checked = on; });
}
// Moves to the waste box, recalls from it, or deletes the checked mails.
function op(method) {
    var ids = [];
    document.querySelectorAll('input[name=ids]:checked').forEach(function (e) { ids.push(e.value); });
    if (ids.length == 0) { alert('请选择邮件'); return; }
    if (method == 'delete' && !confirm('确定删除？')) return;
    fetch(ctx + '/InnerMailAction!' + method + '.action', {method: 'POST', body: new URLSearchParams({innerMailId: ids.join(',')})})
        .then(function () { location.reload(); });
}
</script>
</body>
</html>
