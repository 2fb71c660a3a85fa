<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<c:set var="caseId" value="${empty model.lawCase ? param.caseId : model.lawCase.caseId}"/>
<html>
<head><title>文书公函</title><meta charset="UTF-8">
<script src="${ctx}/js/common.js"></script>
<script src="${ctx}/lawtone/js/casework.js"></script>
</head>
<body>
${buttons}
<form id="f">
    <input type="hidden" name="materialId" value="${model.materialId}"/>
    <input type="hidden" name="caseId" value="<c:out value='${caseId}'/>"/>
    <table border="1">
        <tr><th>文书编号</th><td><input name="code" value="<c:out value='${model.code}'/>"/></td>
            <th>文书标题</th><td><input name="title" value="<c:out value='${model.title}'/>"/></td></tr>
        <tr><th>文书类别</th><td><input name="type" value="<c:out value='${model.type}'/>"/></td>
            <th>文书日期</th><td><input name="fdate" value="<c:out value='${model.fdate}'/>" placeholder="yyyy-MM-dd"/></td></tr>
        <tr><th>发出单位</th><td><input name="sendUnit" value="<c:out value='${model.sendUnit}'/>"/></td>
            <th>接收单位</th><td><input name="receiveUnit" value="<c:out value='${model.receiveUnit}'/>"/></td></tr>
        <tr><th>持有人</th><td><input name="person" value="<c:out value='${model.person}'/>"/></td>
            <th>文件</th><td><c:if test="${not empty sysFile}"><span id="current"><a href="FileAction!download.action?fileId=${sysFile.fileId}"><c:out value="${sysFile.fileName}"/></a>
                <a href="javascript:deleteFile('${sysFile.fileId}')">删除文件</a></span><br/></c:if>
                <input type="file" name="file"/></td></tr>
    </table>
</form>
<script>
function save() {
    postForm(document.getElementById('f'), 'LawMaterialAction!save.action', function () { cancle(); });
}
function cancle() {
    location.href = document.referrer;
}
function deleteFile(id) {
    if (confirm('删除该文件？')) {
        postParams('LawMaterialAction!deleteFile.action', { fileId: id }, function () {
            document.getElementById('current').innerHTML = '';
        });
    }
}
</script>
</body>
</html>
