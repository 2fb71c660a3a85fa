<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>图书编辑</title><meta charset="UTF-8">
<script src="${pageContext.request.contextPath}/js/common.js"></script>
<script src="${pageContext.request.contextPath}/lawtone/js/office.js"></script>
<script>
var A = 'LawBookAction';
function save() { saveForm(A + '!save.action'); }
</script>
</head>
<body>
${buttons}
<%-- The borrowed count travels with the form: the update takes every field it posts. --%>
<form id="f" onsubmit="return false">
    <input type="hidden" name="bookId" value="${model.bookId}"/>
    <input type="hidden" name="borrowCount" value="${model.borrowCount}"/>
    <table border="1">
        <tr><td>图书编号</td><td><c:out value="${empty model.code ? '保存时生成' : model.code}"/></td></tr>
        <tr><td>书名</td><td><input name="name" value="<c:out value='${model.name}'/>"/></td></tr>
        <tr><td>类别</td><td><input name="bookType" value="<c:out value='${model.bookType}'/>"/></td></tr>
        <tr><td>出版社</td><td><input name="publishing" value="<c:out value='${model.publishing}'/>"/></td></tr>
        <tr><td>作者</td><td><input name="writer" value="<c:out value='${model.writer}'/>"/></td></tr>
        <tr><td>总数</td><td><input name="total" value="${model.total}"/></td></tr>
        <tr><td>入库日期</td><td><input name="inputDate" value="<c:out value='${model.inputDate}'/>"/></td></tr>
    </table>
</form>
</body>
</html>
