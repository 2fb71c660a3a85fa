<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html>
<head><title>时间点</title><meta charset="UTF-8">
<script src="${ctx}/js/common.js"></script>
<script src="${ctx}/lawtone/js/casework.js"></script>
</head>
<body>
<p>开始、结束为天数：开始日 = 参照日 + 开始天数，结束日 = 开始日 + 结束天数；第一步以案件登记日期为参照，其后每步以上一步的结束日为参照。</p>
<table border="1" width="100%">
    <tr><th>时间点</th><th>要求</th><th>开始（天）</th><th>结束（天）</th><th>参照时间点</th><th></th></tr>
    <c:forEach items="${list}" var="b">
        <tr><td><c:out value="${b.title}"/></td><td><c:out value="${b.required}"/></td>
            <td><c:out value="${b.startTime}"/></td><td><c:out value="${b.endTime}"/></td><td><c:out value="${b.timing}"/></td>
            <td><a href="javascript:edit('${b.baseProgressId}')">修改</a> <a href="javascript:del('${b.baseProgressId}')">删除</a></td></tr>
    </c:forEach>
</table>
${pageHtml}
<form id="f">
    <input type="hidden" name="baseProgressId" value=""/>
    <input type="hidden" name="seq" value=""/>
    <input type="hidden" name="baseTypeGroup" value="<c:out value='${param.baseTypeGroup}'/>"/>
    <table border="1">
        <tr><th>时间点</th><td><input name="title"/></td><th>要求</th><td><input name="required" size="40"/></td></tr>
        <tr><th>开始（天）</th><td><input name="startTime" value="0"/></td><th>结束（天）</th><td><input name="endTime" value="0"/></td></tr>
        <tr><th>参照时间点</th><td colspan="3"><select name="timing"><option value=""></option>
            <c:forEach items="${timingList}" var="t"><option value="<c:out value='${t}'/>"><c:out value="${t}"/></option></c:forEach>
        </select></td></tr>
    </table>
    <input type="button" value="保存" onclick="save()"/> <input type="reset" value="新建" onclick="this.form.baseProgressId.value=''"/>
    <input type="button" value="清空本类别的时间点" onclick="clearAll()"/>
</form>
<script>
var form = document.getElementById('f');
function edit(id) {
    fetch('LawBaseProgressAction!getBaseProgress.action?baseProgressId=' + id, { credentials: 'same-origin' })
        .then(function (r) { return r.text(); }).then(function (t) { fill(form, evalJson(t)); });
}
function save() {
    postForm(form, 'LawBaseProgressAction!save.action', function () { location.reload(); });
}
function del(id) {
    if (confirm('删除该时间点？')) {
        postParams('LawBaseProgressAction!delete.action', { baseProgressId: id }, function (t) {
            if (t) {
                alert(t);
            }
            location.reload();
        });
    }
}
function clearAll() {
    if (confirm('清空本类别的全部时间点？')) {
        postParams('LawBaseProgressAction!deleteAll.action', { baseTypeGroup: form.baseTypeGroup.value }, function () { location.reload(); });
    }
}
</script>
</body>
</html>
