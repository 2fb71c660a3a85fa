<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>用印申请编辑</title><meta charset="UTF-8">
<script src="${pageContext.request.contextPath}/js/common.js"></script>
<script src="${pageContext.request.contextPath}/lawtone/js/office.js"></script>
<script>
var A = 'LawSealAction';
function save() { saveForm(A + '!save.action'); }
</script>
</head>
<body>
${buttons}
<form id="f" onsubmit="return false">
    <input type="hidden" name="sealId" value="${model.sealId}"/>
    <table border="1">
        <tr><td>印章类别</td><td><select name="sealType">
            <c:forEach items="公章,合同章,财务章" var="t"><option ${t == model.sealType ? 'selected' : ''}>${t}</option></c:forEach>
        </select></td></tr>
        <tr><td>用印事由</td><td><input name="sealCase" size="60" value="<c:out value='${model.sealCase}'/>"/></td></tr>
        <tr><td>申请人</td><td><input name="applyPerson" value="<c:out value='${model.applyPerson}'/>"/></td></tr>
        <tr><td>申请时间</td><td><input name="applyDate" value="<c:out value='${model.applyDate}'/>"/></td></tr>
        <tr><td>经办人</td><td><input name="managerPerson" value="<c:out value='${model.managerPerson}'/>"/></td></tr>
        <tr><td>审核人</td><td><input name="checkPerson" value="<c:out value='${model.checkPerson}'/>"/></td></tr>
        <tr><td>备注</td><td><textarea name="remarks" rows="3" cols="60"><c:out value="${model.remarks}"/></textarea></td></tr>
    </table>
    附件：${fileHtml}
</form>
</body>
</html>
