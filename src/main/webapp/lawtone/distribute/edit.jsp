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
<form id="f">
    <input type="hidden" name="distributeId" value="${model.distributeId}"/>
    <input type="hidden" name="caseId" value="${model.caseId}"/>
    <input type="hidden" name="caseCode" value="<c:out value='${model.caseCode}'/>"/>
    <input type="hidden" name="caseName" value="<c:out value='${model.caseName}'/>"/>
    <input type="hidden" name="cusName" value="<c:out value='${model.cusName}'/>"/>
    <input type="hidden" name="totalMoney" value="${payment.alreadyMoney}"/>
    <input type="hidden" name="distributeMoney" value="${model.distributeMoney}"/>
    <table border="1">
        <tr><th>案件编号</th><td><c:out value="${model.caseCode}"/></td><th>案件名称</th><td><c:out value="${model.caseName}"/></td></tr>
        <tr><th>委托人</th><td><c:out value="${model.cusName}"/></td><th>已收金额</th><td>${payment.alreadyMoney}</td></tr>
        <tr><th>收费合计</th><td>${billingSum}</td><th>返款合计</th><td>${refundSum}</td></tr>
    </table>
    <h4>律师分配</h4>
    <table border="1">
        <tr><th>律师</th><th>职务</th><th>分配金额</th></tr>
        <c:forEach items="${lawCase.lawRelatedLawyers}" var="l">
            <tr><td><c:out value="${l.lawyerName}"/><input type="hidden" name="relatedLawyerId" value="${l.relatedLawyerId}"/></td>
                <td><c:out value="${l.lawyerPost}"/></td>
                <td><input name="disMoney" value="${empty l.distributeMoney ? 0 : l.distributeMoney}"/></td></tr>
        </c:forEach>
    </table>
</form>
<script>
function save() {
    var f = document.getElementById('f'), sum = 0;
    var shares = f.querySelectorAll('input[name=disMoney]');
    for (var i = 0; i < shares.length; i++) {
        sum += parseInt(shares[i].value, 10) || 0;
    }
    f.distributeMoney.value = sum;
    postForm(f, 'LawDistributeAction!save.action', function () {
        location.href = 'LawDistributeAction!list.action';
    });
}
</script>
</body>
</html>
