<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><head><meta charset="UTF-8"><title>个人业务统计图</title></head>
<body>
<h3>个人业务统计图（<c:out value="${startTime}"/> 至 <c:out value="${endTime}"/>）</h3>
<c:set var="barMax" value="0"/>
<c:forEach items="${subtotalList}" var="v"><c:if test="${v > barMax}"><c:set var="barMax" value="${v}"/></c:if></c:forEach>
<table>
<c:forEach items="${subtotalList}" var="v" varStatus="j">
    <c:set var="barLabel" value="${secondDicts[j.index].name}"/><c:set var="barValue" value="${v}"/><%@ include file="bar.jspf" %>
</c:forEach>
</table>
</body></html>
