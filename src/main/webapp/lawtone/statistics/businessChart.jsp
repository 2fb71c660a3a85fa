<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<html><head><meta charset="UTF-8"><title>业务统计图</title></head>
<body>
<h3>业务统计图（<c:out value="${startTime}"/> 至 <c:out value="${endTime}"/>）</h3>
<%-- The label of each count: the second level, or second/third level where there is a third. --%>
<c:set var="labels" value=""/><c:set var="t" value="0"/>
<c:forEach items="${secondDicts}" var="s" varStatus="j">
    <c:choose>
        <c:when test="${secondCols[j.index] == 0}"><c:set var="labels" value="${labels}|${s.name}"/></c:when>
        <c:otherwise><c:forEach begin="1" end="${secondCols[j.index]}">
            <c:set var="labels" value="${labels}|${s.name}/${thirdDicts[t].name}"/><c:set var="t" value="${t + 1}"/>
        </c:forEach></c:otherwise>
    </c:choose>
</c:forEach>
<c:set var="labels" value="${fn:split(labels, '|')}"/>
<c:set var="barMax" value="0"/>
<c:forEach items="${countList}" var="v"><c:if test="${v > barMax}"><c:set var="barMax" value="${v}"/></c:if></c:forEach>
<h4>案件数</h4>
<table>
<c:forEach items="${countList}" var="v" varStatus="k">
    <c:set var="barLabel" value="${labels[k.index]}"/><c:set var="barValue" value="${v}"/><%@ include file="bar.jspf" %>
</c:forEach>
</table>
<c:set var="barMax" value="0"/><c:set var="barColor" value="#c8743a"/>
<c:forEach items="${moneyList}" var="v"><c:if test="${v > barMax}"><c:set var="barMax" value="${v}"/></c:if></c:forEach>
<h4>收费金额</h4>
<table>
<c:forEach items="${moneyList}" var="v" varStatus="k">
    <c:set var="barLabel" value="${labels[k.index]}"/><c:set var="barValue" value="${v}"/><%@ include file="bar.jspf" %>
</c:forEach>
</table>
</body></html>
