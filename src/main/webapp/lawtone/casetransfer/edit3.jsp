<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><head><meta charset="UTF-8"><title>案件交接</title><script src="js/common.js"></script></head>
<body>
<div>${buttons}</div>
<p>交接已完成。</p>
<%@ include file="info.jspf" %>
<p>接交确认：<c:out value="${model.sureDate}"/>　审批：<c:out value="${model.checkPeople}"/> <c:out value="${model.checkDate}"/></p>
<%@ include file="send.jspf" %>
</body></html>
