/*
 * Holds one issue's values ready for display: people, project, status and type are plain strings,
 * and only the ID and priority stay numbers. Each property is a bare getter and setter pair with
 * no checks, so any string or the map can be null until something sets it.
 */
package de.solveto.improve.presentation.issue.search;

import java.util.Map;

/**
 * An issue as the issue list shows it.
 */
public class IssueValueObject {

    private String developer;
    private int issueId;
    /**
     * Stored and returned as the same map reference, so changes a caller makes through the getter
     * show in this object too.
     */
    private Map issueParameters;
    private String name;
    /**
     * Kept as an int, so an unset priority reads as 0 rather than null.
     */
    private int priority;
    private String project;
    private String reporter;
    private String status;
    private String type;

    public String getDeveloper() {
        return developer;
    }

    public int getIssueId() {
        return issueId;
    }

    public Map getIssueParameters() {
        return issueParameters;
    }

    public String getName() {
        return name;
    }

    public int getPriority() {
        return priority;
    }

    public String getProject() {
        return project;
    }

    public String getReporter() {
        return reporter;
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public void setDeveloper(String developer) {
        this.developer = developer;
    }

    public void setIssueId(int issueId) {
        this.issueId = issueId;
    }

    public void setIssueParameters(Map issueParameters) {
        this.issueParameters = issueParameters;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public void setReporter(String reporter) {
        this.reporter = reporter;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }
}
