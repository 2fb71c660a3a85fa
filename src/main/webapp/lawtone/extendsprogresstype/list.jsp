<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html>
<head><title>自定义流程类别</title><meta charset="UTF-8">
<script src="${ctx}/js/common.js"></script>
<script src="${ctx}/lawtone/js/casework.js"></script>
</head>
<body>
${buttons}
<table border="1">
    <tr><th>类别名称</th><th></th></tr>
    <c:forEach items="${list}" var="e">
        <tr><td><c:out value="${e.name}"/></td>
            <td><a href="javascript:edit('${e.extendsTypeId}')">修改</a> <a href="javascript:del('${e.extendsTypeId}')">删除</a></td></tr>
    </c:forEach>
</table>
${pageHtml}
<form id="f">
    <input type="hidden" name="extendsTypeId" value=""/>
    类别名称：<input name="name"/>
    <input type="button" value="保存" onclick="save()"/> <input type="reset" value="新建" onclick="this.form.extendsTypeId.value=''"/>
</form>
<p>各类别的时间点在“标准时间点”的“自定义类别”下设置。</p>
<script>
function edit(id) {
    fetch('LawExtendsProgressTypeAction!edit.action?extendsTypeId=' + id, { credentials: 'same-origin' })
        .then(function (r) { return r.text(); }).then(function (t) { fill(document.getElementById('f'), evalJson(t)); });
}
function save() {
    postForm(document.getElementById('f'), 'LawExtendsProgressTypeAction!save.action', function () { location.reload(); });
}
function del(id) {
    if (confirm('删除该类别？')) {
        postParams('LawExtendsProgressTypeAction!delete.action', { extendsTypeId: id }, function () { location.reload(); });
    }
}
</script>
</body>
</html>
