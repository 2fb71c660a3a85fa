<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>证照编辑</title><meta charset="UTF-8">
<script src="${pageContext.request.contextPath}/js/common.js"></script>
<script src="${pageContext.request.contextPath}/lawtone/js/office.js"></script>
<script>
var A = 'CertManageAction';
function save() { saveForm(A + '!save.action'); }
</script>
</head>
<body>
${buttons}
<form id="f" onsubmit="return false">
    <input type="hidden" name="certManageId" value="${model.certManageId}"/>
    <table border="1">
        <tr><td>证照编号</td><td><c:out value="${empty model.certNum ? '保存时生成' : model.certNum}"/></td></tr>
        <tr><td>证照名称</td><td><input name="certName" value="<c:out value='${model.certName}'/>"/></td></tr>
        <tr><td>类别</td><td><select name="certType">
            <c:forEach items="执业证,营业执照,资质证书,其他" var="t"><option ${t == model.certType ? 'selected' : ''}>${t}</option></c:forEach>
        </select></td></tr>
        <tr><td>发证单位</td><td><input name="certUnit" value="<c:out value='${model.certUnit}'/>"/></td></tr>
        <tr><td>所属机构</td><td><input name="orgName" value="<c:out value='${model.orgName}'/>"/></td></tr>
        <tr><td>持有人</td><td><input name="lawyerName" value="<c:out value='${model.lawyerName}'/>"/></td></tr>
        <tr><td>到期日</td><td><input name="dueDate" value="<c:out value='${model.dueDate}'/>"/>（yyyy-MM-dd）</td></tr>
    </table>
    附件：${fileHtml}
</form>
</body>
</html>
