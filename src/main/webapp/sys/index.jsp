<%@ page contentType="text/html;charset=UTF-8" %><%
    // The portal: the logged-in user's apps, modules, menus and desktop; without a login, the login page.
    if (session.getAttribute("HT_USER") == null) {
        response.sendRedirect(request.getContextPath() + "/login.jsp");
    } else {
%><jsp:forward page="/LoginAction!toIndex.action"/><%
    }
%>
