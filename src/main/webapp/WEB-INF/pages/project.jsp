<%@ include file="header.jsp" %>
<h2>Project</h2>
<html:form action="/projectSubmit">
  <html:hidden property="projectId"/>
  <table>
    <tr><td>Name</td><td><html:text property="name"/></td></tr>
    <tr><td>Enabled</td><td><html:checkbox property="enabled" value="true"/></td></tr>
  </table>
  <html:submit property="Save" value="Save"/>
</html:form>
</body>
</html>
