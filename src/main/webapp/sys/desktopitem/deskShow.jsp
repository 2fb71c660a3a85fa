<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>桌面</title><meta charset="UTF-8"></head>
<body>
<%-- data[0]: the desktop items the user's roles grant; data[1]: the shown columns of each; data[2]: its rows. --%>
<c:forEach items="${data[0]}" var="desk" varStatus="s">
    <h4><c:out value="${desk.title}"/></h4>
    <table border="1">
        <tr><c:forEach items="${data[1][s.index]}" var="p"><th><c:out value="${p.header}"/></th></c:forEach></tr>
        <c:forEach items="${data[2][s.index]}" var="row">
            <tr><c:forEach items="${row}" var="cell" begin="${empty desk.tablekey ? 0 : 1}"><td><c:out value="${cell}"/></td></c:forEach></tr>
        </c:forEach>
    </table>
</c:forEach>
</body>
</html>
