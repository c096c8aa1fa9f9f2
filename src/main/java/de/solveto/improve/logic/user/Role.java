package de.solveto.improve.logic.user;

import de.solveto.improve.logic.project.Project;
import de.solveto.webcore.logic.Model;

/**
 The model class for the role table.
 */
public class Role extends Model {
    private boolean developer;
    private boolean manager;
    private Project project;
    private boolean reporter;
    private User user;

    /**
     Mandatory default constructor.
     */
    public Role() {
    }

    public Project getProject() {
        return project;
    }

    public User getUser() {
        return user;
    }

    /**
     Returns <code>true</code> if the user is defined to be a developer for
     the project.
     */
    public boolean isDeveloper() {
        return developer;
    }

    /**
     Returns <code>true</code> if the user is defined to be a manager for
     the project.
     */
    public boolean isManager() {
        return manager;
    }

    /**
     Returns <code>true</code> if the user is defined to be a reporter for
     the project.
     */
    public boolean isReporter() {
        return reporter;
    }

    /**
     Sets the developer property for this role.
     */
    public void setDeveloper(boolean developer) {
        this.developer = developer;
    }

    /**
     Sets the manager property for this role.
     */
    public void setManager(boolean manager) {
        this.manager = manager;
    }

    /**
     Sets the project this role belongs to.
     */
    public void setProject(Project project) {
        this.project = project;
    }

    /**
     Sets the reporter property for this role.
     */
    public void setReporter(boolean reporter) {
        this.reporter = reporter;
    }

    /**
     Sets the user this role belongs to.
     */
    public void setUser(User user) {
        this.user = user;
    }
}
