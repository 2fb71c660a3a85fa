<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html>
<head><title>期限提醒</title><meta charset="UTF-8">
<script src="${ctx}/js/common.js"></script>
<script src="${ctx}/lawtone/js/casework.js"></script>
</head>
<body>
<c:if test="${buttonFlag}">${buttons}</c:if>
<form id="f">
    <input type="hidden" name="caseId" value="<c:out value='${param.caseId}'/>"/>
    <table border="1" id="rows">
        <tr><th>期限类别</th><th>时间点</th><th>提前提醒</th><th>说明</th><th>登记人</th><th></th></tr>
        <c:forEach items="${list}" var="t">
            <tr><td><input type="hidden" name="timingId" value="${t.timingId}"/><input name="type" value="<c:out value='${t.type}'/>"/></td>
                <td><input name="timPoint" value="<c:out value='${t.timPoint}'/>"/></td>
                <td><input name="beforeTime" size="4" value="<c:out value='${t.beforeTime}'/>"/>
                    <select name="beforeType">
                        <c:forEach items="分钟,小时,天" var="u"><option ${u == t.beforeType ? 'selected' : ''}>${u}</option></c:forEach>
                    </select></td>
                <td><c:out value="${t.detail}"/></td><td><c:out value="${t.createPeople}"/></td>
                <td><c:if test="${buttonFlag}"><a href="javascript:del('${t.timingId}')">删除</a></c:if></td></tr>
        </c:forEach>
        <c:if test="${buttonFlag}">
            <tr><td><input type="hidden" name="timingId" value=""/><input name="type"/></td>
                <td><input name="timPoint" placeholder="yyyy-MM-dd HH:mm"/></td>
                <td><input name="beforeTime" size="4" value="1"/>
                    <select name="beforeType"><option>分钟</option><option>小时</option><option selected>天</option></select></td>
                <td>（新增）</td><td></td><td></td></tr>
        </c:if>
    </table>
</form>
${pageHtml}
<script>
function save() {
    var f = document.getElementById('f'), rows = f.querySelectorAll('input[name=type]');
    var last = rows[rows.length - 1];
    if (last && last.value == '') {
        // The empty new row is not sent.
        var tr = last.parentNode.parentNode;
        tr.parentNode.removeChild(tr);
    }
    postForm(f, 'LawTimingAction!save.action', function () { location.reload(); });
}
function del(id) {
    if (confirm('删除该期限？')) {
        postParams('LawTimingAction!delete.action', { timingId: id }, function () { location.reload(); });
    }
}
</script>
</body>
</html>
