<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>会议纪要查看</title><meta charset="UTF-8">
<script src="${pageContext.request.contextPath}/lawtone/js/office.js"></script>
</head>
<body>
${buttons}
<table border="1">
    <tr><td>会议</td><td><c:out value="${model.lawMeeting.meetingTitle}"/></td><td>会议时间</td><td><c:out value="${model.lawMeeting.startDate}"/></td></tr>
    <tr><td>会议结果</td><td colspan="3"><c:out value="${model.meetingResult}"/></td></tr>
    <tr><td>备注</td><td colspan="3"><c:out value="${model.meetingRemarks}"/></td></tr>
    <tr><td>备案人</td><td><c:out value="${model.meetingRecordPerson}"/></td><td>记录时间</td><td><c:out value="${model.meetingRecordDate}"/></td></tr>
    <tr><td>附件</td><td colspan="3"><c:forEach items="${fileList}" var="file">
        <a href="FileAction!download.action?fileId=${file.fileId}" target="_blank"><c:out value="${file.fileName}"/></a>
        (<c:out value="${file.uploadPerson}"/> <c:out value="${file.uploadDate}"/>)<br/></c:forEach></td></tr>
</table>
</body>
</html>
