<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><head><meta charset="UTF-8"><title>案件交接：审批</title><script src="js/common.js"></script></head>
<body>
<div>${buttons}</div>
<%@ include file="info.jspf" %>
<form id="form">
<input type="hidden" name="transferId" value="<c:out value='${model.transferId}'/>"/>
<input type="hidden" name="status" value="<c:out value='${model.status}'/>"/>
<input type="hidden" name="checkDate" value="<c:out value='${model.checkDate}'/>"/>
<input type="hidden" name="checkPeopleId" value="<c:out value='${model.checkPeopleId}'/>"/>
<input type="hidden" name="checkPeople" value="<c:out value='${model.checkPeople}'/>"/>
<p>审批意见<br/><textarea name="checkPeopleIdea" rows="3" cols="60"><c:out value="${model.checkPeopleIdea}"/></textarea></p>
</form>
<%@ include file="send.jspf" %>
<script>
function agreesave() {
    send('4');
}
function noagreesave() {
    send('3');
}
</script>
</body></html>
