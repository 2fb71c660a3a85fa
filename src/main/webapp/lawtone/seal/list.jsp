<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>用印申请</title><meta charset="UTF-8">
<script src="${pageContext.request.contextPath}/js/common.js"></script>
<script src="${pageContext.request.contextPath}/lawtone/js/office.js"></script>
<script>var A = 'LawSealAction', K = 'sealId';</script>
</head>
<body>
${searchHtml}
${buttons}
<table border="1" width="100%">
    <tr><th><input type="checkbox" onclick="checkAll(this)"/></th><th>印章类别</th><th>用印事由</th><th>申请人</th><th>申请时间</th>
        <th>经办人</th><th>审核人</th></tr>
    <c:forEach items="${list}" var="r">
        <tr><td><input type="checkbox" name="ids" value="${r.sealId}"/></td><td><c:out value="${r.sealType}"/></td>
            <td><a href="LawSealAction!view.action?sealId=${r.sealId}"><c:out value="${r.sealCase}"/></a></td>
            <td><c:out value="${r.applyPerson}"/></td><td><c:out value="${r.applyDate}"/></td>
            <td><c:out value="${r.managerPerson}"/></td><td><c:out value="${r.checkPerson}"/></td></tr>
    </c:forEach>
</table>
${pageHtml}
</body>
</html>
