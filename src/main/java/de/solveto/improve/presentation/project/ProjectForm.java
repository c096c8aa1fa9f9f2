/*
 * Holds the project edit form's fields as strings, one instance per session under the attribute
 * projectForm. View actions fetch it through getInstance and fill it before the page is drawn.
 */
package de.solveto.improve.presentation.project;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.ValidatorForm;

public class ProjectForm extends ValidatorForm {

	private String enabled = "";
	private String name = "";
	/**
	 * An empty string stands for a project not yet saved; ProjectRHAction turns it into id 0.
	 */
	private String projectId = "";

	public static ProjectForm getInstance(HttpServletRequest request) {
		HttpSession session = request.getSession();
		ProjectForm projectForm = (ProjectForm) session.getAttribute("projectForm");
		if (projectForm == null) {
			projectForm = new ProjectForm();
			session.setAttribute("projectForm", projectForm);
		}
		return projectForm;
	}

	public String getEnabled() {
		return enabled;
	}

	public String getName() {
		return name;
	}

	public String getProjectId() {
		return projectId;
	}

	@Override
	public void reset(ActionMapping mapping, HttpServletRequest request) {
		super.reset(mapping, request);
		enabled = "";
		name = "";
		projectId = "";
	}

	public void setEnabled(String enabled) {
		this.enabled = enabled;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}
}
