<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>借阅登记</title><meta charset="UTF-8">
<script src="${pageContext.request.contextPath}/js/common.js"></script>
<script src="${pageContext.request.contextPath}/lawtone/js/office.js"></script>
<script>
var A = 'LawBookAction';
function save() {
    var f = document.getElementById('f');
    f.borrowPersonId.value = checkedUsers('persons');
    f.borrowPerson.value = checkedUsers('persons', 'name');
    saveForm(A + '!borrowSave.action');
}
</script>
</head>
<body onload="userBoxes('persons', 'radio')">
${buttons}
<table border="1">
    <tr><td>图书编号</td><td><c:out value="${book.code}"/></td><td>书名</td><td><c:out value="${book.name}"/></td></tr>
    <tr><td>总数</td><td>${book.total}</td><td>在馆</td><td>${book.nowCount}</td></tr>
</table>
<form id="f" onsubmit="return false">
    <input type="hidden" name="bookId" value="${book.bookId}"/>
    <input type="hidden" name="borrowPersonId"/>
    <input type="hidden" name="borrowPerson"/>
    <table border="1">
        <tr><td>借阅人</td><td id="persons"></td></tr>
        <tr><td>借阅日期</td><td><input name="borrowDate" value="<c:out value='${borrowDate}'/>"/></td></tr>
        <tr><td>经办人</td><td><input name="borrowManager" value="<c:out value='${borrowManager}'/>"/></td></tr>
        <tr><td>备注</td><td><textarea name="remarks" rows="3" cols="40"></textarea></td></tr>
    </table>
</form>
</body>
</html>
