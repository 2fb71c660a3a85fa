<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>模板</title><meta charset="UTF-8"></head>
<body>
${buttons}
<form id="form">
    <input type="hidden" name="templateId" value="${model.templateId}"/>
    <table border="1">
        <tr><th>模板名称</th><td><input id="name" value="<c:out value='${model.name}'/>"/></td></tr>
        <tr><th>类型</th><td><select id="type">
            <option value="">普通模板</option>
            <option value="red" ${model.type == 'red' ? 'selected' : ''}>红头模板</option>
        </select></td></tr>
        <tr><th>模板文件</th><td><input type="file" name="file"/>
            <c:if test="${not empty model.tplUrl}">（现有：<a href="${pageContext.request.contextPath}${model.tplUrl}" target="_blank">下载</a>；保存时所选文件替换它）</c:if></td></tr>
    </table>
</form>
<script>
function save() {
    var form = document.getElementById('form'), data = new FormData(form);
    if (!form.file.value) { alert('请选择模板文件'); return; }
    // The action URL-decodes the name and type.
    data.append('name', encodeURIComponent(document.getElementById('name').value));
    data.append('type', encodeURIComponent(document.getElementById('type').value));
    fetch('TemplateAction!save.action', {method: 'POST', body: data}).then(function (r) { return r.text(); }).then(function (t) {
        if (t == 'success') { cancle(); } else { alert(t.replace(/<[^>]*>/g, '') || '保存失败'); }
    });
}
function cancle() {
    location.href = 'TemplateAction!list.action?formId=${formId}';
}
</script>
</body>
</html>
