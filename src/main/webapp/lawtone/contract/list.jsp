<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>委托合同</title><meta charset="UTF-8">
<script src="${pageContext.request.contextPath}/js/common.js"></script>
<script src="${pageContext.request.contextPath}/lawtone/js/office.js"></script>
<script>var A = 'LawContractAction', K = 'contractId';</script>
</head>
<body>
${searchHtml}
${buttons}
<table border="1" width="100%">
    <tr><th><input type="checkbox" onclick="checkAll(this)"/></th><th>合同编号</th><th>合同名称</th><th>委托方</th><th>签订人</th>
        <th>签订日期</th><th>经办人</th><th>案件</th></tr>
    <c:forEach items="${list}" var="r">
        <tr><td><input type="checkbox" name="ids" value="${r.contractId}"/></td><td><c:out value="${r.contractCode}"/></td>
            <td><a href="LawContractAction!view.action?contractId=${r.contractId}"><c:out value="${r.contractTitle}"/></a></td>
            <td><c:out value="${r.sidePerson}"/></td><td><c:out value="${r.signPerson}"/></td><td><c:out value="${r.signDate}"/></td>
            <td><c:out value="${r.managerPerson}"/></td><td><c:out value="${r.lawCase.code}"/> <c:out value="${r.lawCase.cusName}"/></td></tr>
    </c:forEach>
</table>
${pageHtml}
</body>
</html>
