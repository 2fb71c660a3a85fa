<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><head><meta charset="UTF-8"><title>客户组</title><script src="js/common.js"></script></head>
<body>
<div>${buttons}</div>
<form id="form">
    <input type="hidden" name="teamId" value="<c:out value='${model.teamId}'/>"/>
    <input type="hidden" name="pid" value="<c:out value='${model.pid}'/>"/>
    <input type="hidden" name="pname" value="<c:out value='${model.pname}'/>"/>
    <table border="1" cellspacing="0">
        <tr><th>上级客户组</th><td><c:out value="${model.pname}"/></td></tr>
        <tr><th>名称</th><td><input type="text" name="name" value="<c:out value='${model.name}'/>"/></td></tr>
        <tr><th>排序</th><td><input type="text" name="seq" value="<c:out value='${model.seq}'/>"/></td></tr>
    </table>
</form>
<script>
function save() {
    var form = document.getElementById('form');
    if (!form.name.value) { alert('请输入名称'); return; }
    fetch('LawTeamAction!save.action', {method: 'POST', body: new URLSearchParams(new FormData(form))})
        .then(function (r) { return r.text(); }).then(function (t) {
            var o = evalJson(t);
            if (o && o.status) { alert(o.status); return; }
            alert('保存成功');
            if (parent.reloadTree) parent.reloadTree();
        });
}
function cancle() {
    location.href = 'about:blank';
}
</script>
</body></html>
