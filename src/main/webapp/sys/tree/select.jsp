<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>选择</title><meta charset="UTF-8"></head>
<body>
<%-- selMap: id -> name of the roles or positions to choose from. --%>
<c:forEach items="${selMap}" var="e">
    <div><label><input type="${param.multi == '1' ? 'checkbox' : 'radio'}" name="pick" value="<c:out value="${e.key}"/>" title="<c:out value="${e.value}"/>"/><c:out value="${e.value}"/></label></div>
</c:forEach>
<p><button onclick="ok()">确定</button> <button onclick="window.close()">取消</button></p>
<script>
function ok() {
    var ids = [], names = [];
    document.querySelectorAll('input[name=pick]:checked').forEach(function (c) { ids.push(c.value); names.push(c.title); });
    window.opener.HT_SELECT.done(ids, names);
    window.close();
}
</script>
</body>
</html>
