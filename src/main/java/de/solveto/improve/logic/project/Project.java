package de.solveto.improve.logic.project;

import de.solveto.webcore.logic.Model;

import java.util.HashSet;
import java.util.Set;

/**
 The model class for the project table.
 */
public class Project extends Model {
    private boolean enabled = false;
    private Set issues = new HashSet();
    private String name = "";

    /**
     Mandatory default constructor.
     */
    public Project() {
    }

    /**
     Returns the set of {@link de.solveto.improve.logic.issue.Issue}s
     belonging to this project.
     */
    public Set getIssues() {
        return issues;
    }

    /**
     Returns the name of this project.
     */
    public String getName() {
        return name;
    }

    /**
     Returns <code>true</code> if this project may be used.
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     Modifies the enabled status of this project.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     Replaces the issues belonging to this project.
     */
    public void setIssues(Set issues) {
        this.issues = issues;
    }

    /**
     Sets the name of this project; <code>null</code> is stored as an empty
     string.
     */
    public void setName(String name) {
        if (name == null) {
            name = "";
        }
        this.name = name;
    }
}
