<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>表单设计</title><meta charset="UTF-8"><script src="${pageContext.request.contextPath}/js/common.js"></script></head>
<body>
${searchHtml}
${buttons}
<table border="1" width="100%">
    <tr><th></th><th>表单名称</th><th>版本</th><th>主表</th><th>状态</th><th>创建时间</th><th>修改时间</th></tr>
    <c:forEach items="${list}" var="d">
        <tr>
            <td><input type="checkbox" name="formDesignId" value="${d.formDesignId}"/></td>
            <td><c:out value="${d.formDesignName}"/></td>
            <td><c:out value="${d.formDesignVersion}"/></td>
            <td><c:out value="${d.formParentTable}"/></td>
            <td>${d.status == '1' ? '已建表' : '未建表'}</td>
            <td><c:out value="${d.createDate}"/></td>
            <td><c:out value="${d.updateDate}"/></td>
        </tr>
    </c:forEach>
</table>
${pageHtml}
<script>
function ids() {
    return [].map.call(document.querySelectorAll('input[name=formDesignId]:checked'), function (i) { return i.value; });
}
function one() {
    var s = ids();
    if (s.length != 1) { alert('请选择一个表单'); return null; }
    return s[0];
}
function send(url) {
    fetch(url, {method: 'POST'}).then(function (r) { return r.text(); }).then(function (t) {
        if (t.indexOf('操作失败') >= 0) alert(t.replace(/<[^>]*>/g, ''));
        location.reload();
    });
}
function add() {
    location.href = 'FormDesignAction!edit.action?formId=${formId}';
}
function edit() {
    var id = one();
    if (id) location.href = 'FormDesignAction!edit.action?formId=${formId}&formDesignId=' + id;
}
function createTable() {
    var id = one();
    if (id) location.href = 'FormDesignAction!edit.action?formId=${formId}&result=createTable&formDesignId=' + id;
}
function del() {
    var s = ids();
    if (s.length == 0) { alert('请选择表单'); return; }
    if (confirm('删除选中的表单？（已建表的表单不删）')) send('FormDesignAction!delete.action?formDesignId=' + s.join(','));
}
function delTable() {
    var id = one();
    if (id && confirm('删除该表单建的表及其数据？')) send('FormDesignAction!delTable.action?formDesignId=' + id);
}
</script>
</body>
</html>
