<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>选择</title><meta charset="UTF-8"></head>
<body>
<%-- A picker over one of TreeAction's trees: url names the tree, root its first node ('#' unless
     given), pick=leaf lets only leaves (users, lawyers) be chosen, multi=1 several of them. --%>
<div id="tree"></div>
<p><button onclick="ok()">确定</button> <button onclick="window.close()">取消</button></p>
<script src="${pageContext.request.contextPath}/js/common.js"></script>
<script>
var url = '<c:out value="${param.url}"/>';
var root = '<c:out value="${param.root == null ? '#' : param.root}"/>';
var pickAll = '<c:out value="${param.pick}"/>' == 'all';
var multi = '<c:out value="${param.multi}"/>' == '1';
function load(id, box) {
    fetch(url + '?node=' + encodeURIComponent(id) + '&id=' + encodeURIComponent(id)).then(function (r) { return r.text(); }).then(function (t) {
        var ul = document.createElement('ul');
        evalJson(t).forEach(function (n) {
            var li = document.createElement('li');
            var text = n.text || n.name;
            if (pickAll || n.leaf) {
                var c = document.createElement('input');
                c.type = multi ? 'checkbox' : 'radio';
                c.name = 'pick';
                c.value = n.id;
                c.title = text;
                li.appendChild(c);
            }
            var a = document.createElement('a');
            a.href = 'javascript:void(0)';
            a.innerHTML = text;
            if (!n.leaf) {
                a.onclick = function () { if (!li.querySelector('ul')) load(n.id, li); };
            }
            li.appendChild(a);
            ul.appendChild(li);
        });
        box.appendChild(ul);
    });
}
function ok() {
    var ids = [], names = [];
    document.querySelectorAll('input[name=pick]:checked').forEach(function (c) { ids.push(c.value); names.push(c.title); });
    window.opener.HT_SELECT.done(ids, names);
    window.close();
}
load(root, document.getElementById('tree'));
</script>
</body>
</html>
