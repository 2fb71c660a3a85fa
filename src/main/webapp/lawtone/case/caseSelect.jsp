<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<html><head><meta charset="UTF-8"><title>选择案件</title><script src="js/common.js"></script></head>
<body>
<%@ include file="search.jspf" %>
<table border="1" cellspacing="0" width="100%">
    <tr><th></th><th>案号</th><th>案件名称</th><th>客户</th><th>办理律师</th><th>状态</th></tr>
    <c:forEach items="${list}" var="c">
        <tr>
            <td><input type="checkbox" name="ids" value="${c.caseId}" data-name="<c:out value='${c.caseView}'/>" data-code="<c:out value='${c.code}'/>"/></td>
            <td><c:out value="${c.code}"/></td>
            <td><c:out value="${c.caseView}"/></td>
            <td><c:out value="${c.cusName}"/></td>
            <td><c:out value="${c.name}"/></td>
            <td><%@ include file="status.jspf" %></td>
        </tr>
    </c:forEach>
</table>
${pageHtml}
<input type="button" value="确定" onclick="choose()"/>
<script>
/* Hands the checked cases ({id, name, code}) to selectCases() of the page that opened or holds this picker. */
function choose() {
    var boxes = document.querySelectorAll('input[name=ids]:checked'), cases = [];
    for (var i = 0; i < boxes.length; i++) cases.push({id: boxes[i].value, name: boxes[i].dataset.name, code: boxes[i].dataset.code});
    var target = window.opener || window.parent;
    if (target && target.selectCases) target.selectCases(cases);
    if (window.opener) window.close();
}
</script>
</body></html>
