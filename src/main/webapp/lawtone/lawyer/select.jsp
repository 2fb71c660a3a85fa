<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%-- The lawyer picker: the options of a lawyer select, lawyer id → name (pages fetch it into their own select). --%>
<select name="lawyerId">
<c:forEach items="${selMap}" var="e">
    <option value="<c:out value='${e.key}'/>"><c:out value="${e.value}"/></option>
</c:forEach>
</select>
