<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<html><head><meta charset="UTF-8"><title>案件收费</title><script src="js/common.js"></script></head>
<body>
<%@ include file="search.jspf" %>
<table border="1" cellspacing="0" width="100%">
    <tr><th>案号</th><th>案件名称</th><th>客户</th><th>办理律师</th><th>应收金额</th><th>已收金额</th><th>状态</th><th></th></tr>
    <c:forEach items="${list}" var="c">
        <tr>
            <td><c:out value="${c.code}"/></td>
            <td><c:out value="${c.caseView}"/></td>
            <td><c:out value="${c.cusName}"/></td>
            <td><c:out value="${c.name}"/></td>
            <td><c:out value="${c.payment.requireMoney}"/></td>
            <td><c:out value="${c.payment.alreadyMoney}"/></td>
            <td><%@ include file="status.jspf" %></td>
            <td><a href="LawPaymentAction!edit.action?caseId=${c.caseId}">收费</a></td>
        </tr>
    </c:forEach>
</table>
${pageHtml}
</body></html>
