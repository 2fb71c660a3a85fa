<%@ page contentType="application/vnd.ms-excel;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<% response.setHeader("Content-Disposition", "attachment; filename=" + com.melvavio.util.Upload.encodingFileName("律师业务统计.xls")); %>
<html><head><meta http-equiv="Content-Type" content="text/html;charset=UTF-8"></head>
<body><%@ include file="lawyerTable.jspf" %></body></html>
