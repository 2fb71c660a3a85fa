<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>函件传真</title><meta charset="UTF-8">
<script src="${pageContext.request.contextPath}/js/common.js"></script>
<script src="${pageContext.request.contextPath}/lawtone/js/office.js"></script>
<script>var A = 'LawFaxMailAction', K = 'faxMailId';</script>
</head>
<body>
${searchHtml}
${buttons}
<table border="1" width="100%">
    <tr><th><input type="checkbox" onclick="checkAll(this)"/></th><th>函件类别</th><th>收发</th><th>日期</th><th>经办人</th></tr>
    <c:forEach items="${list}" var="r">
        <tr><td><input type="checkbox" name="ids" value="${r.faxMailId}"/></td>
            <td><a href="LawFaxMailAction!view.action?faxMailId=${r.faxMailId}"><c:out value="${r.faxMailType}"/></a></td>
            <td><c:out value="${r.srType}"/></td><td><c:out value="${r.faxMailDate}"/></td><td><c:out value="${r.managerPerson}"/></td></tr>
    </c:forEach>
</table>
${pageHtml}
</body>
</html>
