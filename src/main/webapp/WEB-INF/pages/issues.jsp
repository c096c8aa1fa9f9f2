<%@ include file="header.jsp" %>
<h2>Issues</h2>
<html:form action="/search">
  <table>
    <tr>
      <td>Project</td>
      <td><html:select property="filterProjectId"><html:options collection="filterProjectIdOptions" property="value" labelProperty="label"/></html:select></td>
      <td>Type</td>
      <td>
        <html:select property="filterType">
          <html:option value="">-any-</html:option><html:option value="1">Bug</html:option><html:option value="2">Request</html:option>
        </html:select>
      </td>
      <td>Maximum priority</td><td><html:text property="filterPriority" size="3"/></td>
      <td>Status</td>
      <td>
        <html:select property="filterStatus">
          <html:option value="">-any-</html:option>
          <html:option value="1">New</html:option><html:option value="2">Open</html:option>
          <html:option value="3">Processed</html:option><html:option value="6">Tested</html:option>
          <html:option value="4">Closed</html:option><html:option value="5">Rejected</html:option>
        </html:select>
      </td>
    </tr>
    <tr>
      <td>Reporter</td>
      <td><html:select property="filterReporter"><html:options collection="filterReporterOptions" property="value" labelProperty="label"/></html:select></td>
      <td>Developer</td>
      <td><html:select property="filterDeveloper"><html:options collection="filterDeveloperOptions" property="value" labelProperty="label"/></html:select></td>
      <td>Issue ID</td><td><html:text property="filterIssueId" size="6"/></td>
      <td>Words</td><td><html:text property="filterSearchString"/></td>
    </tr>
  </table>
  <html:submit property="Search" value="Search"/>
  <html:submit property="Reset" value="Reset"/>
  <html:link action="/resetSearch">Reset search</html:link>
</html:form>
<table>
  <tr>
    <th><html:link action="/changeOrder?order=1">ID</html:link></th>
    <th><html:link action="/changeOrder?order=2">Name</html:link></th>
    <th><html:link action="/changeOrder?order=3">Project</html:link></th>
    <th><html:link action="/changeOrder?order=4">Type</html:link></th>
    <th><html:link action="/changeOrder?order=5">Priority</html:link></th>
    <th><html:link action="/changeOrder?order=6">Status</html:link></th>
    <th><html:link action="/changeOrder?order=7">Reporter</html:link></th>
    <th><html:link action="/changeOrder?order=8">Developer</html:link></th>
  </tr>
  <logic:iterate id="issue" name="issues">
    <tr>
      <td><bean:write name="issue" property="issueId"/></td>
      <td><html:link action="/issue" name="issue" property="issueParameters"><bean:write name="issue" property="name"/></html:link></td>
      <td><bean:write name="issue" property="project"/></td>
      <td><bean:write name="issue" property="type"/></td>
      <td><bean:write name="issue" property="priority"/></td>
      <td><bean:write name="issue" property="status"/></td>
      <td><bean:write name="issue" property="reporter"/></td>
      <td><bean:write name="issue" property="developer"/></td>
    </tr>
  </logic:iterate>
</table>
</body>
</html>
