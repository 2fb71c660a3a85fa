<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>会议室</title><meta charset="UTF-8">
<script src="${pageContext.request.contextPath}/js/common.js"></script>
<script src="${pageContext.request.contextPath}/lawtone/js/office.js"></script>
<script>var A = 'LawMeetingRoomAction', K = 'meetingRoomId';</script>
</head>
<body>
${searchHtml}
${buttons}
<table border="1" width="100%">
    <tr><th><input type="checkbox" onclick="checkAll(this)"/></th><th>会议室名称</th><th>会议室编号</th></tr>
    <c:forEach items="${list}" var="r">
        <tr><td><input type="checkbox" name="ids" value="${r.meetingRoomId}"/></td>
            <td><a href="LawMeetingRoomAction!view.action?meetingRoomId=${r.meetingRoomId}"><c:out value="${r.name}"/></a></td>
            <td><c:out value="${r.num}"/></td></tr>
    </c:forEach>
</table>
${pageHtml}
</body>
</html>
