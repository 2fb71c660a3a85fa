<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>会议纪要编辑</title><meta charset="UTF-8">
<script src="${pageContext.request.contextPath}/js/common.js"></script>
<script src="${pageContext.request.contextPath}/lawtone/js/office.js"></script>
<script>
var A = 'LawMeetingRecordAction';
function save() { saveForm(A + '!save.action'); }
/* Called by the meeting picker (LawMeetingAction!meetingSelect.action). */
function setMeeting(meetingId, title) {
    document.getElementById('f').meetingId.value = meetingId;
    document.getElementById('meetingTitle').textContent = title;
}
</script>
</head>
<body>
${buttons}
<form id="f" onsubmit="return false">
    <input type="hidden" name="meetingRecordId" value="${model.meetingRecordId}"/>
    <input type="hidden" name="meetingId" value="${model.lawMeeting.meetingId}"/>
    <table border="1">
        <tr><td>会议</td><td><span id="meetingTitle"><c:out value="${model.lawMeeting.meetingTitle}"/></span>
            <input type="button" value="选择会议" onclick="window.open('LawMeetingAction!meetingSelect.action', 'meetingSelect', 'width=800,height=500')"/></td></tr>
        <tr><td>会议结果</td><td><textarea name="meetingResult" rows="5" cols="60"><c:out value="${model.meetingResult}"/></textarea></td></tr>
        <tr><td>备注</td><td><textarea name="meetingRemarks" rows="3" cols="60"><c:out value="${model.meetingRemarks}"/></textarea></td></tr>
        <tr><td>备案人</td><td><input name="meetingRecordPerson" value="<c:out value='${model.meetingRecordPerson}'/>"/></td></tr>
        <tr><td>记录时间</td><td><input name="meetingRecordDate" value="<c:out value='${model.meetingRecordDate}'/>"/></td></tr>
    </table>
    附件：${fileHtml}
</form>
</body>
</html>
