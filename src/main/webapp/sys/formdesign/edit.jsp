<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>表单设计</title><meta charset="UTF-8"><script src="${pageContext.request.contextPath}/js/common.js"></script></head>
<body>
<%-- The designer: the form's HTML source, whose named inputs become the fields of its table. --%>
<form id="form">
    <input type="hidden" id="formDesignId" name="formDesignId" value="${model.formDesignId}"/>
    <p>表单名称：<input name="formDesignName" value="<c:out value='${model.formDesignName}'/>"/>
        <c:if test="${model.status == '1'}">（已建表，保存则另存为新版本）</c:if></p>
    <textarea id="source" name="formDesignSource" rows="15" cols="100" oninput="preview()">${model.formDesignSource}</textarea>
</form>
<button onclick="save()">保存</button> <button onclick="toTable()">字段映射</button> <button onclick="cancle()">返回</button>
<h4>预览</h4>
<div id="preview" style="border:1px solid #999"></div>
<h4>数据选择</h4>
<p>库：<select id="tp" onchange="tables()"></select> 表：<select id="ta" onchange="fields()"></select>
    <span id="fields"></span> <button onclick="pick()">打开数据选择</button></p>
<script>
function preview() {
    document.getElementById('preview').innerHTML = document.getElementById('source').value;
}
function save() {
    fetch('FormDesignAction!save.action', {method: 'POST', body: new URLSearchParams(new FormData(document.getElementById('form')))})
        .then(function (r) { return r.text(); }).then(function (t) {
            if (t.indexOf('操作失败') >= 0) { alert(t.replace(/<[^>]*>/g, '')); return; }
            document.getElementById('formDesignId').value = t;
            alert('已保存');
        });
}
function toTable() {
    var id = document.getElementById('formDesignId').value;
    if (!id) { alert('请先保存'); return; }
    location.href = 'FormDesignAction!edit.action?formId=${formId}&result=createTable&formDesignId=' + id;
}
function cancle() {
    location.href = 'FormDesignAction!list.action?formId=${formId}';
}
function options(id, url, then) {
    fetch(url).then(function (r) { return r.text(); }).then(function (t) {
        var list = evalJson(t), select = document.getElementById(id);
        select.innerHTML = '<option value=""></option>' + list.map(function (v) { return '<option>' + v + '</option>'; }).join('');
        if (then) then(list);
    });
}
function tables() {
    options('ta', 'FormDesignAction!getTableSpaceTable.action?tablespace=' + document.getElementById('tp').value);
}
function fields() {
    var tp = document.getElementById('tp').value, ta = document.getElementById('ta').value;
    fetch('FormDesignAction!getTableField.action?tablespace=' + tp + '&table=' + ta).then(function (r) { return r.text(); }).then(function (t) {
        document.getElementById('fields').innerHTML = evalJson(t).map(function (f) {
            return '<label><input type="checkbox" name="pickField" value="' + f + '"/>' + f + '</label>';
        }).join(' ');
    });
}
// The picker lists the chosen fields of the chosen table, searchable by the first of them.
function pick() {
    var f = [].map.call(document.querySelectorAll('input[name=pickField]:checked'), function (i) { return i.value; });
    if (f.length == 0) { alert('请选择字段'); return; }
    window.open('FormDesignAction!dataSelect.action?tp=' + document.getElementById('tp').value + '&ta=' + document.getElementById('ta').value
        + '&header=' + f.join(',') + '&header_zh=' + f.join(',') + '&search=' + f[0]);
}
function dataSelected(rows) {
    alert('选中：' + JSON.stringify(rows));
}
preview();
options('tp', 'FormDesignAction!getTableSpace.action');
</script>
</body>
</html>
