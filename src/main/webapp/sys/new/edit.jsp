<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html>
<head><meta charset="UTF-8"><title>新闻</title><script src="${ctx}/js/common.js"></script></head>
<body>
${buttons}
<form id="f">
    <input type="hidden" name="newId" value="<c:out value='${model.newId}'/>"/>
    <table border="1">
        <tr><td>标题：</td><td><input type="text" name="newname" size="60" value="<c:out value='${model.newname}'/>"/></td></tr>
        <tr><td>作者：</td><td><input type="text" name="newwriter" value="<c:out value='${model.newwriter}'/>"/></td></tr>
        <tr><td>类别：</td><td><input type="text" name="newtype" value="<c:out value='${model.newtype}'/>"/></td></tr>
        <tr><td>日期：</td><td><c:out value="${model.newdate}"/>（保存时记为当前时间）</td></tr>
    </table>
</form>
<script>
var ctx = '${ctx}', formId = '<c:out value="${param.formId}"/>';
function save() {
    var form = document.getElementById('f');
    if (!form.newname.value) { alert('请填写标题'); return; }
    fetch(ctx + '/NewAction!save.action', {method: 'POST', body: new URLSearchParams(new FormData(form))})
        .then(function () { cancle(); });
}
function cancle() { location.href = ctx + '/NewAction!list.action?formId=' + formId; }
</script>
</body>
</html>
