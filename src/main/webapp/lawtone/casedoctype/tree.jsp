<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html>
<head><title>文档分类</title><meta charset="UTF-8">
<script src="${ctx}/js/common.js"></script>
<script src="${ctx}/lawtone/js/casework.js"></script>
</head>
<body>
<c:choose>
    <c:when test="${not empty buttons}">${buttons}</c:when>
    <c:otherwise>
        <a href="javascript:tree_add()">[新建文件夹]</a> <a href="javascript:tree_edit()">[修改]</a> <a href="javascript:tree_del()">[删除]</a>
    </c:otherwise>
</c:choose>
<p>选中的文件夹：<b id="selected">（顶层）</b></p>
<ul id="tree"></ul>
<iframe name="editor" id="editor" width="100%" height="260" frameborder="0"></iframe>
<script>
var selected = { id: '#', text: '' };
function pick(n) {
    selected = n;
    document.getElementById('selected').textContent = n.text;
}
function reload() {
    selected = { id: '#', text: '' };
    document.getElementById('selected').textContent = '（顶层）';
    tree(document.getElementById('tree'), 'LawCaseDocTypeAction!getDocTypeTree.action', pick);
}
function tree_add() {
    document.getElementById('editor').src = 'LawCaseDocTypeAction!getDocType.action?pid=' + encodeURIComponent(selected.id);
}
function tree_edit() {
    if (selected.id == '#') {
        alert('请先选择文件夹');
        return;
    }
    document.getElementById('editor').src = 'LawCaseDocTypeAction!getDocType.action?docTypeId=' + selected.id;
}
function tree_del() {
    if (selected.id == '#' || !confirm('删除文件夹“' + selected.text + '”？')) {
        return;
    }
    postParams('LawCaseDocTypeAction!delete.action', { docTypeId: selected.id }, function (t) {
        var r = evalJson(t);
        alert(r.text);
        reload();
    });
}
reload();
</script>
</body>
</html>
