<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><head><meta charset="UTF-8"><title>新增案件</title><script src="js/common.js"></script></head>
<body>
<h3>新增案件：请选择案件类别</h3>
<ul id="types"></ul>
<script>
// The case categories: the children of the dictionary root that the code names.
fetch('DictAction!getChildDicts.action?dictId=40283781352d67e001352d814c5d0004').then(function (r) { return r.json(); }).then(function (list) {
    list.forEach(function (d) {
        var li = document.createElement('li'), a = document.createElement('a');
        a.textContent = d.name;
        a.href = 'CaseAction!caseEdit.action?tGroupDictId=' + d.dictId + '&totalType=' + encodeURIComponent(d.value);
        li.appendChild(a);
        document.getElementById('types').appendChild(li);
    });
});
</script>
</body></html>
