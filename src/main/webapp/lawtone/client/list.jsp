<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><head><meta charset="UTF-8"><title>客户列表</title><script src="js/common.js"></script></head>
<body>
<form id="sform" action="LawClientAction!list.action" method="get">
    <input type="hidden" name="teamId" value="<c:out value='${param.teamId}'/>"/>
    客户名称 <input type="text" name="name" value="<c:out value='${model.name}'/>"/>
    客户编号 <input type="text" name="code" value="<c:out value='${model.code}'/>"/>
    状态 <input type="text" name="status" value="<c:out value='${model.status}'/>"/>
    <input type="submit" value="搜索"/>
</form>
${searchHtml}
<table border="1" cellspacing="0" width="100%">
    <tr><th></th><th>客户编号</th><th>客户名称</th><th>客户类型</th><th>客户组</th><th>状态</th><th>联系人</th><th>电话</th><th>手机</th><th>创建人</th></tr>
    <c:forEach items="${list}" var="c">
        <tr>
            <td><input type="checkbox" name="ids" value="${c.clientId}"/></td>
            <td><c:out value="${c.code}"/></td>
            <td><a href="LawClientAction!edit.action?clientId=${c.clientId}"><c:out value="${c.name}"/></a></td>
            <td><c:out value="${c.type}"/></td>
            <td><c:out value="${c.lawTeam.name}"/></td>
            <td><c:out value="${c.status}"/></td>
            <td><c:out value="${c.linkMan}"/></td>
            <td><c:out value="${c.phone}"/></td>
            <td><c:out value="${c.mobile}"/></td>
            <td><c:out value="${c.createUserName}"/></td>
        </tr>
    </c:forEach>
</table>
${pageHtml}
</body></html>
