<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>制度查看</title><meta charset="UTF-8">
<script src="${pageContext.request.contextPath}/lawtone/js/office.js"></script>
</head>
<body>
${buttons}
<table border="1">
    <tr><td>制度编号</td><td><c:out value="${model.ruleCode}"/></td><td>制度名称</td><td><c:out value="${model.ruleName}"/></td></tr>
    <tr><td>类别</td><td><c:out value="${model.ruleType}"/></td><td>属性</td><td><c:out value="${model.ruleAttr}"/></td></tr>
    <tr><td>制定日期</td><td><c:out value="${model.applyDate}"/></td><td>施行日期</td><td><c:out value="${model.startDate}"/></td></tr>
    <tr><td>管理人</td><td colspan="3"><c:out value="${model.managerPerson}"/></td></tr>
    <tr><td>附件</td><td colspan="3"><c:forEach items="${fileList}" var="file">
        <a href="FileAction!download.action?fileId=${file.fileId}" target="_blank"><c:out value="${file.fileName}"/></a>
        (<c:out value="${file.uploadPerson}"/> <c:out value="${file.uploadDate}"/>)<br/></c:forEach></td></tr>
</table>
</body>
</html>
