<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><head><meta charset="UTF-8"><title>案件</title><script src="js/common.js"></script></head>
<body>
<div>${buttons}</div>
<%@ include file="caseInfo.jspf" %>
<script>
function cancle() {
    history.back();
}
</script>
</body></html>
