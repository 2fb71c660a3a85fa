<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>会议编辑</title><meta charset="UTF-8">
<script src="${pageContext.request.contextPath}/js/common.js"></script>
<script src="${pageContext.request.contextPath}/lawtone/js/office.js"></script>
<script>
var A = 'LawMeetingAction';
function save() {
    document.getElementById('f').joinPersonId.value = checkedUsers('joins');
    saveForm(A + '!save.action');
}
</script>
</head>
<body onload="userBoxes('joins', 'checkbox', '<c:out value="${model.joinPersonId}"/>')">
${buttons}
<form id="f" onsubmit="return false">
    <input type="hidden" name="meetingId" value="${model.meetingId}"/>
    <input type="hidden" name="joinPersonId"/>
    <table border="1">
        <tr><td>会议主题</td><td><input name="meetingTitle" value="<c:out value='${model.meetingTitle}'/>"/></td></tr>
        <tr><td>会议类型</td><td><select name="meetingType">
            <c:forEach items="所务会,业务会,其他" var="t"><option ${t == model.meetingType ? 'selected' : ''}>${t}</option></c:forEach>
        </select></td></tr>
        <tr><td>会议室</td><td><label><input type="checkbox" name="mr" value="1" ${empty model.lawMeetingRoom ? '' : 'checked'}/>预订会议室</label>
            <select name="meetingRoomId">
                <c:forEach items="${rooms}" var="room"><option value="${room.meetingRoomId}"
                    ${room.meetingRoomId == model.lawMeetingRoom.meetingRoomId ? 'selected' : ''}><c:out value="${room.name}"/></option></c:forEach>
            </select></td></tr>
        <tr><td>会议地点</td><td><input name="meetingPlace" value="<c:out value='${model.meetingPlace}'/>"/>（预订会议室时取会议室名称）</td></tr>
        <tr><td>主持人</td><td><input name="hostPerson" value="<c:out value='${model.hostPerson}'/>"/></td></tr>
        <tr><td>会议时间</td><td><input name="startDate" value="<c:out value='${model.startDate}'/>"/></td></tr>
        <tr><td>记录人</td><td><input name="recordPerson" value="<c:out value='${model.recordPerson}'/>"/></td></tr>
        <tr><td>参会人员</td><td id="joins"></td></tr>
    </table>
    附件：${fileHtml}
</form>
</body>
</html>
