<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>制度编辑</title><meta charset="UTF-8">
<script src="${pageContext.request.contextPath}/js/common.js"></script>
<script src="${pageContext.request.contextPath}/lawtone/js/office.js"></script>
<script>
var A = 'LawRuleAction';
function save() { saveForm(A + '!save.action'); }
</script>
</head>
<body>
${buttons}
<form id="f" onsubmit="return false">
    <input type="hidden" name="ruleId" value="${model.ruleId}"/>
    <table border="1">
        <tr><td>制度编号</td><td><c:out value="${empty model.ruleCode ? '保存时生成' : model.ruleCode}"/></td></tr>
        <tr><td>制度名称</td><td><input name="ruleName" value="<c:out value='${model.ruleName}'/>"/></td></tr>
        <tr><td>类别</td><td><select name="ruleType">
            <c:forEach items="行政管理,业务管理,财务管理" var="t"><option ${t == model.ruleType ? 'selected' : ''}>${t}</option></c:forEach>
        </select></td></tr>
        <tr><td>属性</td><td><select name="ruleAttr">
            <c:forEach items="内部,公开" var="t"><option ${t == model.ruleAttr ? 'selected' : ''}>${t}</option></c:forEach>
        </select></td></tr>
        <tr><td>制定日期</td><td><input name="applyDate" value="<c:out value='${model.applyDate}'/>"/></td></tr>
        <tr><td>施行日期</td><td><input name="startDate" value="<c:out value='${model.startDate}'/>"/></td></tr>
        <tr><td>管理人</td><td><input name="managerPerson" value="<c:out value='${empty model.managerPerson ? sessionScope.HT_USER.name : model.managerPerson}'/>"/></td></tr>
    </table>
    附件：${fileHtml}
</form>
</body>
</html>
