<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fmt" uri="http://java.sun.com/jsp/jstl/fmt" %>
<html>
<head><meta charset="UTF-8"><title>日程</title></head>
<body>
${buttons}
<table border="1">
    <tr><td>事项：</td><td><c:out value="${model.text}"/></td></tr>
    <tr><td>说明：</td><td><c:out value="${model.details}"/></td></tr>
    <tr><td>开始：</td><td><fmt:formatDate value="${model.startDate}" pattern="yyyy-MM-dd HH:mm"/></td></tr>
    <tr><td>结束：</td><td><fmt:formatDate value="${model.endDate}" pattern="yyyy-MM-dd HH:mm"/></td></tr>
</table>
<script>
function cancle() { history.back(); }
</script>
</body>
</html>
