<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="d" uri="/dict-tags" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html>
<head><title>编号规则</title><meta charset="UTF-8"></head>
<body>
${buttons}
<form id="form" onsubmit="return false">
    <input type="hidden" name="numId" value="<c:out value="${model.numId}"/>"/>
    <table>
        <tr><td>名称</td><td><input name="name" size="30" value="<c:out value="${model.name}"/>"/></td></tr>
        <tr><td>类型</td><td><d:dictSelect name="numType" dictId="05000000000000000000000000001001" value="${model.numType}" showHeader="false"/></td></tr>
        <tr><td>格式</td><td><input name="pattern" size="30" value="<c:out value="${model.pattern}"/>"/>
            如 [律{YYYY}]-{XXXX}：{YYYY} {YY} {MM} {DD} {DDD} 为日期，{X…} 为计数（位数）</td></tr>
        <tr><td>计数方式</td><td><d:dictSelect name="countMode" dictId="05000000000000000000000000001002" value="${model.countMode}" showHeader="false"/></td></tr>
        <c:if test="${not empty model.numId}">
            <tr><td>下一个值</td><td><input name="nextValue" value="<c:out value="${model.nextValue}"/>"/></td></tr>
        </c:if>
        <tr><td>预取数量</td><td><input name="prefetch" value="<c:out value="${model.prefetch}"/>"/></td></tr>
        <tr><td>循环</td><td><d:dictInputBox type="radio" name="isCycle" dictId="05000000000000000000000000001003" value="${model.isCycle}"/></td></tr>
    </table>
</form>
<script src="${ctx}/js/common.js"></script>
<script src="${ctx}/js/admin.js"></script>
<script>
var ctx = '${ctx}';
function save() {
    var d = values(document.getElementById('form'));
    if (!d.name || !d.pattern) { alert('请填写名称和格式！'); return; }
    postTo(ctx + '/NumberingAction!save.action', d, cancle);
}
function cancle() { location.href = ctx + '/NumberingAction!list.action?formId=<c:out value="${formId}"/>'; }
</script>
</body>
</html>
