<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html>
<head><title>用户</title><meta charset="UTF-8"></head>
<body>
${buttons}
<form id="form" onsubmit="return false">
    <input type="hidden" name="userId" value="<c:out value="${model.userId}"/>"/>
    <h4>账号</h4>
    <table>
        <tr><td>登录名</td><td><input name="loginName" id="loginName" value="<c:out value="${model.loginName}"/>"/>
            <button type="button" onclick="verify()">检查</button> <span id="verifyMsg"></span></td></tr>
        <tr><td>密码</td><td><input type="password" name="userPwd"/>${empty model.userId ? '' : '（不改则留空）'}</td></tr>
        <tr><td>姓名</td><td><input name="name" value="<c:out value="${model.name}"/>"/></td></tr>
        <tr><td>性别</td><td><select name="sex"><option></option>
            <option ${model.sex == '男' ? 'selected' : ''}>男</option><option ${model.sex == '女' ? 'selected' : ''}>女</option></select></td></tr>
        <tr><td>电话</td><td><input name="phoneNo" value="<c:out value="${model.phoneNo}"/>"/></td></tr>
        <tr><td>管理员</td><td><select name="isAdmin"><option value="N">否</option><option value="Y" ${model.isAdmin == 'Y' ? 'selected' : ''}>是</option></select></td></tr>
        <tr><td>说明</td><td><input name="description" size="50" value="<c:out value="${model.description}"/>"/></td></tr>
        <tr><td>部门</td><td><input type="hidden" name="orgId" id="orgId" value="<c:out value="${model.sysOrg.orgId}"/>"/>
            <input id="orgName" readonly value="<c:out value="${model.sysOrg.name}"/>"/>
            <button type="button" onclick="HT_SELECT.org({valueDom:'orgId', textDom:'orgName'}, false)">选择</button></td></tr>
        <tr><td>职务</td><td><input type="hidden" name="officeIds" id="officeIds" value="<c:out value="${officeIds}"/>"/>
            <input id="officeNames" size="40" readonly value="<c:out value="${officeNames}"/>"/>
            <button type="button" onclick="HT_SELECT.office({valueDom:'officeIds', textDom:'officeNames'}, true)">选择</button></td></tr>
        <tr><td>角色</td><td><input type="hidden" name="roleIds" id="roleIds" value="<c:out value="${roleIds}"/>"/>
            <input id="roleNames" size="40" readonly value="<c:out value="${roleNames}"/>"/>
            <button type="button" onclick="HT_SELECT.role({valueDom:'roleIds', textDom:'roleNames'}, true)">选择</button></td></tr>
        <tr><td>照片</td><td><c:url var="photoUrl" value="${model.photo}"/><img id="img" height="80" style="${empty model.photo ? 'display:none' : ''}" src="<c:out value="${photoUrl}"/>"/>
            <input type="file" id="photoFile"/> <button type="button" onclick="upload()">上传</button>
            <button type="button" onclick="removePhoto()">删除照片</button>
            <input type="hidden" id="photo"/></td></tr>
    </table>
    <h4>律师信息</h4>
    <table>
        <tr><td>身份证号</td><td><input name="idNumber" value="<c:out value="${lawyer.idNumber}"/>"/></td>
            <td>资格证号</td><td><input name="quaNumber" value="<c:out value="${lawyer.quaNumber}"/>"/></td></tr>
        <tr><td>执业证号</td><td><input name="lawyerNumber" value="<c:out value="${lawyer.lawyerNumber}"/>"/></td>
            <td>电话</td><td><input name="tel" value="<c:out value="${lawyer.tel}"/>"/></td></tr>
        <tr><td>出生日期</td><td><input name="birthday" value="<c:out value="${lawyer.birthday}"/>"/></td>
            <td>籍贯</td><td><input name="native_" value="<c:out value="${lawyer.native_}"/>"/></td></tr>
        <tr><td>外语</td><td><input name="foreignLanguage" value="<c:out value="${lawyer.foreignLanguage}"/>"/></td>
            <td>学历</td><td><input name="education" value="<c:out value="${lawyer.education}"/>"/></td></tr>
        <tr><td>业务领域</td><td><input name="workField" value="<c:out value="${lawyer.workField}"/>"/></td>
            <td>入所日期</td><td><input name="employDate" value="<c:out value="${lawyer.employDate}"/>"/></td></tr>
        <tr><td>参加工作</td><td><input name="startWork" value="<c:out value="${lawyer.startWork}"/>"/></td>
            <td>合同期限</td><td><input name="contractDeadline" value="<c:out value="${lawyer.contractDeadline}"/>"/></td></tr>
        <tr><td>备注</td><td colspan="3"><textarea name="remark" cols="60"><c:out value="${lawyer.remark}"/></textarea></td></tr>
    </table>
</form>
<script src="${ctx}/js/common.js"></script>
<script src="${ctx}/js/select.js"></script>
<script>
var photoDir = 'upload/user/userPhoto/';
function verify() {
    var data = new URLSearchParams({loginName: document.getElementById('loginName').value, userId: document.getElementById('form').userId.value});
    fetch('UserAction!verifyLoginName.action', {method: 'POST', body: data}).then(function (r) { return r.text(); }).then(function (t) { document.getElementById('verifyMsg').innerHTML = t; });
}
/* The photo goes up at once; its path is sent with the form when a new one was uploaded, an empty one when it was deleted. */
function upload() {
    var f = document.getElementById('photoFile').files[0];
    if (!f) { alert('请选择图片！'); return; }
    var data = new FormData();
    data.append('file', f);
    data.append('fileName', f.name);
    fetch('UserAction!uploadPhoto.action', {method: 'POST', body: data}).then(function (r) { return r.text(); }).then(function (name) {
        var p = document.getElementById('photo');
        p.name = 'photo';
        p.value = photoDir + name;
        document.getElementById('img').src = '${ctx}/' + p.value;
        document.getElementById('img').style.display = '';
    });
}
function removePhoto() {
    var img = document.getElementById('img'), src = img.getAttribute('src');
    if (img.style.display == 'none') return;
    fetch('UserAction!deletePhoto.action', {method: 'POST', body: new URLSearchParams({fileName: src.substring(src.lastIndexOf('/') + 1)})}).then(function () {
        img.style.display = 'none';
        document.getElementById('photo').name = 'photo';
        document.getElementById('photo').value = '';
    });
}
function save() {
    var form = document.getElementById('form');
    if (!form.name.value) { alert('请填写姓名！'); return; }
    if (!form.userId.value && !form.userPwd.value) { alert('请填写密码！'); return; }
    var data = new FormData(form);
    if (!data.get('userId')) data.delete('userId');
    fetch('UserAction!save.action', {method: 'POST', body: new URLSearchParams(data)}).then(function (r) { return r.text(); }).then(function (t) {
        if (t) { alert(t); return; }
        cancle();
    });
}
function cancle() { location.href = 'UserAction!list.action?formId=<c:out value="${formId}"/>'; }
</script>
</body>
</html>
