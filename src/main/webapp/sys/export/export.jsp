<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,org.hibernate.engine.SessionFactoryImplementor,org.hibernate.metadata.ClassMetadata,org.springframework.web.context.support.WebApplicationContextUtils" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%
    // The columns to choose from: the id and the plain properties of the entity className (an
    // HQL entity name, e.g. SysUser); without one, the entities to choose from.
    SessionFactoryImplementor sf = (SessionFactoryImplementor) WebApplicationContextUtils
            .getRequiredWebApplicationContext(application).getBean("htSessionFactory");
    String className = request.getParameter("className");
    List<String> columns = new ArrayList<String>();
    if (className != null && !className.isEmpty()) {
        ClassMetadata md = sf.getClassMetadata(sf.getImportedClassName(className));
        if (md != null) {
            columns.add(md.getIdentifierPropertyName());
            for (int i = 0; i < md.getPropertyNames().length; i++) {
                if (!md.getPropertyTypes()[i].isAssociationType()) {
                    columns.add(md.getPropertyNames()[i]);
                }
            }
        }
    }
    List<String> entities = new ArrayList<String>();
    for (Object name : sf.getAllClassMetadata().keySet()) {
        entities.add(((String) name).substring(((String) name).lastIndexOf('.') + 1));
    }
    Collections.sort(entities);
    request.setAttribute("columns", columns);
    request.setAttribute("entities", entities);
%>
<html>
<head><title>导出数据</title><meta charset="UTF-8"></head>
<body>
<form method="get">
    数据：<select name="className" onchange="this.form.submit()">
        <option value=""></option>
        <c:forEach items="${entities}" var="e"><option ${e == param.className ? 'selected' : ''}>${e}</option></c:forEach>
    </select>
    <input type="hidden" name="all" value="<c:out value='${param.all}'/>"/>
</form>
<c:if test="${not empty columns}">
<form id="form" method="post" action="ExportAction!exportExcel.action" onsubmit="return chosen()">
    <input type="hidden" name="className" value="<c:out value='${param.className}'/>"/>
    <%-- pageNo 0 exports every row, otherwise the list's page; both keep the list's search. --%>
    <input type="hidden" name="pageNo" value="<c:out value="${param.all == 'false' ? param.pageNo : 0}"/>"/>
    <c:forEach items="pageSize,searchParams,startTime,endTime" var="p"><input type="hidden" name="${p}" value="<c:out value="${param[p]}"/>"/></c:forEach>
    <table border="1">
        <tr><th>导出</th><th>列</th><th>标题</th><th>列宽</th></tr>
        <c:forEach items="${columns}" var="col">
            <tr>
                <td><input type="checkbox" name="column" value="${col}" checked/></td>
                <td>${col}</td>
                <td><input name="label" value="${col}"/></td>
                <td><input name="width" size="3" value="20"/></td>
            </tr>
        </c:forEach>
    </table>
    <c:if test="${not empty param.startTime or not empty param.endTime}">日期列：<select name="dateColumn"><option value=""></option><c:forEach items="${columns}" var="col"><option>${col}</option></c:forEach></select></c:if>
    排序：<select name="order"><option value=""></option><c:forEach items="${columns}" var="col"><option>${col}</option></c:forEach></select>
    <input type="submit" value="导出 Excel"/>
</form>
</c:if>
<script>
// Only the chosen rows send their title and width, so the three lists stay in step.
function chosen() {
    var boxes = document.querySelectorAll('input[name=column]'), n = 0;
    [].forEach.call(boxes, function (b) {
        var row = b.parentNode.parentNode;
        row.querySelector('input[name=label]').disabled = !b.checked;
        row.querySelector('input[name=width]').disabled = !b.checked;
        if (b.checked) n++;
    });
    if (n == 0) { alert('请选择要导出的列'); return false; }
    return true;
}
</script>
</body>
</html>
