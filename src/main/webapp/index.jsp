<% response.sendRedirect("login.do"); %>
