<%@ page contentType="text/html;charset=UTF-8" import="com.melvavio.util.Config" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%
    // The schedule now in Config.properties: first backup at startHour:startMinute, then every periodTime seconds.
    long period = Long.parseLong(Config.getProperty("periodTime"));
    request.setAttribute("startHour", Config.getProperty("startHour"));
    request.setAttribute("startMinute", Config.getProperty("startMinute"));
    request.setAttribute("periodDay", period / 86400);
    request.setAttribute("periodHour", period % 86400 / 3600);
    request.setAttribute("periodMiniute", period % 3600 / 60);
%>
<html>
<head><title>备份设置</title><meta charset="UTF-8"></head>
<body>
${buttons}
<form id="form">
    <table border="1">
        <tr><th>首次备份时间</th><td><input name="startHour" size="2" value="${startHour}"/> 时 <input name="startMinute" size="2" value="${startMinute}"/> 分</td></tr>
        <tr><th>备份周期</th><td><input name="periodDay" size="2" value="${periodDay}"/> 天 <input name="periodHour" size="2" value="${periodHour}"/> 小时 <input name="periodMiniute" size="2" value="${periodMiniute}"/> 分钟</td></tr>
    </table>
</form>
<script>
function save() {
    fetch('${action}!saveBackupSet.action', {method: 'POST', body: new URLSearchParams(new FormData(document.getElementById('form')))})
        .then(function (r) { return r.text(); }).then(function (t) {
            if (t.indexOf('操作失败') >= 0) { alert(t.replace(/<[^>]*>/g, '')); } else { alert('已保存，定时备份按新设置重新开始'); cancle(); }
        });
}
function cancle() {
    location.href = '${action}!list.action?formId=${formId}';
}
</script>
</body>
</html>
