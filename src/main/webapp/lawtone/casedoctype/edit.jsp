<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html>
<head><title>文件夹</title><meta charset="UTF-8">
<script src="${ctx}/js/common.js"></script>
<script src="${ctx}/lawtone/js/casework.js"></script>
</head>
<body>
${buttons}
<form id="f">
    <input type="hidden" name="docTypeId" value="<c:out value='${model.docTypeId}'/>"/>
    <input type="hidden" name="pid" value="<c:out value='${model.pid}'/>"/>
    <table border="1">
        <c:if test="${not empty model.pname}"><tr><th>上级文件夹</th><td><c:out value="${model.pname}"/></td></tr></c:if>
        <tr><th>名称</th><td><input name="name" value="<c:out value='${model.name}'/>"/></td></tr>
        <tr><th>排序</th><td><input name="seq" value="<c:out value='${model.seq}'/>"/></td></tr>
    </table>
</form>
<script>
function save() {
    postForm(document.getElementById('f'), 'LawCaseDocTypeAction!save.action', function (t) {
        var r = evalJson(t);
        if (r.status) {
            alert(r.status);
        } else {
            parent.reload();
            location.href = 'about:blank';
        }
    });
}
function cancle() {
    location.href = 'about:blank';
}
</script>
</body>
</html>
