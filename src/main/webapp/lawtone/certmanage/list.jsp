<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>证照管理</title><meta charset="UTF-8">
<script src="${pageContext.request.contextPath}/js/common.js"></script>
<script src="${pageContext.request.contextPath}/lawtone/js/office.js"></script>
<script>var A = 'CertManageAction', K = 'certManageId';</script>
</head>
<body>
${searchHtml}
${buttons}
<table border="1" width="100%">
    <tr><th><input type="checkbox" onclick="checkAll(this)"/></th><th>证照编号</th><th>证照名称</th><th>类别</th><th>发证单位</th>
        <th>所属机构</th><th>持有人</th><th>到期日</th></tr>
    <c:forEach items="${list}" var="r">
        <tr><td><input type="checkbox" name="ids" value="${r.certManageId}"/></td><td><c:out value="${r.certNum}"/></td>
            <td><a href="CertManageAction!view.action?certManageId=${r.certManageId}"><c:out value="${r.certName}"/></a></td>
            <td><c:out value="${r.certType}"/></td><td><c:out value="${r.certUnit}"/></td><td><c:out value="${r.orgName}"/></td>
            <td><c:out value="${r.lawyerName}"/></td><td><c:out value="${r.dueDate}"/></td></tr>
    </c:forEach>
</table>
${pageHtml}
</body>
</html>
