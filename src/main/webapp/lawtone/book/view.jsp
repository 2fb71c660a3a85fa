<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>图书查看</title><meta charset="UTF-8">
<script src="${pageContext.request.contextPath}/lawtone/js/office.js"></script>
</head>
<body>
${buttons}
<table border="1">
    <tr><td>图书编号</td><td><c:out value="${model.code}"/></td><td>书名</td><td><c:out value="${model.name}"/></td></tr>
    <tr><td>类别</td><td><c:out value="${model.bookType}"/></td><td>出版社</td><td><c:out value="${model.publishing}"/></td></tr>
    <tr><td>作者</td><td><c:out value="${model.writer}"/></td><td>入库日期</td><td><c:out value="${model.inputDate}"/></td></tr>
    <tr><td>总数</td><td>${model.total}</td><td>在馆 / 借出</td><td>${model.nowCount} / ${model.borrowCount}</td></tr>
    <tr><td>登记人</td><td colspan="3"><c:out value="${model.inputPeople}"/></td></tr>
</table>
<h4>借阅记录</h4>
<iframe src="LawBookAction!borrowList.action?inner=1&bookId=${model.bookId}" width="100%" height="300" frameborder="0"></iframe>
</body>
</html>
