<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>图书归还</title><meta charset="UTF-8">
<script src="${pageContext.request.contextPath}/js/common.js"></script>
<script src="${pageContext.request.contextPath}/lawtone/js/office.js"></script>
<script>
var A = 'LawBookAction';
function save() {
    if (!document.querySelector('input[name=borrowId]:checked')) {
        alert('请选择要归还的借阅记录！');
    } else {
        saveForm(A + '!returnSave.action');
    }
}
</script>
</head>
<body>
${buttons}
<form id="f" onsubmit="return false">
    <input type="hidden" name="bookId" value="<c:out value='${param.bookId}'/>"/>
    <table border="1" width="100%">
        <tr><th></th><th>借书单号</th><th>书名</th><th>借阅人</th><th>借阅日期</th><th>经办人</th></tr>
        <c:forEach items="${list}" var="b">
            <tr><td><input type="radio" name="borrowId" value="${b.borrowId}"/></td><td><c:out value="${b.code}"/></td>
                <td><c:out value="${b.book.name}"/></td><td><c:out value="${b.borrowPerson}"/></td>
                <td><c:out value="${b.borrowDate}"/></td><td><c:out value="${b.borrowManager}"/></td></tr>
        </c:forEach>
        <c:if test="${empty list}"><tr><td colspan="6">这本书没有未归还的借阅。</td></tr></c:if>
    </table>
    <table border="1">
        <tr><td>归还人</td><td><input name="returnPerson"/></td></tr>
        <tr><td>归还日期</td><td><input name="returnDate" value="<c:out value='${returnDate}'/>"/></td></tr>
        <tr><td>经办人</td><td><input name="returnManager" value="<c:out value='${returnManager}'/>"/></td></tr>
        <tr><td>备注</td><td><textarea name="remarks" rows="3" cols="40"></textarea></td></tr>
    </table>
</form>
</body>
</html>
