<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>合同编辑</title><meta charset="UTF-8">
<script src="${pageContext.request.contextPath}/js/common.js"></script>
<script src="${pageContext.request.contextPath}/lawtone/js/office.js"></script>
<script>
var A = 'LawContractAction';
function save() { saveForm(A + '!save.action'); }
/* The case picker (CaseAction!caseSelect.action, opened in a window) hands the chosen case back here. */
function selectCases(cases) {
    if (cases.length) {
        document.getElementById('f').caseId.value = cases[0].id;
        document.getElementById('caseText').textContent = cases[0].code + ' ' + cases[0].name;
    }
}
</script>
</head>
<body>
${buttons}
<form id="f" onsubmit="return false">
    <input type="hidden" name="contractId" value="${model.contractId}"/>
    <table border="1">
        <tr><td>合同编号</td><td><c:out value="${empty model.contractCode ? '保存时生成' : model.contractCode}"/></td></tr>
        <tr><td>合同名称</td><td><input name="contractTitle" value="<c:out value='${model.contractTitle}'/>"/></td></tr>
        <tr><td>委托方</td><td><input name="sidePerson" value="<c:out value='${model.sidePerson}'/>"/></td></tr>
        <tr><td>签订人</td><td><input name="signPerson" value="<c:out value='${model.signPerson}'/>"/></td></tr>
        <tr><td>签订日期</td><td><input name="signDate" value="<c:out value='${model.signDate}'/>"/></td></tr>
        <tr><td>经办人</td><td><input name="managerPerson" value="<c:out value='${model.managerPerson}'/>"/></td></tr>
        <tr><td>案件</td><td>案件ID <input name="caseId" size="34" value="${model.lawCase.caseId}"/>
            <input type="button" value="选择案件" onclick="window.open('CaseAction!caseSelect.action', 'caseSelect', 'width=800,height=500')"/>
            <span id="caseText"><c:out value="${model.lawCase.code}"/> <c:out value="${model.lawCase.cusName}"/></span></td></tr>
    </table>
    附件：${fileHtml}
</form>
</body>
</html>
