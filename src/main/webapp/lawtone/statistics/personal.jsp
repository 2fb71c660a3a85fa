<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><head><meta charset="UTF-8"><title>个人业务统计</title></head>
<body>
<h3>个人业务统计</h3>
<c:set var="stat" value="personal"/>
<%@ include file="form.jspf" %>
<c:if test="${not empty firstDicts}"><%@ include file="personalTable.jspf" %></c:if>
</body></html>
