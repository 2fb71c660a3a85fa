<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html>
<head><title>案款分配</title><meta charset="UTF-8">
<script src="${ctx}/js/common.js"></script>
<script src="${ctx}/lawtone/js/casework.js"></script>
</head>
<body>
${buttons}
<table border="1">
    <tr><th>案件编号</th><td><c:out value="${model.caseCode}"/></td><th>案件名称</th><td><c:out value="${model.caseName}"/></td></tr>
    <tr><th>委托人</th><td><c:out value="${model.cusName}"/></td><th>分配日期</th><td><c:out value="${model.distributeDate}"/></td></tr>
    <tr><th>已收金额</th><td>${payment.alreadyMoney}</td><th>分配金额</th><td>${model.distributeMoney}</td></tr>
    <tr><th>收费合计</th><td>${billingSum}</td><th>返款合计</th><td>${refundSum}</td></tr>
</table>
<h4>律师分配</h4>
<table border="1">
    <tr><th>律师</th><th>职务</th><th>分配金额</th></tr>
    <c:forEach items="${lawCase.lawRelatedLawyers}" var="l">
        <tr><td><c:out value="${l.lawyerName}"/></td><td><c:out value="${l.lawyerPost}"/></td><td>${l.distributeMoney}</td></tr>
    </c:forEach>
</table>
</body>
</html>
