<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<c:if test="${empty listMethod}"><c:set var="listMethod" value="list"/></c:if>
<html>
<head><title>案件文档</title><meta charset="UTF-8">
<script src="${ctx}/js/common.js"></script>
<script src="${ctx}/lawtone/js/casework.js"></script>
</head>
<body>
<table width="100%" border="0">
    <tr valign="top">
        <td width="25%">
            <a href="javascript:show({id: ''})">全部文档</a>
            <ul id="tree"></ul>
        </td>
        <td><iframe name="docs" id="docs" width="100%" height="600" frameborder="0"></iframe></td>
    </tr>
</table>
<script>
var base = 'LawCaseDocAction!${listMethod}.action?caseId=<c:out value="${caseId}"/>&progressId=<c:out value="${progressId}"/>';
function show(n) {
    document.getElementById('docs').src = base + '&docTypeId=' + n.id;
}
tree(document.getElementById('tree'), 'LawCaseDocTypeAction!getDocTypeTree.action', show);
show({ id: '' });
</script>
</body>
</html>
