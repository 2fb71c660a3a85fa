<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html>
<head><title>文书公函</title><meta charset="UTF-8">
<script src="${ctx}/js/common.js"></script>
<script src="${ctx}/lawtone/js/casework.js"></script>
</head>
<body>
${searchHtml}
${buttons}
<p><c:if test="${buttonFlag && not empty caseId}"><a href="LawMaterialAction!edit.action?caseId=<c:out value='${caseId}'/>">新建</a></c:if>
   <a href="LawMaterialAction!exportExcel.action?caseId=<c:out value='${caseId}'/>&size=<c:out value='${param.size}'/>">导出Excel</a></p>
<table border="1" width="100%">
    <tr><th>文书编号</th><th>文书标题</th><c:if test="${param.size == 'all'}"><th>案件名称</th></c:if><th>文书类别</th><th>发出单位</th>
        <th>接收单位</th><th>文书日期</th><th>持有人</th><th></th></tr>
    <c:forEach items="${list}" var="m">
        <tr><td><c:out value="${m.code}"/></td><td><a href="javascript:view('${m.materialId}')"><c:out value="${m.title}"/></a></td>
            <c:if test="${param.size == 'all'}"><td><c:out value="${m.lawCase.caseView}"/></td></c:if>
            <td><c:out value="${m.type}"/></td><td><c:out value="${m.sendUnit}"/></td><td><c:out value="${m.receiveUnit}"/></td>
            <td><c:out value="${m.fdate}"/></td><td><c:out value="${m.person}"/></td>
            <td><a href="LawMaterialAction!edit.action?materialId=${m.materialId}">修改</a>
                <a href="javascript:del('${m.materialId}')">删除</a></td></tr>
    </c:forEach>
</table>
${pageHtml}
<div id="view"></div>
<script>
function view(id) {
    fetch('LawMaterialAction!getMaterial.action?materialId=' + id, { credentials: 'same-origin' })
        .then(function (r) { return r.text(); }).then(function (t) {
            var m = evalJson(t), div = document.getElementById('view');
            div.innerHTML = '<h4></h4><p></p><p></p>';
            div.querySelector('h4').textContent = m.code + ' ' + m.title;
            div.querySelectorAll('p')[0].textContent = m.type + '　' + m.sendUnit + ' → ' + m.receiveUnit + '　' + m.fdate + '　持有人：' + m.person;
            if (m.fileId) {
                var a = document.createElement('a');
                a.href = 'FileAction!download.action?fileId=' + m.fileId;
                a.textContent = m.fileName;
                div.querySelectorAll('p')[1].appendChild(a);
            }
        });
}
function del(id) {
    if (confirm('删除该文书？')) {
        postParams('LawMaterialAction!delete.action', { materialId: id }, function () { location.reload(); });
    }
}
</script>
</body>
</html>
