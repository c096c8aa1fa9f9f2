package de.solveto.improve.logic.user;

import de.solveto.improve.logic.issue.Issue;
import de.solveto.improve.logic.project.Project;
import de.solveto.webcore.logic.Model;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 The model class for the user table.
 */
public class User extends Model {
    private boolean administrator;
    private String email = "";
    private boolean enabled;
    private boolean guest;
    private String name = "";
    private String password = "";
    private Map roles = new HashMap();

    /**
     Mandatory default constructor.
     */
    public User() {
    }

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }

    /**
     Returns the hash of the password, as built by the {@link Digester}.
     */
    public String getPassword() {
        return password;
    }

    /**
     Returns the {@link Role} of this user in the given project;
     <code>null</code> if he has none.
     */
    public Role getRole(Project project) {
        return (Role) roles.get(project);
    }

    /**
     Returns the {@link Role}s of this user, keyed by their
     {@link de.solveto.improve.logic.project.Project}.
     */
    public Map getRoles() {
        return roles;
    }

    /**
     Returns the name of this user's type for display.
     */
    public String getTypeName() {
        if (administrator) {
            return "Administrator";
        }
        if (guest) {
            return "Guest";
        }
        return "User";
    }

    public boolean isAdministrator() {
        return administrator;
    }

    /**
     Returns <code>true</code> if this user is a developer in any project.
     */
    public boolean isDeveloper() {
        for (Iterator iterator = roles.values().iterator(); iterator.hasNext();) {
            if (((Role) iterator.next()).isDeveloper()) {
                return true;
            }
        }
        return false;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isGuest() {
        return guest;
    }

    /**
     Returns <code>true</code> if this user is a manager in any project.
     */
    public boolean isManager() {
        for (Iterator iterator = roles.values().iterator(); iterator.hasNext();) {
            if (((Role) iterator.next()).isManager()) {
                return true;
            }
        }
        return false;
    }

    /**
     Returns <code>true</code> if this user is a reporter in any project.
     */
    public boolean isReporter() {
        for (Iterator iterator = roles.values().iterator(); iterator.hasNext();) {
            if (((Role) iterator.next()).isReporter()) {
                return true;
            }
        }
        return false;
    }

    /**
     Returns <code>true</code> if this user manages the given project and so
     may edit its issues.
     */
    public boolean mayEditIssue(Project project) {
        Role role = getRole(project);
        return role != null && role.isManager();
    }

    /**
     With <code>assignable</code> set, returns <code>true</code> if this user
     is a developer of the issue's project and so may be assigned to it;
     otherwise only if he is, besides, the developer assigned to it.
     */
    public boolean mayProcess(Issue issue, boolean assignable) {
        if (issue == null) {
            return false;
        }
        Role role = getRole(issue.getProject());
        if (role == null || !role.isDeveloper()) {
            return false;
        }
        return assignable || issue.getDeveloper() != null && issue.getDeveloper().getId() == getId();
    }

    /**
     Returns <code>true</code> if this user may report issues in the given
     project.
     */
    public boolean mayReportIssue(Project project) {
        Role role = getRole(project);
        return role != null && role.isReporter();
    }

    public void setAdministrator(boolean administrator) {
        this.administrator = administrator;
    }

    public void setEmail(String email) {
        if (email == null) {
            email = "";
        }
        this.email = email;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setGuest(boolean guest) {
        this.guest = guest;
    }

    public void setName(String name) {
        if (name == null) {
            name = "";
        }
        this.name = name;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setRoles(Map roles) {
        this.roles = roles;
    }
}
