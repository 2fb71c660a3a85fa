<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html>
<head><title>职务</title><meta charset="UTF-8"></head>
<body>
${buttons}
<form id="form" enctype="multipart/form-data" onsubmit="return false">
    <input type="hidden" name="officeId" value="<c:out value="${model.officeId}"/>"/>
    <table>
        <tr><td>职务名称</td><td><input name="name" value="<c:out value="${model.name}"/>"/></td></tr>
        <tr><td>简拼</td><td><input name="nameSpell" value="<c:out value="${model.nameSpell}"/>"/></td></tr>
        <tr><td>描述</td><td><input name="description" value="<c:out value="${model.description}"/>"/></td></tr>
        <tr><td>序号</td><td><input name="seqNo" value="<c:out value="${model.seqNo}"/>"/></td></tr>
        <tr><td>成员</td><td>
            <c:set var="ids" value=""/><c:set var="names" value=""/>
            <c:forEach items="${model.sysUsers}" var="u" varStatus="s">
                <c:set var="ids" value="${ids}${s.first ? '' : ','}${u.userId}"/><c:set var="names" value="${names}${s.first ? '' : ','}${u.name}"/>
            </c:forEach>
            <input type="hidden" name="userIds" id="userIds" value="<c:out value="${ids}"/>"/>
            <input id="userNames" size="50" readonly value="<c:out value="${names}"/>"/>
            <button type="button" onclick="HT_SELECT.user({valueDom:'userIds', textDom:'userNames'}, true)">选择</button>
        </td></tr>
    </table>
    <h4>附件</h4>
    ${fileHtml}
    <div id="newFiles"></div>
</form>
<script src="${ctx}/js/common.js"></script>
<script src="${ctx}/js/select.js"></script>
<script>
function save() {
    var form = document.getElementById('form');
    if (!form.name.value) { alert('请填写职务名称！'); return; }
    var data = new FormData(form);
    if (!data.get('seqNo')) data.delete('seqNo');
    if (!data.get('officeId')) data.delete('officeId');
    fetch('OfficeAction!save.action', {method: 'POST', body: data}).then(function (r) { return r.text(); }).then(function (t) {
        if (t) { document.body.innerHTML = t; return; }
        cancle();
    });
}
function cancle() { location.href = 'OfficeAction!list.action?formId=<c:out value="${formId}"/>'; }
/* Attachments: new ones are file inputs sent with the form; a saved one is removed at once (js/common.js). */
function uadd() {
    var div = document.createElement('div');
    div.innerHTML = '<input type="file" name="file"/> <a href="javascript:void(0)" onclick="this.parentNode.remove()">移除</a>';
    document.getElementById('newFiles').appendChild(div);
}
</script>
</body>
</html>
