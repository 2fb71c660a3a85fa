/*
 * The case work pages (documents, fees, progress, deadlines, work records, paperwork): posting a
 * form or a few values to an action (the attachment rows that the HTML of Upload calls by name
 * are in js/common.js).
 */
function send(url, body, done) {
    fetch(url, { method: 'POST', body: body, credentials: 'same-origin' })
        .then(function (r) { return r.text(); })
        .then(function (t) {
            if (t.indexOf('操作失败') >= 0) {
                // The error page of the program: show its message and stay.
                var div = document.createElement('div');
                div.innerHTML = t;
                alert(div.textContent.trim());
            } else if (done) {
                done(t);
            }
        });
}
/* Posts the form (multipart, with its files) to the url. */
function postForm(form, url, done) {
    send(url, new FormData(form), done);
}
/* Posts the name/value pairs of the object to the url. */
function postParams(url, params, done) {
    send(url, new URLSearchParams(params), done);
}
/* Fills the fields of the form from the object's properties of the same names. */
function fill(form, o) {
    for (var i = 0; i < form.elements.length; i++) {
        var e = form.elements[i];
        if (e.name && e.type != 'file' && o[e.name] !== undefined) {
            e.value = o[e.name] == null ? '' : o[e.name];
        }
    }
}
function cancle() {
    history.back();
}
/*
 * A tree of the nodes ({id, text} literals) the url answers for a parent given as node=<id>: [+]
 * opens or closes a node, a click on its name calls pick(node).
 */
function tree(ul, url, pick, node) {
    var u = node == null ? url : url + (url.indexOf('?') < 0 ? '?' : '&') + 'node=' + encodeURIComponent(node);
    fetch(u, { credentials: 'same-origin' }).then(function (r) { return r.text(); }).then(function (t) {
        ul.innerHTML = '';
        evalJson(t).forEach(function (n) {
            var li = document.createElement('li'), open = document.createElement('a'), name = document.createElement('a');
            var sub = document.createElement('ul');
            open.href = name.href = 'javascript:void(0)';
            open.textContent = '[+] ';
            open.onclick = function () {
                if (sub.childNodes.length) {
                    sub.innerHTML = '';
                } else {
                    tree(sub, url, pick, n.id);
                }
            };
            name.textContent = n.text;
            name.onclick = function () { pick(n); };
            li.appendChild(open);
            li.appendChild(name);
            li.appendChild(sub);
            ul.appendChild(li);
        });
    });
}
