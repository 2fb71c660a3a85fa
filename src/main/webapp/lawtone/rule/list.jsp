<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>规章制度</title><meta charset="UTF-8">
<script src="${pageContext.request.contextPath}/js/common.js"></script>
<script src="${pageContext.request.contextPath}/lawtone/js/office.js"></script>
<script>var A = 'LawRuleAction', K = 'ruleId';</script>
</head>
<body>
${searchHtml}
${buttons}
<table border="1" width="100%">
    <tr><th><input type="checkbox" onclick="checkAll(this)"/></th><th>制度编号</th><th>制度名称</th><th>类别</th><th>属性</th>
        <th>制定日期</th><th>施行日期</th><th>管理人</th></tr>
    <c:forEach items="${list}" var="r">
        <tr><td><input type="checkbox" name="ids" value="${r.ruleId}"/></td><td><c:out value="${r.ruleCode}"/></td>
            <td><a href="LawRuleAction!view.action?ruleId=${r.ruleId}"><c:out value="${r.ruleName}"/></a></td>
            <td><c:out value="${r.ruleType}"/></td><td><c:out value="${r.ruleAttr}"/></td><td><c:out value="${r.applyDate}"/></td>
            <td><c:out value="${r.startDate}"/></td><td><c:out value="${r.managerPerson}"/></td></tr>
    </c:forEach>
</table>
${pageHtml}
</body>
</html>
