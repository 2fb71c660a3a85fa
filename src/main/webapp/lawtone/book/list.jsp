<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>图书管理</title><meta charset="UTF-8">
<script src="${pageContext.request.contextPath}/js/common.js"></script>
<script src="${pageContext.request.contextPath}/lawtone/js/office.js"></script>
<script>
var A = 'LawBookAction', K = 'bookId';
function borrow() { openOne('borrow'); }
function giveBack() { openOne('returnBook'); }
function borrowList() {
    var ids = checkedIds();
    location.href = A + '!borrowList.action' + (ids.length == 1 ? '?bookId=' + ids[0] : '');
}
</script>
</head>
<body>
${searchHtml}
${buttons}
<table border="1" width="100%">
    <tr><th><input type="checkbox" onclick="checkAll(this)"/></th><th>图书编号</th><th>书名</th><th>类别</th><th>出版社</th>
        <th>作者</th><th>总数</th><th>在馆</th><th>借出</th><th>入库日期</th><th>登记人</th></tr>
    <c:forEach items="${list}" var="b">
        <tr><td><input type="checkbox" name="ids" value="${b.bookId}"/></td><td><c:out value="${b.code}"/></td>
            <td><a href="LawBookAction!view.action?bookId=${b.bookId}"><c:out value="${b.name}"/></a></td>
            <td><c:out value="${b.bookType}"/></td><td><c:out value="${b.publishing}"/></td><td><c:out value="${b.writer}"/></td>
            <td>${b.total}</td><td>${b.nowCount}</td><td>${b.borrowCount}</td>
            <td><c:out value="${b.inputDate}"/></td><td><c:out value="${b.inputPeople}"/></td></tr>
    </c:forEach>
</table>
${pageHtml}
</body>
</html>
