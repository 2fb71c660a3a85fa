<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="back" value="LawJobContentAction!getPersonalList.action"/>
<%@ include file="personalEdit.jsp" %>
