<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html>
<head><title>个人资料</title><meta charset="UTF-8"></head>
<body>
${buttons}
<form id="form" onsubmit="return false">
    <input type="hidden" name="userId" value="<c:out value="${model.userId}"/>"/>
    <table>
        <tr><td>登录名</td><td><c:out value="${model.loginName}"/></td></tr>
        <tr><td>部门</td><td><c:out value="${model.sysOrg.name}"/></td></tr>
        <tr><td>职务</td><td><c:forEach items="${model.sysOffices}" var="o"><c:out value="${o.name}"/> </c:forEach></td></tr>
        <tr><td>角色</td><td><c:forEach items="${model.sysRoles}" var="r"><c:out value="${r.name}"/> </c:forEach></td></tr>
        <tr><td>姓名</td><td><input name="name" value="<c:out value="${model.name}"/>"/></td></tr>
        <tr><td>性别</td><td><select name="sex"><option></option>
            <option ${model.sex == '男' ? 'selected' : ''}>男</option><option ${model.sex == '女' ? 'selected' : ''}>女</option></select></td></tr>
        <tr><td>电话</td><td><input name="phoneNo" value="<c:out value="${model.phoneNo}"/>"/></td></tr>
        <tr><td>说明</td><td><input name="description" size="50" value="<c:out value="${model.description}"/>"/></td></tr>
        <tr><td>照片</td><td><c:url var="photoUrl" value="${model.photo}"/><img id="img" height="80" style="${empty model.photo ? 'display:none' : ''}" src="<c:out value="${photoUrl}"/>"/>
            <input type="file" id="photoFile"/> <button type="button" onclick="upload()">上传</button>
            <button type="button" onclick="removePhoto()">删除新照片</button>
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
<h4>修改密码</h4>
<table>
    <tr><td>原密码</td><td><input type="password" id="oldPwd"/></td></tr>
    <tr><td>新密码</td><td><input type="password" id="newPwd"/></td></tr>
    <tr><td>确认新密码</td><td><input type="password" id="newPwd2"/></td></tr>
</table>
<button type="button" onclick="changePassword()">修改密码</button>
<script src="${ctx}/js/common.js"></script>
<script>
function post(url, data) {
    return fetch(url, {method: 'POST', body: data}).then(function (r) { return r.text(); });
}
/* The photo goes to /upload/photo/ at once; its path is sent with the form only after an upload. */
function upload() {
    var f = document.getElementById('photoFile').files[0];
    if (!f) { alert('请选择图片！'); return; }
    var data = new FormData();
    data.append('file', f);
    post('UploadAction!uploadPhoto.action', data).then(function (t) {
        var r = evalJson(t), p = document.getElementById('photo');
        if (r.status != 'success') { alert(r.msg); return; }
        p.name = 'photo';
        p.value = r.fileName;
        document.getElementById('img').src = '${ctx}' + r.fileName;
        document.getElementById('img').style.display = '';
    });
}
function removePhoto() {
    var p = document.getElementById('photo');
    if (!p.name) return;
    post('UploadAction!deletePhoto.action', new URLSearchParams({photo: p.value})).then(function () {
        p.removeAttribute('name');
        document.getElementById('img').style.display = 'none';
    });
}
function save() {
    var form = document.getElementById('form');
    if (!form.name.value) { alert('请填写姓名！'); return; }
    post('UserAction!save.action', new URLSearchParams(new FormData(form))).then(function (t) { alert(t ? t : '已保存'); });
}
function cancle() { location.reload(); }
function changePassword() {
    var n = document.getElementById('newPwd').value;
    if (!n || n != document.getElementById('newPwd2').value) { alert('两次输入的新密码不一致！'); return; }
    post('UserAction!verifyPassword.action', new URLSearchParams({userPwd: document.getElementById('oldPwd').value})).then(function (t) {
        if (t == '1') { alert('请输入原密码！'); return; }
        if (t == '3') { alert('原密码错误！'); return; }
        post('UserAction!editPassword.action', new URLSearchParams({userPwd: n})).then(function () { alert('密码已修改'); });
    });
}
</script>
</body>
</html>
