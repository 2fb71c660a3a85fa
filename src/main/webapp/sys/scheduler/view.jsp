<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><meta charset="UTF-8"><title>日程</title></head>
<body>
${buttons}
<table border="1">
    <tr><td>事项：</td><td><c:out value="${model.text}"/></td></tr>
    <tr><td>说明：</td><td><c:out value="${model.details}"/></td></tr>
    <tr><td>开始：</td><td><c:out value="${model.startDate}"/></td></tr>
    <tr><td>结束：</td><td><c:out value="${model.endDate}"/></td></tr>
</table>
<script>
function cancle() { history.back(); }
</script>
</body>
</html>
