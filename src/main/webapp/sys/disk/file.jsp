<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%-- The contents of a folder (disk), or what other users share with me (no disk): folders, then files. --%>
<p><c:out value="${empty disk ? '共享给我的' : disk.name}"/></p>
<table border="1" width="100%">
    <tr><th></th><th>名称</th><th>大小（字节）</th><th>所有者</th><th>修改时间</th><th>共享给</th></tr>
    <c:forEach items="${folders}" var="f">
        <tr>
            <td><input type="checkbox" name="folder" value="${f.diskId}" data-name="<c:out value='${f.name}'/>"/></td>
            <td>[文件夹] <a href="javascript:void(0)" onclick="openFolder('${f.diskId}')"><c:out value="${f.name}"/></a></td>
            <td></td>
            <td><c:out value="${f.userName}"/></td>
            <td><c:out value="${f.updateDate}"/></td>
            <td><c:forEach items="${f.sysUsers}" var="u"><c:out value="${u.name}"/> </c:forEach></td>
        </tr>
    </c:forEach>
    <c:forEach items="${files}" var="f">
        <tr>
            <td><input type="checkbox" name="file" value="${f.fileId}" data-name="<c:out value='${f.fileName}'/>"/></td>
            <td><a href="DiskAction!getDownloadFile.action?fileId=${f.fileId}"><c:out value="${f.fileName}"/></a></td>
            <td>${f.fileSize}</td>
            <td><c:out value="${f.uploadPerson}"/></td>
            <td><c:out value="${empty f.updateDate ? f.uploadDate : f.updateDate}"/></td>
            <td><c:forEach items="${f.sysUsers}" var="u"><c:out value="${u.name}"/> </c:forEach></td>
        </tr>
    </c:forEach>
</table>
