<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>网络硬盘</title><meta charset="UTF-8"><script src="${pageContext.request.contextPath}/js/common.js"></script></head>
<body>
<%-- The operations are the form's right-click menu (buttons), each calling tree_<key>(). --%>
${buttons}
<table border="1" width="100%">
    <tr valign="top">
        <td width="25%">
            <ul id="tree">
                <li><a href="javascript:void(0)" onclick="openNode(this, '1', '1')">我的文件</a></li>
                <li><a href="javascript:void(0)" onclick="openNode(this, '2', '2')">公共文件</a></li>
                <li><a href="javascript:void(0)" onclick="openShare()">共享给我的</a></li>
            </ul>
        </td>
        <td>
            <div id="content"></div>
            <form id="upform" style="display:none"><input type="file" name="file" multiple onchange="doUpload(this.form)"/></form>
            <div id="sharebox" style="display:none">
                共享给：<input id="kw"/> <button onclick="findUsers()">查找用户</button>
                <div id="users"></div>
                <button onclick="doShare()">确定</button> <button onclick="sharebox(false)">取消</button>
            </div>
        </td>
    </tr>
</table>
<script>
// The open folder: its id (the roots are "1", my files, and "2", public files) and the disk type.
var cur = {id: '1', type: '1', node: null};
function send(url, params, then) {
    fetch(url, {method: 'POST', body: params}).then(function (r) { return r.text(); }).then(function (t) {
        if (t.indexOf('操作失败') >= 0) { alert(t.replace(/<[^>]*>/g, '')); } else if (then) { then(t); }
    });
}
function openNode(a, id, type) {
    cur = {id: id, type: type, node: a};
    showContent();
    var ul = a.parentNode.querySelector('ul');
    if (!ul) { ul = document.createElement('ul'); a.parentNode.appendChild(ul); }
    fetch('DiskAction!getDiskTree.action?id=' + id + '&type=' + type).then(function (r) { return r.text(); }).then(function (t) {
        ul.innerHTML = '';
        evalJson(t).forEach(function (n) {
            var li = document.createElement('li'), link = document.createElement('a');
            link.href = 'javascript:void(0)';
            link.textContent = n.text;
            link.onclick = function () { openNode(link, n.id, type); };
            li.appendChild(link);
            ul.appendChild(li);
        });
    });
}
function openShare() {
    cur = {share: true, node: null};
    showContent();
}
function openFolder(id) {
    cur = {id: id, type: cur.share ? '2' : cur.type, node: null};
    showContent();
}
function refresh() {
    if (cur.node) { openNode(cur.node, cur.id, cur.type); } else { showContent(); }
}
function showContent() {
    var url = cur.share ? 'DiskAction!getTileFile.action?diskId=1' : 'DiskAction!getTileFile.action?diskId=' + cur.id + '&type=' + cur.type;
    fetch(url).then(function (r) { return r.text(); }).then(function (t) { document.getElementById('content').innerHTML = t; });
}
function checked(name) {
    return [].slice.call(document.querySelectorAll('#content input[name=' + name + ']:checked'));
}
// The selection as the actions take it: "folderId,folderId|fileId,fileId".
function selection() {
    var v = function (i) { return i.value; };
    return checked('folder').map(v).join(',') + '|' + checked('file').map(v).join(',');
}
function one() {
    var all = checked('folder').concat(checked('file'));
    if (all.length != 1) { alert('请选择一个文件或文件夹'); return null; }
    return all[0];
}
function inFolder() {
    if (cur.share || cur.id == '1' || cur.id == '2') { alert('请先打开一个文件夹'); return false; }
    return true;
}
function tree_addFolder() {
    if (cur.share) { alert('请先选择我的文件或公共文件'); return; }
    var name = prompt('文件夹名称');
    if (name) send('DiskAction!save.action', new URLSearchParams({name: name, pid: cur.id, type: cur.type}), refresh);
}
function tree_upload() {
    if (inFolder()) document.querySelector('#upform input').click();
}
function doUpload(form) {
    var data = new FormData(form);
    data.append('diskId', cur.id);
    data.append('type', cur.type);
    send('DiskAction!saveFile.action', data, function () { form.reset(); showContent(); });
}
function tree_rename() {
    var item = one();
    if (!item) return;
    var isFile = item.name == 'file', old = item.getAttribute('data-name');
    // A file keeps its extension: the new name is given without it.
    if (isFile && old.lastIndexOf('.') > 0) old = old.substring(0, old.lastIndexOf('.'));
    var name = prompt('新名称', old);
    if (name) send('DiskAction!fileRename.action', new URLSearchParams({fileId: item.value, fileName: name, type: isFile ? 'file' : 'folder'}), refresh);
}
function tree_del() {
    if (selection() == '|') {
        if (inFolder() && confirm('删除当前文件夹及其中的一切？')) send('DiskAction!delete.action', new URLSearchParams({diskId: cur.id, type: cur.type}), function () { location.reload(); });
    } else if (confirm('删除选中的文件和文件夹？')) {
        send('DiskAction!deleteTileFile.action', new URLSearchParams({diskId: selection(), type: cur.type || ''}), refresh);
    }
}
function sharebox(show) {
    document.getElementById('sharebox').style.display = show ? 'block' : 'none';
}
function tree_share() {
    if (selection() == '|') { alert('请选择要共享的文件或文件夹'); return; }
    sharebox(true);
}
function findUsers() {
    fetch('TreeAction!getSearchUserTree.action', {method: 'POST', body: new URLSearchParams({kw: document.getElementById('kw').value})}).then(function (r) { return r.text(); }).then(function (t) {
        document.getElementById('users').innerHTML = evalJson(t).map(function (u) {
            return '<label><input type="checkbox" name="shareUser" value="' + u.id + '"/>' + u.text + '</label> ';
        }).join('');
    });
}
function doShare() {
    var users = [].map.call(document.querySelectorAll('input[name=shareUser]:checked'), function (i) { return i.value; });
    if (users.length == 0) { alert('请选择用户'); return; }
    send('DiskAction!fileShare.action', new URLSearchParams({fileIds: selection(), userIds: users.join(',')}), function () { sharebox(false); showContent(); });
}
function tree_cancelShare() {
    if (selection() == '|') { alert('请选择要取消共享的文件或文件夹'); return; }
    send('DiskAction!cancleShare.action', new URLSearchParams({diskId: selection()}), showContent);
}
function tree_download() {
    var files = checked('file');
    if (files.length == 0) { alert('请选择文件'); return; }
    files.forEach(function (f) { window.open('DiskAction!getDownloadFile.action?fileId=' + f.value); });
}
function tree_info() {
    var item = one();
    if (!item) return;
    fetch('DiskAction!getFileInfo.action?fileId=' + item.value + '&type=' + (item.name == 'file' ? 'file' : 'folder')).then(function (r) { return r.text(); }).then(function (t) {
        var i = evalJson(t);
        alert('名称：' + i.name + '\n类型：' + i.fileType + (i.size ? '\n大小：' + i.size : '') + '\n创建：' + i.create + '\n修改：' + i.update
            + '\n所有者：' + i.person + (i.share ? '\n共享给：' + i.share : ''));
    });
}
openNode(document.querySelector('#tree a'), '1', '1');
</script>
</body>
</html>
