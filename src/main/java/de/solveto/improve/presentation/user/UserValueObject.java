/*
 * Carries one user's ID, name, enabled flag, type text and a parameter map for display, as bare
 * getters and setters with no validation.
 */
package de.solveto.improve.presentation.user;

import java.util.Map;

/**
 * A user as the users list shows it.
 */
public class UserValueObject {

    private boolean enabled;
    private String name;
    /**
     * Plain text rather than the administrator or guest flags, so whatever string the caller puts
     * here is what the list shows.
     */
    private String type;
    private int userId;
    /**
     * Stored and returned as the same map reference.
     */
    private Map userParameters;

    public boolean isEnabled() {
        return enabled;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public int getUserId() {
        return userId;
    }

    public Map getUserParameters() {
        return userParameters;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserParameters(Map userParameters) {
        this.userParameters = userParameters;
    }
}
