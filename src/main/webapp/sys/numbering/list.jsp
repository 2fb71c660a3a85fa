<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fmt" uri="http://java.sun.com/jsp/jstl/fmt" %>
<%@ taglib prefix="d" uri="/dict-tags" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html>
<head><title>编号规则</title><meta charset="UTF-8"></head>
<body>
${searchHtml}
${buttons}
<%-- The names of the count modes by value, for the column below. --%>
<d:dictMap dictId="05000000000000000000000000001002" var="countModes"/>
<table border="1" width="100%">
    <tr><th></th><th>名称</th><th>类型</th><th>格式</th><th>计数方式</th><th>下一个值</th><th>预取</th><th>循环</th><th>关联日期</th></tr>
    <c:forEach items="${list}" var="o">
        <tr>
            <td><input type="checkbox" name="ids" value="${o.numId}"/></td>
            <td><a href="${ctx}/NumberingAction!edit.action?numId=${o.numId}&formId=${formId}"><c:out value="${o.name}"/></a></td>
            <td><d:dictValue dictId="05000000000000000000000000001001" value="${o.numType}"/></td>
            <td><c:out value="${o.pattern}"/></td>
            <td><c:set var="cm">${o.countMode}</c:set><c:out value="${countModes[cm].name}"/></td>
            <td><c:out value="${o.nextValue}"/></td>
            <td><c:out value="${o.prefetch}"/></td>
            <td><d:dictValue dictId="05000000000000000000000000001003" value="${o.isCycle}"/></td>
            <td><fmt:formatDate value="${o.relateDate}" pattern="yyyy-MM-dd HH:mm"/></td>
        </tr>
    </c:forEach>
</table>
${pageHtml}
<p>计数方式：<d:dictIterator dictId="05000000000000000000000000001002" var="m" varStatus="s">${s.first ? '' : '、'}<c:out value="${m.value}"/>=<c:out value="${m.name}"/></d:dictIterator></p>
<script src="${ctx}/js/common.js"></script>
<script src="${ctx}/js/admin.js"></script>
<script>
var ctx = '${ctx}';
function add() { location.href = ctx + '/NumberingAction!edit.action?formId=${formId}'; }
function edit() {
    var ids = checkedIds('ids');
    if (ids.length != 1) { alert('请选择一条编号规则！'); return; }
    location.href = ctx + '/NumberingAction!edit.action?formId=${formId}&numId=' + ids[0];
}
function del() {
    var ids = checkedIds('ids');
    if (!ids.length) { alert('请选择编号规则！'); return; }
    if (confirm('删除选中的编号规则？')) postTo(ctx + '/NumberingAction!delete.action', {numId: ids.join(',')}, function () { location.reload(); });
}
</script>
</body>
</html>
