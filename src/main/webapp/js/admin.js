/*
 * The configuration screens (apps, modules, menus, forms, dictionaries, desktop portlets) talk to
 * their actions with these calls. The actions answer JavaScript object literals (evalJson in
 * common.js reads them) or nothing; a failed action answers the error page.
 */
function failed(text) {
    if (text.indexOf('操作失败') < 0) {
        return false;
    }
    alert(text.replace(/<[^>]*>/g, '').trim());
    return true;
}
function getJs(url, fn) {
    fetch(url).then(function (r) { return r.text(); }).then(function (t) {
        if (!failed(t)) fn(t ? evalJson(t) : null);
    });
}
/* Posts the name/value object; a value that is an empty string is left out. */
function postTo(url, data, fn) {
    var body = new URLSearchParams();
    for (var k in data) {
        if (data[k] !== '' && data[k] != null) body.append(k, data[k]);
    }
    fetch(url, {method: 'POST', body: body}).then(function (r) { return r.text(); }).then(function (t) {
        if (!failed(t) && fn) fn(t);
    });
}
/* The fields of a form as a name/value object; checked boxes of one name are joined by commas. */
function values(form) {
    var d = {};
    for (var i = 0; i < form.elements.length; i++) {
        var e = form.elements[i];
        if (!e.name || ((e.type == 'checkbox' || e.type == 'radio') && !e.checked)) continue;
        d[e.name] = d[e.name] ? d[e.name] + ',' + e.value : e.value;
    }
    return d;
}
/* Puts the object's values into the form fields of the same names; a select given no value shows its option marked selected, if any. */
function fill(form, o) {
    for (var i = 0; i < form.elements.length; i++) {
        var e = form.elements[i], v = o[e.name];
        if (!e.name) continue;
        if (e.type == 'checkbox' || e.type == 'radio') {
            e.checked = v != null && String(v).split(',').indexOf(e.value) >= 0;
        } else if (v == null && e.querySelector('option[selected]')) {
            e.value = e.querySelector('option[selected]').value;
        } else {
            e.value = v == null ? '' : v;
        }
    }
}
/* A list item that calls fn when clicked. */
function node(text, fn) {
    var li = document.createElement('li'), a = document.createElement('a');
    a.href = 'javascript:void(0)';
    a.textContent = text;
    a.onclick = fn;
    li.appendChild(a);
    return li;
}
/* The values of the checked boxes of the given name. */
function checkedIds(name) {
    var ids = [];
    document.querySelectorAll('input[name=' + name + ']:checked').forEach(function (c) { ids.push(c.value); });
    return ids;
}
