<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>选择模块</title><meta charset="UTF-8"></head>
<body>
<%-- selMap: module id -> name. The page that opened this window gets the choice through moduleChosen(id, name). --%>
<ul>
    <c:forEach items="${selMap}" var="m">
        <li><label><input type="radio" name="moduleId" value="${m.key}" data-name="<c:out value="${m.value}"/>"/><c:out value="${m.value}"/></label></li>
    </c:forEach>
</ul>
<button onclick="choose()">确定</button>
<script>
function choose() {
    var r = document.querySelector('input[name=moduleId]:checked');
    if (!r) { alert('请选择模块！'); return; }
    if (window.opener && window.opener.moduleChosen) window.opener.moduleChosen(r.value, r.getAttribute('data-name'));
    window.close();
}
</script>
</body>
</html>
