<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fmt" uri="http://java.sun.com/jsp/jstl/fmt" %>
<fmt:setLocale value="zh_CN"/>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<html>
<head><title>请假历史</title><meta charset="UTF-8"></head>
<body>
${searchHtml}
${buttons}
<p>状态：<a href="LeaveAction!hisList.action?formId=${formId}">全部</a>
    <a href="LeaveAction!hisList.action?status=1&formId=${formId}">办理中</a>
    <a href="LeaveAction!hisList.action?status=2&formId=${formId}">已结束</a></p>
<table border="1" width="100%">
    <tr><th>请假事由</th><th>开始日期</th><th>结束日期</th><th>申请人</th><th>发起时间</th><th>结束时间</th><th>状态</th><th>流程</th></tr>
    <c:forEach items="${list}" var="row">
        <tr>
            <td><c:out value="${row[0].cause}"/></td>
            <td><c:out value="${row[0].startTime}"/></td>
            <td><c:out value="${row[0].endTime}"/></td>
            <td><c:out value="${row[0].userName}"/></td>
            <td><fmt:formatDate value="${row[1].startTime}" pattern="yyyy-MM-dd HH:mm"/></td>
            <td><fmt:formatDate value="${row[1].endTime}" pattern="yyyy-MM-dd HH:mm"/></td>
            <td>${row[1].state == 'ended' ? '已结束' : '办理中'}</td>
            <td><form method="post" action="LeaveAction!getProcessInstanceInfo.action"><input type="hidden" name="processId" value="<c:out value="${row[1].processInstanceId}"/>"/>
                <button formaction="${ctx}/sys/leave/flowChart.jsp">流程图</button> <button>流转历史</button></form></td>
        </tr>
    </c:forEach>
</table>
${pageHtml}
<script src="${ctx}/js/common.js"></script>
</body>
</html>
