<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html>
<head><title>国际化</title><meta charset="UTF-8"></head>
<body>
${buttons}
<form id="form" onsubmit="return false">
    <input type="hidden" name="dbId" value="<c:out value="${model.dbId}"/>"/>
    <table>
        <tr><td>中文</td><td><input name="localeChina" size="40" value="<c:out value="${model.localeChina}"/>"/></td></tr>
        <tr><td>英文</td><td><input name="localeEnglish" size="40" value="<c:out value="${model.localeEnglish}"/>"/></td></tr>
    </table>
</form>
<script src="${ctx}/js/common.js"></script>
<script src="${ctx}/js/admin.js"></script>
<script>
var ctx = '${ctx}';
function save() {
    var d = values(document.getElementById('form'));
    if (!d.localeChina || !d.localeEnglish) { alert('请填写中文和英文！'); return; }
    postTo(ctx + '/I18NAction!save.action', d, cancle);
}
function cancle() { location.href = ctx + '/I18NAction!list.action?formId=<c:out value="${formId}"/>'; }
</script>
</body>
</html>
