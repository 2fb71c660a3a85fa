<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>会议纪要</title><meta charset="UTF-8">
<script src="${pageContext.request.contextPath}/js/common.js"></script>
<script src="${pageContext.request.contextPath}/lawtone/js/office.js"></script>
<script>var A = 'LawMeetingRecordAction', K = 'meetingRecordId';</script>
</head>
<body>
${searchHtml}
${buttons}
<table border="1" width="100%">
    <tr><th><input type="checkbox" onclick="checkAll(this)"/></th><th>会议</th><th>会议时间</th><th>备案人</th><th>记录时间</th></tr>
    <c:forEach items="${list}" var="r">
        <tr><td><input type="checkbox" name="ids" value="${r.meetingRecordId}"/></td>
            <td><a href="LawMeetingRecordAction!view.action?meetingRecordId=${r.meetingRecordId}"><c:out value="${empty r.lawMeeting ? '（未关联会议）' : r.lawMeeting.meetingTitle}"/></a></td>
            <td><c:out value="${r.lawMeeting.startDate}"/></td><td><c:out value="${r.meetingRecordPerson}"/></td>
            <td><c:out value="${r.meetingRecordDate}"/></td></tr>
    </c:forEach>
</table>
${pageHtml}
</body>
</html>
