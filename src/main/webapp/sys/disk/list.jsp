<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html>
<head><title>文件</title><meta charset="UTF-8"><script src="${pageContext.request.contextPath}/js/common.js"></script></head>
<body>
<%-- The files of folder diskId, a page at a time. --%>
<table border="1" width="100%">
    <tr><th>文件</th><th>大小（字节）</th><th>上传时间</th></tr>
    <c:forEach items="${list}" var="f">
        <tr>
            <td><a href="DiskAction!getDownloadFile.action?fileId=${f.fileId}"><c:out value="${f.fileName}"/></a></td>
            <td>${f.fileSize}</td>
            <td><c:out value="${f.uploadDate}"/></td>
        </tr>
    </c:forEach>
</table>
${pageHtml}
</body>
</html>
