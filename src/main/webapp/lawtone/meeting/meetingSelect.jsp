<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>选择会议</title><meta charset="UTF-8">
<script src="${pageContext.request.contextPath}/js/common.js"></script>
<script>
/* Hands the chosen meeting to the page that opened this picker. */
function pick(meetingId, title) {
    window.opener.setMeeting(meetingId, title);
    window.close();
}
</script>
</head>
<body>
<table border="1" width="100%">
    <tr><th></th><th>会议主题</th><th>会议类型</th><th>会议地点</th><th>会议时间</th></tr>
    <c:forEach items="${list}" var="r">
        <tr><td><a href="javascript:void(0)" data-id="${r.meetingId}" data-title="<c:out value='${r.meetingTitle}'/>"
                   onclick="pick(this.getAttribute('data-id'), this.getAttribute('data-title'))">选择</a></td>
            <td><c:out value="${r.meetingTitle}"/></td><td><c:out value="${r.meetingType}"/></td>
            <td><c:out value="${r.meetingPlace}"/></td><td><c:out value="${r.startDate}"/></td></tr>
    </c:forEach>
</table>
${pageHtml}
</body>
</html>
