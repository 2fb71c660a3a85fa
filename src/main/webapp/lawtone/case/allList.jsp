<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><head><meta charset="UTF-8"><title>案件</title><script src="js/common.js"></script></head>
<body>
<div>${buttons}</div>
<iframe name="caseList" id="caseList" width="100%" height="600" frameborder="0"
        src="CaseAction!list.action?status=<c:out value='${listPid}'/>&edit=<c:out value='${edit}'/>&formFlag=<c:out value='${formFlag}'/>"></iframe>
<script>
function checkedIds() {
    var boxes = frames.caseList.document.querySelectorAll('input[name=ids]:checked'), ids = [];
    for (var i = 0; i < boxes.length; i++) ids.push(boxes[i].value);
    return ids;
}
function add() {
    location.href = 'CaseAction!toAddCase.action';
}
function view() {
    var ids = checkedIds();
    if (ids.length != 1) { alert('请选择一个案件'); return; }
    location.href = 'CaseAction!caseView.action?caseId=' + ids[0] + '&formFlag=<c:out value="${formFlag}"/>';
}
function del() {
    var ids = checkedIds();
    if (ids.length == 0) { alert('请选择案件'); return; }
    if (!confirm('确定删除选中的案件？只有未提交或被否决的案件可以删除。')) return;
    fetch('CaseAction!delete.action?caseId=' + ids.join(',')).then(function (r) { return r.text(); }).then(function (t) {
        if (t != '0') alert(t + ' 个案件已提交，不能删除');
        frames.caseList.location.reload();
    });
}
function exportExcel() {
    var f = frames.caseList.document.getElementById('sform');
    location.href = 'CaseAction!exportExcel.action?' + new URLSearchParams(new FormData(f)).toString();
}
</script>
</body></html>
