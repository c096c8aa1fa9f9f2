<%-- Every page's head: the navigation, driven by the request attributes of NavigationFiller, then the errors and messages. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<html>
<head><title>improve</title></head>
<body>
<h1>improve</h1>
<logic:present name="administrator">
<p class="navigation">
  <html:link action="/menu">Menu</html:link>
  <logic:equal name="administrator" value="true">
    | <html:link action="/users">Users</html:link>
    | <html:link action="/projects">Projects</html:link>
  </logic:equal>
  <logic:equal name="guest" value="false">
    | <html:link action="/user" name="editAccountParameters">My account</html:link>
  </logic:equal>
  | <html:link action="/issues">Search issues</html:link>
  <logic:equal name="reporter" value="true">
    | <html:link action="/issue">Report issue</html:link>
    | <html:link action="/myReportedIssues">My reported issues</html:link>
  </logic:equal>
  <logic:equal name="developer" value="true">
    | <html:link action="/myTodos">My todos</html:link>
  </logic:equal>
  <logic:equal name="manager" value="true">
    | <html:link action="/newIssues">New issues</html:link>
  </logic:equal>
  | <html:link action="/logout">Logout</html:link>
</p>
</logic:present>
<html:messages id="error"><p class="error"><bean:write name="error"/></p></html:messages>
<html:messages id="message" message="true"><p class="message"><bean:write name="message"/></p></html:messages>
