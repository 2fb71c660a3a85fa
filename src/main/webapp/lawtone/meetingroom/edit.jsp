<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>会议室编辑</title><meta charset="UTF-8">
<script src="${pageContext.request.contextPath}/js/common.js"></script>
<script src="${pageContext.request.contextPath}/lawtone/js/office.js"></script>
<script>
var A = 'LawMeetingRoomAction';
function save() { saveForm(A + '!save.action'); }
</script>
</head>
<body>
${buttons}
<form id="f" onsubmit="return false">
    <input type="hidden" name="meetingRoomId" value="${model.meetingRoomId}"/>
    <table border="1">
        <tr><td>会议室名称</td><td><input name="name" value="<c:out value='${model.name}'/>"/></td></tr>
        <tr><td>会议室编号</td><td><input name="num" value="<c:out value='${model.num}'/>"/></td></tr>
    </table>
</form>
</body>
</html>
