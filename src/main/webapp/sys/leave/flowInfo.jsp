<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fmt" uri="http://java.sun.com/jsp/jstl/fmt" %>
<fmt:setLocale value="zh_CN"/>
<html>
<head><title>流转历史</title><meta charset="UTF-8"></head>
<body>
${buttons}
<table border="1" width="100%">
    <tr><th>步骤</th><th>办理人</th><th>到达时间</th><th>办理时间</th><th>结果</th><th>意见</th></tr>
    <c:forEach items="${list}" var="row">
        <tr>
            <td><c:out value="${row[0].activityName}"/></td>
            <td><c:out value="${userMap[row[0].historyTask.assignee]}"/></td>
            <td><fmt:formatDate value="${row[0].startTime}" pattern="yyyy-MM-dd HH:mm"/></td>
            <td><fmt:formatDate value="${row[0].endTime}" pattern="yyyy-MM-dd HH:mm"/></td>
            <td><c:out value="${row[0].historyTask.outcome}"/></td>
            <td><c:out value="${row[1].message}"/></td>
        </tr>
        <c:forEach items="${subMap[row[0].dbid]}" var="sub">
            <tr>
                <td>　└ 会签</td>
                <td><c:out value="${userMap[sub[0].assignee]}"/></td>
                <td><fmt:formatDate value="${sub[0].createTime}" pattern="yyyy-MM-dd HH:mm"/></td>
                <td><fmt:formatDate value="${sub[0].endTime}" pattern="yyyy-MM-dd HH:mm"/></td>
                <td><c:out value="${sub[0].state == 'obsolete' ? '（未投票）' : sub[0].outcome}"/></td>
                <td><c:out value="${sub[1].message}"/></td>
            </tr>
        </c:forEach>
    </c:forEach>
</table>
<script>
function cancle() { history.back(); }
</script>
</body>
</html>
