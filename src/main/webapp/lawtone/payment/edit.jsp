<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<c:set var="lawCase" value="${requestScope['case']}"/>
<html>
<head><title>收费管理</title><meta charset="UTF-8">
<script src="${ctx}/js/common.js"></script>
<script src="${ctx}/lawtone/js/casework.js"></script>
</head>
<body>
${buttons}
<table border="1">
    <tr><th>案件编号</th><td><c:out value="${lawCase.code}"/></td><th>案件名称</th><td><c:out value="${lawCase.caseView}"/></td></tr>
    <tr><th>委托人</th><td><c:out value="${lawCase.cusName}"/></td><th>承办律师</th><td><c:out value="${lawCase.name}"/></td></tr>
    <tr><th>已收金额</th><td>${payment.alreadyMoney}</td>
        <th>收费合计 / 返款合计 / 支出合计</th><td>${billingSum} / ${refundSum} / ${paymentSum}</td></tr>
</table>
<p><c:if test="${not empty payment}"><a href="LawDistributeAction!edit.action?caseId=${lawCase.caseId}">案款分配</a></c:if></p>
<form id="f">
    <input type="hidden" name="caseId" value="${lawCase.caseId}"/>
    <input type="hidden" name="paymentId" value="${payment.paymentId}"/>
    应收金额：<input name="requireMoney" value="${empty payment.requireMoney ? 0 : payment.requireMoney}"/>
    <h4>收费 <a href="javascript:addRow('billing')">[添加]</a></h4>
    <table border="1" id="billing">
        <tr><th>费用类型</th><th>金额</th><th>付款方式</th><th>凭证号</th><th>日期</th><th>备注</th><th>发票</th><th></th></tr>
        <c:forEach items="${payment.billingInfos}" var="b">
            <tr><td><input name="billingCostType" value="<c:out value='${b.billingCostType}'/>"/></td>
                <td><input name="billingMoney" size="8" value="${b.billingMoney}"/></td>
                <td><input name="billingPaymentMethod" value="<c:out value='${b.billingPaymentMethod}'/>"/></td>
                <td><input name="billingCertNo" value="<c:out value='${b.billingCertNo}'/>"/></td>
                <td><input name="billingDate" size="10" value="<c:out value='${b.billingDate}'/>"/></td>
                <td><input name="billingRemarks" value="<c:out value='${b.billingRemarks}'/>"/></td>
                <td><input name="billingInvoice" size="4" value="<c:out value='${b.billingInvoice}'/>"/></td>
                <td><span onclick="udel(this)">[删除]</span></td></tr>
        </c:forEach>
    </table>
    <h4>返款 <a href="javascript:addRow('refund')">[添加]</a></h4>
    <table border="1" id="refund">
        <tr><th>日期</th><th>金额</th><th>付款方式</th><th>原因</th><th>发票</th><th>开票</th><th></th></tr>
        <c:forEach items="${payment.refundInfos}" var="r">
            <tr><td><input name="refundDate" size="10" value="<c:out value='${r.refundDate}'/>"/></td>
                <td><input name="refundMoney" size="8" value="${r.refundMoney}"/></td>
                <td><input name="refundPaymentMethod" value="<c:out value='${r.refundPaymentMethod}'/>"/></td>
                <td><input name="refundCause" value="<c:out value='${r.refundCause}'/>"/></td>
                <td><input name="refundInvoice" size="4" value="<c:out value='${r.refundInvoice}'/>"/></td>
                <td><input name="refundOpenInvoice" size="4" value="<c:out value='${r.refundOpenInvoice}'/>"/></td>
                <td><span onclick="udel(this)">[删除]</span></td></tr>
        </c:forEach>
    </table>
    <h4>支出 <a href="javascript:addRow('payment')">[添加]</a></h4>
    <table border="1" id="payment">
        <tr><th>费用类型</th><th>金额</th><th>日期</th><th>票据号</th><th>报销单位</th><th>报销状态</th><th>报销日期</th><th></th></tr>
        <c:forEach items="${payment.paymentInfos}" var="p">
            <tr><td><input name="paymentCostType" value="<c:out value='${p.paymentCostType}'/>"/></td>
                <td><input name="paymentMoney" size="8" value="${p.paymentMoney}"/></td>
                <td><input name="paymentDate" size="10" value="<c:out value='${p.paymentDate}'/>"/></td>
                <td><input name="paymentInvoiceNo" value="<c:out value='${p.paymentInvoiceNo}'/>"/></td>
                <td><input name="paymentReimUnit" value="<c:out value='${p.paymentReimUnit}'/>"/></td>
                <td><input name="paymentReimStatus" size="6" value="<c:out value='${p.paymentReimStatus}'/>"/></td>
                <td><input name="paymentReimDate" size="10" value="<c:out value='${p.paymentReimDate}'/>"/></td>
                <td><span onclick="udel(this)">[删除]</span></td></tr>
        </c:forEach>
    </table>
</form>
<script>
var fields = {
    billing: ['billingCostType', 'billingMoney', 'billingPaymentMethod', 'billingCertNo', 'billingDate', 'billingRemarks', 'billingInvoice'],
    refund: ['refundDate', 'refundMoney', 'refundPaymentMethod', 'refundCause', 'refundInvoice', 'refundOpenInvoice'],
    payment: ['paymentCostType', 'paymentMoney', 'paymentDate', 'paymentInvoiceNo', 'paymentReimUnit', 'paymentReimStatus', 'paymentReimDate']
};
function addRow(kind) {
    var row = document.getElementById(kind).insertRow(-1);
    fields[kind].forEach(function (name) {
        var input = document.createElement('input');
        input.name = name;
        input.value = /Money$/.test(name) ? '0' : '';
        row.insertCell(-1).appendChild(input);
    });
    row.insertCell(-1).innerHTML = "<span onclick='udel(this)'>[删除]</span>";
}
function save() {
    postForm(document.getElementById('f'), 'LawPaymentAction!save.action', function () { location.reload(); });
}
</script>
</body>
</html>
