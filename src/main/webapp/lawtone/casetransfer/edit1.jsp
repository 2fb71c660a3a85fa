<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><head><meta charset="UTF-8"><title>案件交接：接收</title><script src="js/common.js"></script></head>
<body>
<div>${buttons}</div>
<%@ include file="info.jspf" %>
<form id="form">
<input type="hidden" name="transferId" value="<c:out value='${model.transferId}'/>"/>
<input type="hidden" name="status" value="<c:out value='${model.status}'/>"/>
<input type="hidden" name="sureDate" value="<c:out value='${model.sureDate}'/>"/>
<p>接交意见<br/><textarea name="toPeopleIdea" rows="3" cols="60"><c:out value="${model.toPeopleIdea}"/></textarea></p>
</form>
<%@ include file="send.jspf" %>
<script>
/* without approvers the hand-over is done when the receiver accepts it; with approvers it goes to them */
function submits2() {
    send('4');
}
function submits() {
    send('2');
}
</script>
</body></html>
