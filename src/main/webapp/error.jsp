<%@ page contentType="text/html;charset=UTF-8" isErrorPage="true" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<html><head><title>错误</title></head>
<body><p>操作失败：<s:property value="exception.message"/></p></body></html>
