<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><head><meta charset="UTF-8"><title>客户的案件</title><script src="js/common.js"></script></head>
<body>
<table border="1" cellspacing="0" width="100%">
    <tr><th>案号</th><th>案件名称</th><th>案件类别</th><th>收案日期</th><th>状态</th></tr>
    <c:forEach items="${list}" var="c">
        <tr>
            <td><c:out value="${c.code}"/></td>
            <td><a href="CaseAction!view.action?caseId=${c.caseId}"><c:out value="${c.caseView}"/></a></td>
            <td><c:out value="${c.totalType}"/> <c:out value="${c.typeGroup}"/></td>
            <td><c:out value="${c.registerDate}"/></td>
            <td><%@ include file="status.jspf" %></td>
        </tr>
    </c:forEach>
</table>
</body></html>
