<%@ include file="header.jsp" %>
<h2>Login</h2>
<html:form action="/loginSubmit" focus="name">
  <table>
    <tr><td>Name</td><td><html:text property="name"/></td></tr>
    <tr><td>Password</td><td><html:password property="password"/></td></tr>
  </table>
  <html:submit value="Login"/>
</html:form>
</body>
</html>
