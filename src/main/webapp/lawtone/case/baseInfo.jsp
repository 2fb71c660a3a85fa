<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><head><meta charset="UTF-8"><title>案件基本信息</title><script src="js/common.js"></script></head>
<body>
<table border="1" cellspacing="0" id="info"></table>
<script>
// The case of the page, read through CaseAction!getCase.
var fields = [['code', '案号'], ['caseView', '案件名称'], ['totalType', '案件类别'], ['typeGroup', '业务类型'], ['type', '案由'],
    ['cusName', '客户'], ['registerDate', '收案日期'], ['createPersonName', '立案人'], ['approverName', '收案审批人']];
fetch('CaseAction!getCase.action?caseId=<c:out value="${model.caseId}"/>').then(function (r) { return r.json(); }).then(function (c) {
    var table = document.getElementById('info');
    fields.forEach(function (f) {
        var tr = table.insertRow(-1);
        tr.insertCell(-1).textContent = f[1];
        tr.insertCell(-1).textContent = c[f[0]] == null ? '' : c[f[0]];
    });
    var tr = table.insertRow(-1);
    tr.insertCell(-1).textContent = '办案律师';
    tr.insertCell(-1).textContent = (c.lawRelatedLawyers || []).map(function (l) { return l.lawyerName + '（' + l.lawyerPost + '）'; }).join('，');
});
</script>
</body></html>
