<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><head><meta charset="UTF-8"><title>业务统计</title></head>
<body>
<h3>业务统计</h3>
<c:set var="stat" value="business"/>
<%@ include file="form.jspf" %>
<c:if test="${not empty firstDicts}"><%@ include file="businessTable.jspf" %></c:if>
</body></html>
