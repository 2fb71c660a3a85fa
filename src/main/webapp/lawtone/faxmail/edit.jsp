<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>函件编辑</title><meta charset="UTF-8">
<script src="${pageContext.request.contextPath}/js/common.js"></script>
<script src="${pageContext.request.contextPath}/lawtone/js/office.js"></script>
<script>
var A = 'LawFaxMailAction';
function save() { saveForm(A + '!save.action'); }
</script>
</head>
<body>
${buttons}
<form id="f" onsubmit="return false">
    <input type="hidden" name="faxMailId" value="${model.faxMailId}"/>
    <table border="1">
        <tr><td>函件类别</td><td><select name="faxMailType">
            <c:forEach items="律师函,传真,信函" var="t"><option ${t == model.faxMailType ? 'selected' : ''}>${t}</option></c:forEach>
        </select></td></tr>
        <tr><td>收发</td><td><select name="srType">
            <c:forEach items="收文,发文" var="t"><option ${t == model.srType ? 'selected' : ''}>${t}</option></c:forEach>
        </select></td></tr>
        <tr><td>日期</td><td><input name="faxMailDate" value="<c:out value='${model.faxMailDate}'/>"/></td></tr>
        <tr><td>经办人</td><td><input name="managerPerson" value="<c:out value='${model.managerPerson}'/>"/></td></tr>
    </table>
    附件：${fileHtml}
</form>
</body>
</html>
