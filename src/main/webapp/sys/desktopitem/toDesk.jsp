<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html>
<head><title>桌面栏目</title><meta charset="UTF-8"></head>
<body>
${buttons}
<table border="1" width="100%">
    <tr valign="top">
        <td width="25%">
            <ul id="desks"></ul>
            <button onclick="newDesk()">新增栏目</button>
        </td>
        <td>
            <%-- A portlet lists the rows of "select a.<tablekey>, a.<dataIndex>... from <dataUrl> a <hqlCondition> order by a.<sortColumn>";
                 in the condition ? stands for the user's id. --%>
            <form id="deskForm" onsubmit="return false">
                <input type="hidden" name="deskTopItemId"/>
                <table>
                    <tr><td>标题</td><td><input name="title"/></td><td>启用</td><td><select name="isActive"><option value="Y">是</option><option value="N">否</option></select></td></tr>
                    <tr><td>实体</td><td><input name="dataUrl" placeholder="SysLog"/></td><td>主键属性</td><td><input name="tablekey"/></td></tr>
                    <tr><td>条件</td><td><input name="hqlCondition" size="30" placeholder="where a.userId=?"/></td><td>排序</td><td><input name="sortColumn"/></td></tr>
                    <tr><td>显示行数</td><td><input name="showLength"/></td><td>序号</td><td><input name="seqNo"/></td></tr>
                    <tr><td>图标</td><td><input name="iconCls"/></td><td>显示表头</td><td><input name="showHeader"/></td></tr>
                    <tr><td>更多</td><td><input name="moreMethod"/></td><td>双击</td><td><input name="dbClickMethod"/></td></tr>
                    <tr><td>动作</td><td><input name="action"/></td><td>删除</td><td><input name="delMethod"/></td></tr>
                    <tr><td>模块</td><td><input name="moduleId"/></td><td>菜单</td><td><input name="menuId"/></td></tr>
                    <tr><td>表单</td><td><input name="formId"/></td><td>个人</td><td><input name="personal"/></td></tr>
                </table>
                <button onclick="saveDesk()">保存栏目</button>
                <button onclick="deleteDesk()">删除栏目</button>
            </form>
            <h4>列</h4>
            <table border="1" id="props">
                <tr><th>序号</th><th>表头</th><th>属性</th><th>显示</th><th>宽度</th><th>字典</th><th></th></tr>
            </table>
            <form id="propForm" onsubmit="return false">
                <input type="hidden" name="deskItemPropertyId"/>
                序号<input name="seqNo" size="3"/> 表头<input name="header" size="8"/> 属性<input name="dataIndex" size="10"/>
                显示<select name="isShow"><option value="Y">是</option><option value="N">否</option></select>
                宽度<input name="width" size="4"/> 字典<input name="dictId" size="10"/>
                <button onclick="saveProp()">保存列</button> <button onclick="fill(propForm, {isShow: 'Y'})">清空</button>
            </form>
        </td>
    </tr>
</table>
<script src="${ctx}/js/common.js"></script>
<script src="${ctx}/js/admin.js"></script>
<script>
var ctx = '${ctx}', deskForm = document.getElementById('deskForm'), propForm = document.getElementById('propForm');
function loadDesks() {
    getJs(ctx + '/DesktopItemAction!getDesktopItemList.action', function (desks) {
        var ul = document.getElementById('desks');
        ul.innerHTML = '';
        desks.forEach(function (d) { ul.appendChild(node(d.text, function () { showDesk(d.id); })); });
    });
}
function showDesk(id) {
    getJs(ctx + '/DesktopItemAction!getDesk.action?deskTopItemId=' + id, function (d) { fill(deskForm, d); showProps(); });
}
function newDesk() { fill(deskForm, {isActive: 'Y'}); showProps(); }
function saveDesk() {
    var d = values(deskForm);
    if (!d.title || !d.dataUrl) { alert('请填写标题和实体！'); return; }
    postTo(ctx + '/DesktopItemAction!addOrUpdata.action', d, function (t) { loadDesks(); showDesk(t ? evalJson(t).deskTopItemId : d.deskTopItemId); });
}
function deleteDesk() {
    var id = deskForm.deskTopItemId.value;
    if (id && confirm('删除该栏目？')) postTo(ctx + '/DesktopItemAction!delDesk.action', {deskTopItemId: id}, function () { newDesk(); loadDesks(); });
}
function showProps() {
    var id = deskForm.deskTopItemId.value, table = document.getElementById('props');
    while (table.rows.length > 1) table.deleteRow(1);
    fill(propForm, {isShow: 'Y'});
    if (!id) return;
    getJs(ctx + '/DeskItemPropertyAction!getPropertyList.action?start=0&limit=100&deskTopItemId=' + id, function (page) {
        page.root.forEach(function (p) {
            var tr = table.insertRow();
            [p.seqNo, p.header, p.dataIndex, p.isShow, p.width, p.dictId].forEach(function (v) { tr.insertCell().textContent = v == null ? '' : v; });
            var td = tr.insertCell();
            td.appendChild(node('修改', function () {
                getJs(ctx + '/DeskItemPropertyAction!getProperty.action?deskItemPropertyId=' + p.deskItemPropertyId, function (one) { fill(propForm, one); });
            }));
            td.appendChild(node('删除', function () {
                postTo(ctx + '/DeskItemPropertyAction!delProperty.action', {deskItemPropertyId: p.deskItemPropertyId}, showProps);
            }));
        });
    });
}
function saveProp() {
    var d = values(propForm);
    if (!deskForm.deskTopItemId.value) { alert('请先选择栏目！'); return; }
    if (!d.header || !d.dataIndex) { alert('请填写表头和属性！'); return; }
    d.deskTopItemId = deskForm.deskTopItemId.value;
    postTo(ctx + '/DeskItemPropertyAction!addOrUpdata.action', d, showProps);
}
loadDesks();
</script>
</body>
</html>
