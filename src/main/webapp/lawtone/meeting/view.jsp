<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>会议查看</title><meta charset="UTF-8">
<script src="${pageContext.request.contextPath}/js/common.js"></script>
<script src="${pageContext.request.contextPath}/lawtone/js/office.js"></script>
</head>
<body onload="userBoxes('joins', 'checkbox', '<c:out value="${model.joinPersonId}"/>')">
${buttons}
<table border="1">
    <tr><td>会议主题</td><td><c:out value="${model.meetingTitle}"/></td><td>会议类型</td><td><c:out value="${model.meetingType}"/></td></tr>
    <tr><td>会议地点</td><td><c:out value="${model.meetingPlace}"/></td><td>预订会议室</td><td><c:out value="${model.lawMeetingRoom.name}"/></td></tr>
    <tr><td>主持人</td><td><c:out value="${model.hostPerson}"/></td><td>会议时间</td><td><c:out value="${model.startDate}"/></td></tr>
    <tr><td>记录人</td><td colspan="3"><c:out value="${model.recordPerson}"/></td></tr>
    <tr><td>参会人员</td><td colspan="3"><fieldset id="joins" disabled></fieldset></td></tr>
    <tr><td>附件</td><td colspan="3"><c:forEach items="${fileList}" var="file">
        <a href="FileAction!download.action?fileId=${file.fileId}" target="_blank"><c:out value="${file.fileName}"/></a>
        (<c:out value="${file.uploadPerson}"/> <c:out value="${file.uploadDate}"/>)<br/></c:forEach></td></tr>
</table>
</body>
</html>
