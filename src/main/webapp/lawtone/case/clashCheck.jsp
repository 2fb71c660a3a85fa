<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><head><meta charset="UTF-8"><title>冲突检测</title><script src="js/common.js"></script></head>
<body>
<h3>利益冲突检测</h3>
<form id="form">
    <input type="hidden" name="flag" value="1"/>
    客户名称 <input type="text" name="cusName"/>
    原告 <input type="text" name="yuangao"/>
    被告 <input type="text" name="beigao"/>
    第三人 <input type="text" name="three"/>
    <input type="button" value="按客户名称检测" onclick="check('clashCheck1', 'clashCheck')"/>
    <input type="button" value="按当事人检测" onclick="check('clashCheck2', 'clashCheck3')"/>
</form>
<p id="count"></p>
<iframe name="clashList" id="clashList" width="100%" height="450" frameborder="0"></iframe>
<script>
function check(countMethod, listMethod) {
    var form = document.getElementById('form');
    if (!form.cusName.value && !form.yuangao.value && !form.beigao.value && !form.three.value) { alert('请输入要检测的名称'); return; }
    var params = new URLSearchParams(new FormData(form));
    fetch('CaseAction!' + countMethod + '.action', {method: 'POST', body: params}).then(function (r) { return r.text(); })
        .then(function (t) { document.getElementById('count').textContent = t == '0' ? '未发现冲突案件' : '发现冲突案件：' + t + ' 件'; });
    document.getElementById('clashList').src = 'CaseAction!' + listMethod + '.action?' + params.toString();
}
</script>
</body></html>
