<%@ include file="header.jsp" %>
<h2>Projects</h2>
<p><html:link action="/project">Create a project</html:link></p>
<table>
  <tr><th>Name</th><th>Enabled</th></tr>
  <logic:iterate id="project" name="projects">
    <tr>
      <td><html:link action="/project" name="project" property="projectParameters"><bean:write name="project" property="name"/></html:link></td>
      <td><bean:write name="project" property="enabled"/></td>
    </tr>
  </logic:iterate>
</table>
</body>
</html>
