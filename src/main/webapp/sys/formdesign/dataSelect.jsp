<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<html>
<head><title>数据选择</title><meta charset="UTF-8"><script src="${pageContext.request.contextPath}/js/common.js"></script></head>
<body>
${searchHtml}
${buttons}
<%-- header: the column titles; a row of list is an array of values, or one value when one column is shown. --%>
<table border="1" width="100%" id="rows">
    <tr><th></th><c:forEach items="${requestScope.header}" var="h"><th><c:out value="${h}"/></th></c:forEach></tr>
    <c:forEach items="${list}" var="row">
        <tr>
            <td><input type="checkbox" name="row"/></td>
            <c:choose>
                <c:when test="${fn:length(fn:split(param.header, ',')) > 1}"><c:forEach items="${row}" var="v"><td><c:out value="${v}"/></td></c:forEach></c:when>
                <c:otherwise><td><c:out value="${row}"/></td></c:otherwise>
            </c:choose>
        </tr>
    </c:forEach>
</table>
${pageHtml}
<script>
// The chosen rows, each as its list of values, go to the page that opened the picker.
function select() {
    var rows = [].map.call(document.querySelectorAll('input[name=row]:checked'), function (c) {
        return [].slice.call(c.parentNode.parentNode.cells, 1).map(function (td) { return td.textContent; });
    });
    if (rows.length == 0) { alert('请选择数据'); return; }
    if (window.opener && window.opener.dataSelected) {
        window.opener.dataSelected(rows);
        window.close();
    } else {
        alert(JSON.stringify(rows));
    }
}
</script>
</body>
</html>
