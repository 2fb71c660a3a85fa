<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>工作记录</title><meta charset="UTF-8"></head>
<body>
<iframe name="jobs" width="100%" height="600" frameborder="0"
        src="LawJobContentAction!list.action?caseId=<c:out value='${caseId}'/>&progressId=<c:out value='${progressId}'/>"></iframe>
</body>
</html>
