/*
 * Carries one project's ID, name, enabled flag and a parameter map for display, with plain getters
 * and setters and no checks.
 */
package de.solveto.improve.presentation.project;

import java.util.Map;

/**
 * A project as the projects list shows it.
 */
public class ProjectValueObject {

	/**
	 * Defaults to false until set.
	 */
	private boolean enabled;
	private String name;
	private int projectId;
	/**
	 * Stored and returned as the same map reference; it is not copied.
	 */
	private Map projectParameters;

	public boolean isEnabled() {
		return enabled;
	}

	public String getName() {
		return name;
	}

	public int getProjectId() {
		return projectId;
	}

	public Map getProjectParameters() {
		return projectParameters;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setProjectId(int projectId) {
		this.projectId = projectId;
	}

	public void setProjectParameters(Map projectParameters) {
		this.projectParameters = projectParameters;
	}
}
