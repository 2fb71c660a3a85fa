<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html>
<head><title>进度表</title><meta charset="UTF-8">
<script src="${ctx}/js/common.js"></script>
<script src="${ctx}/lawtone/js/casework.js"></script>
</head>
<body>
<table border="1" width="100%">
    <tr><th>步骤</th><th>要求</th><th>开始日期</th><th>结束日期</th><th></th></tr>
    <c:forEach items="${list}" var="p">
        <tr><td><c:out value="${p.title}"/></td><td><c:out value="${p.content}"/></td>
            <td><c:out value="${p.startTime}"/></td><td><c:out value="${p.endTime}"/></td>
            <td><a href="LawCaseDocAction!toProgressCaseDoc.action?caseId=<c:out value='${param.caseId}'/>&progressId=${p.progressId}">文档</a>
                <c:if test="${buttonFlag}"><a href="javascript:edit('${p.progressId}')">修改</a>
                    <a href="javascript:del('${p.progressId}')">删除</a></c:if></td></tr>
    </c:forEach>
</table>
${pageHtml}
<c:if test="${buttonFlag}">
    <h4>步骤</h4>
    <form id="f">
        <input type="hidden" name="caseId" value="<c:out value='${param.caseId}'/>"/>
        <input type="hidden" name="progressId" value=""/>
        步骤：<input name="title"/> 要求：<input name="content" size="40"/>
        开始：<input name="startTime" size="10"/> 结束：<input name="endTime" size="10"/>
        <input type="button" value="保存" onclick="save()"/> <input type="reset" value="新建" onclick="this.form.progressId.value=''"/>
    </form>
    <h4>导入时间点（替换现有步骤）</h4>
    <input type="button" value="按案件类别导入标准时间点" onclick="leadTo('caseBaseType')"/>
    自定义类别：<span id="types"></span> <input type="button" value="导入" onclick="leadTo('caseExtendsType')"/>
</c:if>
<script>
var caseId = '<c:out value="${param.caseId}"/>';
function edit(id) {
    fetch('LawProgressAction!getBaseProgress.action?progressId=' + id, { credentials: 'same-origin' })
        .then(function (r) { return r.text(); }).then(function (t) { fill(document.getElementById('f'), evalJson(t)); });
}
function save() {
    postForm(document.getElementById('f'), 'LawProgressAction!save.action', function () { location.reload(); });
}
function del(id) {
    if (confirm('删除该步骤？')) {
        postParams('LawProgressAction!delete.action', { progressId: id }, function () { location.reload(); });
    }
}
function leadTo(type) {
    var select = document.querySelector('#types select');
    var params = { leadType: type, caseId: caseId, extendsTypeId: select ? select.value : '' };
    if (confirm('导入将替换本案现有的全部步骤，继续？')) {
        postParams('LawProgressAction!leadTo.action', params, function () { location.reload(); });
    }
}
if (document.getElementById('types')) {
    fetch('LawExtendsProgressTypeAction!getExtendsTypeSelect.action', { credentials: 'same-origin' })
        .then(function (r) { return r.text(); }).then(function (t) { document.getElementById('types').innerHTML = t; });
}
</script>
</body>
</html>
