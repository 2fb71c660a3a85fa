/*
 * The functions that the HTML built by the Java code calls by name: the pager (Page), the search
 * forms (Search), the export buttons. A page defines its own toolbar functions (save(), cancle(),
 * the keys of its form's operations, tree_<key>()).
 */
function step(size, uri) {
    location.href = uri + 'pageNo=1&pageSize=' + size;
}
function jump(no, uri) {
    var e = window.event;
    if (!e || e.keyCode == 13) {
        location.href = uri + 'pageNo=' + no;
    }
}
/* Opens the export window with the list's search (ExportService's "name,value,like|...") and page. */
function dataExport(all, className) {
    var d = {className: className, all: all, searchParams: '', pageNo: document.querySelector('.page_input').defaultValue,
        pageSize: document.querySelector('.page_step').value}, s = document.getElementById('msform'), f = document.createElement('form');
    for (var i = 0; s && i < s.elements.length; i++) {
        var e = s.elements[i];
        if (!e.name || !e.value || e.type == 'hidden') continue;
        if (e.name == 'startTime' || e.name == 'endTime') d[e.name] = e.value;
        else d.searchParams += '|' + e.name + ',' + e.value + ',' + (e.tagName == 'SELECT' ? 'eq' : 'like');
    }
    f.method = 'post';
    f.action = 'ExportAction!export.action';
    f.target = '_blank';
    for (var k in d) {
        var input = f.appendChild(document.createElement('input'));
        input.type = 'hidden';
        input.name = k;
        input.value = d[k];
    }
    document.body.appendChild(f).submit();
    document.body.removeChild(f);
}
function btn_search() {
    document.getElementById('sform').submit();
}
function btn_msearch() {
    var panel = document.querySelector('.msearch');
    panel.style.display = panel.style.display == 'block' ? 'none' : 'block';
}
function btn_msearch_close() {
    document.querySelector('.msearch').style.display = 'none';
}
function btn_msearch_submit() {
    document.getElementById('msform').submit();
}
function btn_clear(formId) {
    var inputs = document.getElementById(formId).querySelectorAll('input[type=text],select');
    for (var i = 0; i < inputs.length; i++) {
        inputs[i].value = '';
    }
}
/* The date inputs of the search forms call WdatePicker: a plain prompt stands for the picker. */
function WdatePicker(o) {
    var input = window.event && window.event.target;
    if (input) {
        var v = prompt((o && o.dateFmt) || 'yyyy-MM-dd', input.value);
        if (v != null) {
            input.value = v;
        }
    }
}
/*
 * The attachment table of Upload.createFileHtml: add a file row, drop one row, drop all rows. A stored
 * file (a row holding existFile) is deleted through UploadAction!del after a confirm, unless the page
 * sets keepExistFiles (the files of a forwarded mail are the original mail's).
 */
function uadd() {
    var row = document.querySelector('table.utable').insertRow(-1);
    row.innerHTML = "<td></td><td colspan='3'><input type='file' name='file'/></td><td><span onclick='udel(this)'>[删除]</span></td>";
}
function udel(el) {
    var row = el.closest('tr');
    delExistFiles(row, '删除此附件？', function () {
        row.parentNode.removeChild(row);
    });
}
function uremove() {
    var table = document.querySelector('table.utable');
    delExistFiles(table, '删除所有附件？', function () {
        while (table.rows.length > 1) {
            table.deleteRow(1);
        }
    });
}
function delExistFiles(el, question, done) {
    var ids = [];
    el.querySelectorAll('input[name=existFile]').forEach(function (h) { ids.push(h.value); });
    if (!ids.length || window.keepExistFiles) {
        done();
    } else if (confirm(question)) {
        fetch('UploadAction!del.action', { method: 'POST', credentials: 'same-origin', body: new URLSearchParams({ fileId: ids.join(',') }) })
            .then(function (r) { return r.text(); })
            .then(function (t) { if (t.indexOf('操作失败') >= 0) alert('操作失败'); else done(); });
    }
}
/* Reads the answer of an action written as a JavaScript object literal. */
function evalJson(text) {
    return eval('(' + text + ')');
}
/*
 * The icons of the Java-built HTML (the add and remove spans of the attachment, lawyer, related
 * person and contact rows, the pager's and export's links, the search form's pickers) have no text
 * and nothing pictures them: show their title, or the name of their class, as text.
 */
document.addEventListener('DOMContentLoaded', function () {
    var names = {first: '首页', pre: '上一页', next: '下一页', last: '末页', refresh: '刷新', close: '关闭', selectButton: '选择'};
    var icons = document.querySelectorAll('span[onclick], .page a');
    for (var i = 0; i < icons.length; i++) {
        if (icons[i].textContent.trim() == '') {
            icons[i].textContent = '[' + (icons[i].title || names[icons[i].className.split(' ')[0].split('_').pop()] || '删除') + ']';
            icons[i].style.whiteSpace = 'nowrap';
        }
    }
});
