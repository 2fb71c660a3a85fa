<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><head><meta charset="UTF-8"><title>律师业务统计图</title></head>
<body>
<h3>律师业务统计图（<c:out value="${startTime}"/> 至 <c:out value="${endTime}"/>）</h3>
<c:set var="barMax" value="0"/>
<c:forEach items="${lawyerList}" var="l"><c:if test="${l.code + 0 > barMax}"><c:set var="barMax" value="${l.code + 0}"/></c:if></c:forEach>
<table>
<c:forEach items="${lawyerList}" var="l">
    <c:set var="barLabel" value="${l.name}"/><c:set var="barValue" value="${l.code + 0}"/><%@ include file="bar.jspf" %>
</c:forEach>
</table>
</body></html>
