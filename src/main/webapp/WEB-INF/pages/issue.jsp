<%@ include file="header.jsp" %>
<logic:present name="newIssue"><h2>New issue</h2></logic:present>
<logic:notPresent name="newIssue"><h2>Issue #<bean:write name="issueForm" property="issueId"/></h2></logic:notPresent>
<html:form action="/issueSubmit">
  <html:hidden property="issueId"/>
  <table>
  <logic:present name="mayEditIssue">
    <tr><td>Project</td><td>
      <html:select property="projectId"><html:options collection="projectIdOptions" property="value" labelProperty="label"/></html:select>
    </td></tr>
    <tr><td>Name</td><td><html:text property="name" size="60"/></td></tr>
    <tr><td>Description</td><td><html:textarea property="description" rows="8" cols="60"/></td></tr>
    <tr><td>Type</td><td>
      <html:select property="type">
        <html:option value=""></html:option><html:option value="1">Bug</html:option><html:option value="2">Request</html:option>
      </html:select>
    </td></tr>
    <tr><td>Priority</td><td>
      <html:select property="priority">
        <html:option value=""></html:option><html:option value="1">1</html:option><html:option value="2">2</html:option>
        <html:option value="3">3</html:option><html:option value="4">4</html:option><html:option value="5">5</html:option>
      </html:select>
    </td></tr>
  </logic:present>
  <logic:notPresent name="mayEditIssue">
    <%-- the fields that only a manager may change are sent back as they are --%>
    <html:hidden property="projectId"/><html:hidden property="name"/><html:hidden property="type"/><html:hidden property="priority"/>
    <tr><td>Project</td><td><bean:write name="issueForm" property="projectName"/></td></tr>
    <tr><td>Name</td><td><bean:write name="issueForm" property="name"/></td></tr>
    <tr><td>Description</td><td><pre><bean:write name="issueForm" property="description"/></pre></td></tr>
    <tr><td>Type</td><td><bean:write name="issueForm" property="typeName"/></td></tr>
    <tr><td>Priority</td><td><bean:write name="issueForm" property="priority"/></td></tr>
  </logic:notPresent>
    <tr><td>Reporter</td><td><bean:write name="issueForm" property="reporterName"/></td></tr>
  <logic:notPresent name="newIssue">
    <logic:present name="mayEditIssue">
      <tr><td>Developer</td><td>
        <html:select property="developerId"><html:options collection="developerOptions" property="value" labelProperty="label"/></html:select>
      </td></tr>
      <tr><td>Status</td><td>
        <html:select property="status">
          <html:option value="1">New</html:option><html:option value="2">Open</html:option>
          <html:option value="3">Processed</html:option><html:option value="6">Tested</html:option>
          <html:option value="4">Closed</html:option><html:option value="5">Rejected</html:option>
        </html:select>
      </td></tr>
      <tr><td>Comment</td><td><html:textarea property="comment" rows="4" cols="60"/></td></tr>
    </logic:present>
    <logic:notPresent name="mayEditIssue">
      <tr><td>Developer</td><td><bean:write name="issueForm" property="developerName"/></td></tr>
      <logic:present name="mayProcessIssue">
        <tr><td>Status</td><td>
          <html:select property="status"><html:option value="2">Open</html:option><html:option value="3">Processed</html:option></html:select>
        </td></tr>
        <tr><td>Comment</td><td><html:textarea property="comment" rows="4" cols="60"/></td></tr>
      </logic:present>
      <logic:notPresent name="mayProcessIssue">
        <tr><td>Status</td><td><bean:write name="issueForm" property="statusName"/></td></tr>
      </logic:notPresent>
    </logic:notPresent>
  </logic:notPresent>
  </table>
  <logic:present name="mayEditIssue"><html:submit property="Save" value="Save"/></logic:present>
  <logic:notPresent name="mayEditIssue"><logic:present name="mayProcessIssue"><html:submit property="Save" value="Save"/></logic:present></logic:notPresent>
  <html:submit property="Back" value="Back"/>
</html:form>
<logic:notPresent name="newIssue">
  <h3>History</h3>
  <table>
    <tr><th>Date</th><th>Editor</th><th>Status</th><th>Comment</th></tr>
    <logic:iterate id="entry" name="issueForm" property="historyEntries">
      <tr>
        <td><bean:write name="entry" property="date"/></td>
        <td><bean:write name="entry" property="editor"/></td>
        <td><bean:write name="entry" property="status"/></td>
        <td><bean:write name="entry" property="comment"/></td>
      </tr>
    </logic:iterate>
  </table>
</logic:notPresent>
</body>
</html>
