<%@ include file="header.jsp" %>
<h2>User</h2>
<html:form action="/userSubmit">
  <html:hidden property="userId"/>
  <table>
    <tr><td>Name</td><td><html:text property="name"/></td></tr>
    <tr><td>E-mail</td><td><html:text property="email"/></td></tr>
    <tr><td>Password</td><td><html:password property="password1"/></td></tr>
    <tr><td>Password (again)</td><td><html:password property="password2"/></td></tr>
    <logic:equal name="administrator" value="true">
      <tr><td>Enabled</td><td><html:checkbox property="enabled" value="true"/></td></tr>
      <tr><td>Administrator</td><td><html:checkbox property="administrator" value="true"/></td></tr>
      <tr><td>Guest</td><td><html:checkbox property="guest" value="true"/></td></tr>
    </logic:equal>
  </table>
  <html:submit property="Save" value="Save"/>
  <%-- the roles of an existing user, set by administrators --%>
  <logic:equal name="administrator" value="true">
  <logic:notEqual name="userForm" property="userId" value="0">
    <h3>Projects</h3>
    <table>
      <tr><th>Project</th><th>Manager</th><th>Developer</th><th>Reporter</th><th></th></tr>
      <logic:iterate id="project" name="projectsWithRole">
        <tr>
          <td><bean:write name="project" property="name"/></td>
          <td><html:multibox property="managerProjects"><bean:write name="project" property="id"/></html:multibox></td>
          <td><html:multibox property="developerProjects"><bean:write name="project" property="id"/></html:multibox></td>
          <td><html:multibox property="reporterProjects"><bean:write name="project" property="id"/></html:multibox></td>
          <td><button type="submit" name="Remove" value="Remove"
                      formaction="<html:rewrite action="/userSubmit"/>?projectId=${project.id}">Remove</button></td>
        </tr>
      </logic:iterate>
    </table>
    <logic:notEmpty name="projectsWithoutRole">
      <html:select property="newProjectId">
        <html:options collection="projectsWithoutRole" property="id" labelProperty="name"/>
      </html:select>
      <html:submit property="Add" value="Add"/>
    </logic:notEmpty>
  </logic:notEqual>
  </logic:equal>
</html:form>
</body>
</html>
