/*
 * Holds the Struts form state for the issue details page. It has editable fields, display-only
 * names and a list of history rows, all kept as strings; IssueRHAction parses the numeric ones
 * with Integer.parseInt when saving. getInstance keeps one form per HTTP session under the
 * attribute issueForm. reset returns every field to the same empty value its initializer gives.
 */
package de.solveto.improve.presentation.issue.edit;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.ValidatorForm;

/**
 The form for the issue details page.
 */
public class IssueForm extends ValidatorForm {
    /**
     * Required when saving an existing issue, and cleared by the action after a successful save.
     */
    private String comment = "";
    private String reporterName = "";
    private String description = "";
    /**
     * Holds a user id as text: empty means no developer, while "0" is rejected by the action for
     * an existing issue.
     */
    private String developerId = "";
    private String developerName = "";
    /**
     * Empty array rather than null, both at construction and after reset.
     */
    private HistoryEntry[] historyEntries = new HistoryEntry[0];
    /**
     * Empty marks a new issue and is treated as id 0; any other value must parse as an int.
     */
    private String issueId = "";
    private String name = "";
    /**
     * priority, type and status are parsed as ints on save, so a non-numeric value throws
     * NumberFormatException there.
     */
    private String priority = "";
    /**
     * Parsed to look up the project on every save, so it must hold a valid number even for new
     * issues.
     */
    private String projectId = "";
    private String projectName = "";
    private String status = "";
    /**
     * statusName, typeName, projectName, developerName and reporterName are display text only; the
     * save path in the action reads none of them.
     */
    private String statusName = "";
    private String type = "";
    private String typeName = "";

    /**
     Returns the instance of this class, taken from the session and created
     if necessary.
     */
    public static IssueForm getInstance(HttpServletRequest request) {
        // getSession() creates a session when none exists, so this method always returns a form.
        HttpSession session = request.getSession();
        IssueForm entity = (IssueForm) session.getAttribute("issueForm");
        // The first call in a session creates and stores the form; later calls return that same
        // object, so its values persist across requests until reset or replaced.
        if (entity == null) {
            entity = new IssueForm();
            session.setAttribute("issueForm", entity);
        }
        return entity;
    }

    public String getComment() {
        return comment;
    }

    public String getReporterName() {
        return reporterName;
    }

    public String getDescription() {
        return description;
    }

    public String getDeveloperId() {
        return developerId;
    }

    public String getDeveloperName() {
        return developerName;
    }

    public HistoryEntry[] getHistoryEntries() {
        return historyEntries;
    }

    public String getIssueId() {
        return issueId;
    }

    public String getName() {
        return name;
    }

    public String getPriority() {
        return priority;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusName() {
        return statusName;
    }

    public String getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    /**
     Resets all form fields, including the history entries.
     */
    public void reset(ActionMapping actionMapping, HttpServletRequest request) {
        // Lets ValidatorForm reset its own state first, then blanks every field of this form.
        super.reset(actionMapping, request);
        comment = "";
        reporterName = "";
        description = "";
        developerId = "";
        developerName = "";
        issueId = "";
        // A fresh empty array, so no history rows from the previous issue remain visible.
        historyEntries = new HistoryEntry[0];
        name = "";
        priority = "";
        projectId = "";
        projectName = "";
        status = "";
        statusName = "";
        type = "";
        typeName = "";
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setReporterName(String reporterName) {
        this.reporterName = reporterName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDeveloperId(String developerId) {
        this.developerId = developerId;
    }

    public void setDeveloperName(String developerName) {
        this.developerName = developerName;
    }

    public void setHistoryEntries(HistoryEntry[] historyEntries) {
        this.historyEntries = historyEntries;
    }

    public void setIssueId(String issueId) {
        this.issueId = issueId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    /**
     The description of a stage in the history of an issue.
     */
    public static class HistoryEntry {
        private String comment = "";
        private String date = "";
        private String editor = "";
        private String status = "";

        public String getComment() {
            return comment;
        }

        public String getDate() {
            return date;
        }

        public String getEditor() {
            return editor;
        }

        public String getStatus() {
            return status;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setEditor(String editor) {
            this.editor = editor;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
