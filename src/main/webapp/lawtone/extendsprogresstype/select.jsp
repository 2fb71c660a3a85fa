<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<select name="extendsTypeId">
    <c:forEach items="${selMap}" var="e">
        <option value="${e.key}"><c:out value="${e.value}"/></option>
    </c:forEach>
</select>
