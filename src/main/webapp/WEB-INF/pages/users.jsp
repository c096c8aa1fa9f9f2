<%@ include file="header.jsp" %>
<h2>Users</h2>
<p><html:link action="/user">Create a user</html:link></p>
<table>
  <tr><th>Name</th><th>Type</th><th>Enabled</th></tr>
  <logic:iterate id="user" name="users">
    <tr>
      <td><html:link action="/user" name="user" property="userParameters"><bean:write name="user" property="name"/></html:link></td>
      <td><bean:write name="user" property="type"/></td>
      <td><bean:write name="user" property="enabled"/></td>
    </tr>
  </logic:iterate>
</table>
</body>
</html>
