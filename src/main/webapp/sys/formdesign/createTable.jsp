<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<html>
<head><title>字段映射</title><meta charset="UTF-8"></head>
<body>
${buttons}
<%-- fieldType: the column types of the database, as A','B','C: split at quotes and commas. --%>
<c:set var="delims">',</c:set>
<c:set var="types" value="${fn:split(fieldType, delims)}"/>
<h4>表单：<c:out value="${model.formDesignName}"/></h4>
<form id="form">
    <input type="hidden" name="formDesignId" value="${model.formDesignId}"/>
    <p>表名：<input name="formTableName" value="<c:out value='${model.formParentTable}'/>"/>（字母开头，建在库 design 中）</p>
    <c:choose>
        <c:when test="${model.status == '1'}">
            <%-- The table is built: its name and the type, length and default of each field can change. --%>
            <c:forEach items="${list}" var="t">
                <p>表 <c:out value="${t.formTableName}"/>，主键 <c:out value="${t.formTablePrimarykey}"/><input type="hidden" name="formTableId" value="${t.formTableId}"/></p>
                <table border="1">
                    <tr><th>标签</th><th>字段名</th><th>类型</th><th>长度</th><th>默认值</th></tr>
                    <c:forEach items="${t.sysFormField}" var="f">
                        <tr>
                            <td><c:out value="${f.formFieldLabel}"/></td>
                            <td><c:out value="${f.formFieldName}"/><input type="hidden" name="formFieldId" value="${f.formFieldId}"/></td>
                            <td><select name="formFieldType"><c:forEach items="${types}" var="ty">
                                <c:if test="${f.formFieldType != 'CLOB' || ty == 'CLOB'}"><option ${ty == f.formFieldType ? 'selected' : ''}>${ty}</option></c:if>
                            </c:forEach></select></td>
                            <td><input name="formFieldLength" size="4" value="${f.formFieldLength}"/></td>
                            <td><input name="formFieldDefault" value="<c:out value='${f.formFieldDefault}'/>"/></td>
                        </tr>
                    </c:forEach>
                </table>
            </c:forEach>
        </c:when>
        <c:otherwise>
            <%-- Not built yet: one table, a field for each named input of the form's source. --%>
            <input type="hidden" name="tableLen" id="tableLen"/>
            <p>主键：<select name="formFieldPrimarykey" id="pk"></select></p>
            <table border="1" id="fields">
                <tr><th>标签</th><th>字段名</th><th>类型</th><th>长度</th><th>默认值</th><th>索引</th><th>可空</th><th>宏</th><th>控件</th><th></th></tr>
            </table>
            <button type="button" onclick="addRow({})">添加字段</button>
        </c:otherwise>
    </c:choose>
</form>
<textarea id="source" style="display:none"><c:out value="${model.formDesignSource}"/></textarea>
<script>
var types = [<c:forEach items="${types}" var="ty" varStatus="s">'${ty}'${s.last ? '' : ','}</c:forEach>];
function cell(html) {
    var td = document.createElement('td');
    td.innerHTML = html;
    return td;
}
function select(name, values, labels, value) {
    return '<select name="' + name + '" onchange="keys()">' + values.map(function (v, i) {
        return '<option value="' + v + '"' + (v == value ? ' selected' : '') + '>' + labels[i] + '</option>';
    }).join('') + '</select>';
}
function addRow(f) {
    var tr = document.createElement('tr');
    tr.appendChild(cell('<input name="formFieldLabel"/>')).firstChild.value = f.label || '';
    tr.appendChild(cell('<input name="formFieldName" onchange="keys()"/>')).firstChild.value = f.name || '';
    tr.appendChild(cell(select('formFieldType', types, types, f.type || 'VARCHAR2')));
    tr.appendChild(cell('<input name="formFieldLength" size="4" value="' + (f.type == 'CLOB' ? '' : 50) + '"/>'));
    tr.appendChild(cell('<input name="formFieldDefault"/>'));
    tr.appendChild(cell(select('formFieldIndex', ['', 'true'], ['否', '是'], '')));
    tr.appendChild(cell(select('formFieldNull', ['true', 'false'], ['可空', '非空'], 'true')));
    tr.appendChild(cell('<input name="formFieldMacro" size="6"/>'));
    tr.appendChild(cell('<input name="formFieldFormType" size="6"/>')).firstChild.value = f.formType || 'text';
    tr.appendChild(cell('<a href="javascript:void(0)" onclick="this.parentNode.parentNode.remove(); keys()">删除</a>'));
    document.getElementById('fields').appendChild(tr);
    keys();
}
// The primary key is one of the fields.
function keys() {
    var pk = document.getElementById('pk'), old = pk.value;
    pk.innerHTML = [].map.call(document.querySelectorAll('input[name=formFieldName]'), function (i) {
        return '<option' + (i.value == old ? ' selected' : '') + '>' + i.value + '</option>';
    }).join('');
}
function save() {
    var len = document.getElementById('tableLen');
    if (len) {
        len.value = document.querySelectorAll('input[name=formFieldName]').length;
        if (len.value == 0 || !document.getElementById('pk').value) { alert('请添加字段并选择主键'); return; }
    }
    fetch('FormFieldAction!save.action', {method: 'POST', body: new URLSearchParams(new FormData(document.getElementById('form')))})
        .then(function (r) { return r.text(); }).then(function (t) {
            if (t.indexOf('操作失败') >= 0) { alert(t.replace(/<[^>]*>/g, '')); } else { alert('已建表'); location.reload(); }
        });
}
function cancle() {
    location.href = 'FormDesignAction!list.action?formId=${formId}';
}
if (document.getElementById('fields')) {
    var doc = new DOMParser().parseFromString(document.getElementById('source').value, 'text/html'), seen = {};
    [].forEach.call(doc.querySelectorAll('input[name],select[name],textarea[name]'), function (e) {
        if (seen[e.name]) return;
        seen[e.name] = true;
        addRow({name: e.name, label: e.title || e.name, type: e.tagName == 'TEXTAREA' ? 'CLOB' : 'VARCHAR2',
            formType: e.tagName == 'INPUT' ? e.type : e.tagName.toLowerCase()});
    });
}
</script>
</body>
</html>
