<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html>
<head><title>文档列表</title><meta charset="UTF-8">
<script src="${ctx}/js/common.js"></script>
<script src="${ctx}/lawtone/js/casework.js"></script>
</head>
<body>
<table border="1" width="100%">
    <tr><th>文档</th><th>文件夹</th><th>上传人</th><th>上传时间</th><th></th></tr>
    <c:forEach items="${list}" var="d">
        <tr><td><a href="LawCaseDocAction!getFileIdBydocId.action?docId=${d.docId}"><c:out value="${d.name}"/></a></td>
            <td><c:out value="${d.caseDocType.name}"/></td><td><c:out value="${d.createPeople}"/></td><td><c:out value="${d.createTime}"/></td>
            <td><a href="javascript:view('${d.docId}')">查看</a>
                <c:if test="${buttonFlag}"><a href="javascript:del('${d.docId}')">删除</a></c:if></td></tr>
    </c:forEach>
</table>
${pageHtml}
<div id="view"></div>
<c:if test="${buttonFlag && not empty docTypeId}">
    <h4>上传文档</h4>
    <form id="f">
        <input type="hidden" name="docTypeId" value="<c:out value='${docTypeId}'/>"/>
        <input type="hidden" name="caseId" value="<c:out value='${caseId}'/>"/>
        <input type="hidden" name="progressId" value="<c:out value='${progressId}'/>"/>
        ${fileHtml}
        <input type="button" value="上传" onclick="save()"/>
    </form>
</c:if>
<script>
function view(id) {
    fetch('LawCaseDocAction!view.action?docId=' + id, { credentials: 'same-origin' }).then(function (r) { return r.text(); }).then(function (t) {
        var r = evalJson(t), d = r.caseDoc;
        document.getElementById('view').innerHTML = '<h4></h4><p></p><table border="1">' + r.fileHtml + '</table>';
        document.querySelector('#view h4').textContent = d.name;
        document.querySelector('#view p').textContent = '上传人：' + d.createPeople + '　上传时间：' + d.createTime;
    });
}
function del(id) {
    if (confirm('删除该文档？')) {
        postParams('LawCaseDocAction!delete.action', { docId: id }, function () { location.reload(); });
    }
}
function save() {
    postForm(document.getElementById('f'), 'LawCaseDocAction!save.action', function () { location.reload(); });
}
</script>
</body>
</html>
