<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<c:set var="lawCase" value="${requestScope['case']}"/>
<html>
<head><title>收费信息</title><meta charset="UTF-8">
<script src="${ctx}/js/common.js"></script>
<script src="${ctx}/lawtone/js/casework.js"></script>
</head>
<body>
${buttons}
<table border="1">
    <tr><th>案件编号</th><td><c:out value="${lawCase.code}"/></td><th>案件名称</th><td><c:out value="${lawCase.caseView}"/></td></tr>
    <tr><th>委托人</th><td><c:out value="${lawCase.cusName}"/></td><th>承办律师</th><td><c:out value="${lawCase.name}"/></td></tr>
    <tr><th>应收金额</th><td>${payment.requireMoney}</td><th>已收金额</th><td>${payment.alreadyMoney}</td></tr>
    <tr><th>收费合计</th><td>${billingSum}</td><th>返款合计 / 支出合计</th><td>${refundSum} / ${paymentSum}</td></tr>
</table>
<p><a href="LawPaymentAction!edit.action?caseId=${lawCase.caseId}">修改</a>
   <c:if test="${not empty payment}"><a href="LawDistributeAction!edit.action?caseId=${lawCase.caseId}">案款分配</a></c:if></p>
<h4>收费</h4>
<table border="1">
    <tr><th>费用类型</th><th>金额</th><th>付款方式</th><th>凭证号</th><th>日期</th><th>备注</th><th>发票</th><th>登记人</th></tr>
    <c:forEach items="${payment.billingInfos}" var="b">
        <tr><td><c:out value="${b.billingCostType}"/></td><td>${b.billingMoney}</td><td><c:out value="${b.billingPaymentMethod}"/></td>
            <td><c:out value="${b.billingCertNo}"/></td><td><c:out value="${b.billingDate}"/></td><td><c:out value="${b.billingRemarks}"/></td>
            <td><c:out value="${b.billingInvoice}"/></td><td><c:out value="${b.billingRecordPerson}"/></td></tr>
    </c:forEach>
</table>
<h4>返款</h4>
<table border="1">
    <tr><th>日期</th><th>金额</th><th>付款方式</th><th>原因</th><th>发票</th><th>开票</th><th>登记人</th></tr>
    <c:forEach items="${payment.refundInfos}" var="r">
        <tr><td><c:out value="${r.refundDate}"/></td><td>${r.refundMoney}</td><td><c:out value="${r.refundPaymentMethod}"/></td>
            <td><c:out value="${r.refundCause}"/></td><td><c:out value="${r.refundInvoice}"/></td><td><c:out value="${r.refundOpenInvoice}"/></td>
            <td><c:out value="${r.refundRecordPerson}"/></td></tr>
    </c:forEach>
</table>
<h4>支出</h4>
<table border="1">
    <tr><th>费用类型</th><th>金额</th><th>日期</th><th>票据号</th><th>报销单位</th><th>报销状态</th><th>报销日期</th><th>登记人</th></tr>
    <c:forEach items="${payment.paymentInfos}" var="p">
        <tr><td><c:out value="${p.paymentCostType}"/></td><td>${p.paymentMoney}</td><td><c:out value="${p.paymentDate}"/></td>
            <td><c:out value="${p.paymentInvoiceNo}"/></td><td><c:out value="${p.paymentReimUnit}"/></td>
            <td><c:out value="${p.paymentReimStatus}"/></td><td><c:out value="${p.paymentReimDate}"/></td>
            <td><c:out value="${p.paymentRecordPerson}"/></td></tr>
    </c:forEach>
</table>
</body>
</html>
