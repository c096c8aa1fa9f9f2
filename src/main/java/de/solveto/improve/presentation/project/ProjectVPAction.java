/*
 * Prepares the project edit page for administrators. After the login and privilege checks it fills
 * the navigation, picks a project id and puts it into the session's ProjectForm. Without a Save
 * parameter, the name and enabled fields are loaded from the stored project, or cleared for a new
 * one. With Save they keep the submitted values and only the id is refreshed.
 */
package de.solveto.improve.presentation.project;

import de.solveto.improve.logic.DaoLocator;
import de.solveto.improve.logic.project.Project;
import de.solveto.improve.logic.project.ProjectDao;
import de.solveto.improve.logic.user.User;
import de.solveto.improve.presentation.ImproveAction;
import de.solveto.improve.presentation.NavigationFiller;
import de.solveto.improve.presentation.login.LoginManager;
import de.solveto.webcore.TechnicalException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

public class ProjectVPAction extends ImproveAction {

	protected ActionForward executeChecked(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response)
			throws TechnicalException {

		HttpSession session = request.getSession();

		if (!LoginManager.getInstance(session).isLoggedIn()) {
			return actionMapping.findForward("login");
		}

		// check for privileges
		User loggedInUser = LoginManager.getInstance(session).getUser();
		if (!loggedInUser.isAdministrator()) {
			getActionErrors(request).add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("LoginRHAction.priviledges"));
			return actionMapping.findForward("login");
		}

		NavigationFiller.getInstance().fill(actionMapping, request, session);

		ProjectForm projectForm = ProjectForm.getInstance(request);

		// load the selected project. request attribute takes precedence over parameter
		int projectId;
		try {
			Object projectIdParameter = request.getAttribute("projectId");
			if (projectIdParameter == null) {
				projectIdParameter = request.getParameter("projectId");
			}
			// A missing value makes toString throw and a non-numeric one makes parseInt throw;
			// both end in the catch, so id 0, a new project, is used. After a save, an attribute
			// of 7 wins over a request parameter of "3".
			projectId = Integer.parseInt(projectIdParameter.toString());
		}
		catch (Exception e) {
			projectId = 0;
		}
		projectForm.setProjectId(String.valueOf(projectId));

		if (request.getParameter("Save") == null) {
			// existing
			if (projectId != 0) {

				ProjectDao projectDao = DaoLocator.getInstance().getProjectDao();
				Project project = projectDao.getProjectById(projectId);

				// String.valueOf gives "true" or "false", which ProjectRHAction's parseBoolean
				// turns back into the same flag.
				projectForm.setEnabled(String.valueOf(project.isEnabled()));
				projectForm.setName(project.getName());
			}
			// new
			else {

				projectForm.setEnabled("");
				projectForm.setName("");
			}
		}

		return actionMapping.findForward("success");
	}

}
