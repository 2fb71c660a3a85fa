<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>律所通知</title><meta charset="UTF-8">
<script src="${pageContext.request.contextPath}/js/common.js"></script>
<script src="${pageContext.request.contextPath}/lawtone/js/office.js"></script>
<script>var A = 'LawNoticeAction', K = 'noticeId';</script>
</head>
<body>
${searchHtml}
${buttons}
<table border="1" width="100%">
    <tr><th><input type="checkbox" onclick="checkAll(this)"/></th><th>通知标题</th><th>发布时间</th><th>发布人</th><th>附件</th><th>已阅</th></tr>
    <c:forEach items="${list}" var="r">
        <tr><td><input type="checkbox" name="ids" value="${r.noticeId}"/></td>
            <td><a href="LawNoticeAction!view.action?noticeId=${r.noticeId}"><c:out value="${r.noticeTitle}"/></a></td>
            <td><c:out value="${r.noticeTime}"/></td><td><c:out value="${r.noticeCreateUser}"/></td>
            <td>${r.isAffix == 'true' ? '有' : ''}</td><td><c:out value="${r.viewers}"/></td></tr>
    </c:forEach>
</table>
${pageHtml}
</body>
</html>
