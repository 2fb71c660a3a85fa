<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>会议室查看</title><meta charset="UTF-8">
<script src="${pageContext.request.contextPath}/lawtone/js/office.js"></script>
</head>
<body>
${buttons}
<table border="1">
    <tr><td>会议室名称</td><td><c:out value="${model.name}"/></td></tr>
    <tr><td>会议室编号</td><td><c:out value="${model.num}"/></td></tr>
</table>
</body>
</html>
