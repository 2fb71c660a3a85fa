/*
 * Script of the firm administration pages (books, certificates, contracts, letters, meetings,
 * notices, rules, seals). A list page sets A (its action) and K (the id parameter); the toolbar
 * keys add, edit, view and del then call the functions below. The attachment table that the Java
 * code builds (fileHtml) calls uadd(), udel(this) and uremove() of js/common.js.
 */
document.write('<style>.button{display:inline-table;cursor:pointer}.msearch{display:none}'
    + '.utable span[onclick]{cursor:pointer;color:blue}</style>');

function checkedIds() {
    var boxes = document.querySelectorAll('input[name=ids]:checked'), ids = [];
    for (var i = 0; i < boxes.length; i++) {
        ids.push(boxes[i].value);
    }
    return ids;
}
function checkAll(box) {
    var boxes = document.querySelectorAll('input[name=ids]');
    for (var i = 0; i < boxes.length; i++) {
        boxes[i].checked = box.checked;
    }
}
function oneId() {
    var ids = checkedIds();
    if (ids.length != 1) {
        alert('请选择一条记录！');
        return null;
    }
    return ids[0];
}
function openOne(method) {
    var id = oneId();
    if (id) {
        location.href = A + '!' + method + '.action?' + K + '=' + encodeURIComponent(id);
    }
}
function add() { location.href = A + '!edit.action'; }
function edit() { openOne('edit'); }
function view() { openOne('view'); }
function del() {
    var ids = checkedIds();
    if (ids.length == 0) {
        alert('请选择要删除的记录！');
    } else if (confirm('确定删除选中的记录？')) {
        post(A + '!delete.action', K + '=' + encodeURIComponent(ids.join(',')), function () { location.reload(); });
    }
}
function cancle() { history.back(); }

/* Posts a FormData or a query string; a refusal (not 200, or the error page) is shown, else done(text). */
function post(url, body, done) {
    var init = {method: 'POST', body: body, credentials: 'same-origin'};
    if (typeof body == 'string') {
        init.headers = {'Content-Type': 'application/x-www-form-urlencoded; charset=UTF-8'};
    }
    fetch(url, init).then(function (r) {
        return r.text().then(function (text) {
            if (!r.ok || text.indexOf('操作失败') >= 0) {
                alert(text.replace(/<[^>]*>/g, '').trim() || ('操作失败：' + r.status));
            } else {
                done(text);
            }
        });
    });
}
/* Saves form #f (with its attachments) and goes back to the page that opened it. */
function saveForm(url) {
    post(url, new FormData(document.getElementById('f')), function () {
        alert('保存成功！');
        location.href = document.referrer || (A + '!list.action');
    });
}

/* Fills the element with a checkbox (or radio) per user of the firm, checking the given ids. */
function userBoxes(elementId, type, checked, onchange) {
    fetch('UserAction!getAllUsers.action?node=402881852b9e2de1012b9e2e217b0001', {credentials: 'same-origin'})
        .then(function (r) { return r.text(); })
        .then(function (text) {
            var users = evalJson(text), html = '', ids = ',' + (checked || '') + ',';
            for (var i = 0; i < users.length; i++) {
                html += "<label><input type='" + type + "' name='u_" + elementId + "' value='" + users[i].id
                    + "' data-name='" + users[i].text + "'" + (ids.indexOf(',' + users[i].id + ',') >= 0 ? ' checked' : '')
                    + "/>" + users[i].text + "</label> ";
            }
            var el = document.getElementById(elementId);
            el.innerHTML = html;
            if (onchange) {
                el.onchange = onchange;
            }
        });
}
/* The ids (or with 'name', the names) of the users checked in the element, joined by commas. */
function checkedUsers(elementId, what) {
    var boxes = document.querySelectorAll('#' + elementId + ' input:checked'), values = [];
    for (var i = 0; i < boxes.length; i++) {
        values.push(what == 'name' ? boxes[i].getAttribute('data-name') : boxes[i].value);
    }
    return values.join(',');
}
