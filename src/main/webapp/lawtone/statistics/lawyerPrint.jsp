<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><head><meta charset="UTF-8"><title>律师业务统计</title></head>
<body>
<div id="page">正在读取统计……</div>
<script>
// The table of the screen page for the same dates, printed on its own.
var range = new URLSearchParams({startTime: '<c:out value="${param.startTime}"/>', endTime: '<c:out value="${param.endTime}"/>'});
fetch('LawStatisticsAction!lawyer.action?' + range).then(function (r) { return r.text(); }).then(function (t) {
    var table = new DOMParser().parseFromString(t, 'text/html').getElementById('stat');
    var page = document.getElementById('page');
    page.innerHTML = '';
    if (table) { page.appendChild(table); window.print(); } else page.textContent = '请先选择收案日期';
});
</script>
</body></html>
