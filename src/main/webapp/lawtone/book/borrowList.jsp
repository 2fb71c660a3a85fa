<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>借阅记录</title><meta charset="UTF-8">
<script src="${pageContext.request.contextPath}/js/common.js"></script>
<script src="${pageContext.request.contextPath}/lawtone/js/office.js"></script>
<script>
var A = 'LawBookAction', K = 'borrowId';
function view() {
    var id = oneId();
    if (id) {
        fetch(A + '!getBorrow.action?borrowId=' + id, {credentials: 'same-origin'}).then(function (r) { return r.text(); })
            .then(function (text) {
                var b = evalJson(text);
                document.getElementById('detail').textContent = '借书单号：' + b.code + '  书名：' + b.book.name
                    + '  借阅人：' + b.borrowPerson + '  借阅日期：' + b.borrowDate + '  经办人：' + b.borrowManager
                    + '  归还人：' + (b.returnPerson || '') + '  归还日期：' + (b.returnDate || '') + '  备注：' + (b.remarks || '');
            });
    }
}
function del() {
    var ids = checkedIds();
    if (ids.length == 0) {
        alert('请选择要删除的记录！');
    } else if (confirm('确定删除选中的借阅记录？')) {
        post(A + '!deleteBorrow.action', 'borrowId=' + ids.join(','), function (text) {
            if (text) {
                alert(text);
            }
            location.reload();
        });
    }
}
</script>
</head>
<body>
${buttons}
<table border="1" width="100%">
    <tr><th><input type="checkbox" onclick="checkAll(this)"/></th><th>借书单号</th><th>书名</th><th>借阅人</th><th>借阅日期</th>
        <th>经办人</th><th>归还人</th><th>归还日期</th><th>备注</th></tr>
    <c:forEach items="${list}" var="b">
        <tr><td><input type="checkbox" name="ids" value="${b.borrowId}"/></td><td><c:out value="${b.code}"/></td>
            <td><c:out value="${b.book.name}"/></td><td><c:out value="${b.borrowPerson}"/></td><td><c:out value="${b.borrowDate}"/></td>
            <td><c:out value="${b.borrowManager}"/></td><td><c:out value="${b.returnPerson}"/></td>
            <td><c:out value="${b.returnDate}"/></td><td><c:out value="${b.remarks}"/></td></tr>
    </c:forEach>
</table>
${pageHtml}
<p id="detail"></p>
</body>
</html>
