<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html>
<head><title>标准时间点</title><meta charset="UTF-8">
<script src="${ctx}/js/common.js"></script>
<script src="${ctx}/lawtone/js/casework.js"></script>
</head>
<body>
${buttons}
<table width="100%" border="0">
    <tr valign="top">
        <td width="25%">
            <ul id="tree"></ul>
            <a href="LawExtendsProgressTypeAction!list.action" target="items">管理自定义类别</a>
        </td>
        <td><iframe name="items" id="items" width="100%" height="600" frameborder="0"></iframe></td>
    </tr>
</table>
<script>
function show(n) {
    if (n.id != 'baseType' && n.id != 'extendsType') {
        document.getElementById('items').src = 'LawBaseProgressAction!getBaseItemList.action?baseTypeGroup=' + n.id;
    }
}
tree(document.getElementById('tree'), 'LawBaseProgressAction!getBaseTree.action', show);
</script>
</body>
</html>
