<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>会议管理</title><meta charset="UTF-8">
<script src="${pageContext.request.contextPath}/js/common.js"></script>
<script src="${pageContext.request.contextPath}/lawtone/js/office.js"></script>
<script>var A = 'LawMeetingAction', K = 'meetingId';</script>
</head>
<body>
${searchHtml}
${buttons}
<table border="1" width="100%">
    <tr><th><input type="checkbox" onclick="checkAll(this)"/></th><th>会议主题</th><th>会议类型</th><th>会议地点</th><th>主持人</th>
        <th>会议时间</th><th>记录人</th></tr>
    <c:forEach items="${list}" var="r">
        <tr><td><input type="checkbox" name="ids" value="${r.meetingId}"/></td>
            <td><a href="LawMeetingAction!view.action?meetingId=${r.meetingId}"><c:out value="${r.meetingTitle}"/></a></td>
            <td><c:out value="${r.meetingType}"/></td><td><c:out value="${r.meetingPlace}"/></td><td><c:out value="${r.hostPerson}"/></td>
            <td><c:out value="${r.startDate}"/></td><td><c:out value="${r.recordPerson}"/></td></tr>
    </c:forEach>
</table>
${pageHtml}
</body>
</html>
