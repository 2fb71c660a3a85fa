<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<html><head><meta charset="UTF-8"><title>案件列表</title><script src="js/common.js"></script></head>
<body>
<%@ include file="search.jspf" %>
<table border="1" cellspacing="0" width="100%">
    <tr><th></th><th><a href="javascript:sort('code')">案号</a></th><th><a href="javascript:sort('caseView')">案件名称</a></th>
        <th><a href="javascript:sort('totalType')">案件类别</a></th><th><a href="javascript:sort('cusName')">客户</a></th>
        <th>办理律师</th><th><a href="javascript:sort('registerDate')">收案日期</a></th><th><a href="javascript:sort('status')">状态</a></th></tr>
    <c:forEach items="${list}" var="c">
        <tr>
            <td><input type="checkbox" name="ids" value="${c.caseId}"/></td>
            <td><c:out value="${c.code}"/></td>
            <td><a href="CaseAction!caseView.action?caseId=${c.caseId}&formFlag=<c:out value='${formFlag}'/>" target="_parent"><c:out value="${c.caseView}"/></a></td>
            <td><c:out value="${c.totalType}"/> <c:out value="${c.typeGroup}"/> <c:out value="${c.type}"/></td>
            <td><c:out value="${c.cusName}"/></td>
            <td><c:out value="${c.name}"/></td>
            <td><c:out value="${c.registerDate}"/></td>
            <td><%@ include file="status.jspf" %></td>
        </tr>
    </c:forEach>
</table>
${pageHtml}
</body></html>
