/*
 * Handles a submit of the project form for administrators. After the login and privilege checks, a
 * request carrying a Save parameter is validated and checked for a duplicate name. It then creates
 * or updates a project through the project DAO. After a save, the id is left as request attribute
 * projectId, which ProjectVPAction reads ahead of the request parameter.
 */
package de.solveto.improve.presentation.project;

import de.solveto.improve.logic.DaoLocator;
import de.solveto.improve.logic.project.Project;
import de.solveto.improve.logic.project.ProjectDao;
import de.solveto.improve.logic.user.User;
import de.solveto.improve.presentation.ImproveAction;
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

public class ProjectRHAction extends ImproveAction {

	protected ActionForward executeChecked(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response)
			throws TechnicalException {

		HttpSession session = request.getSession();
		if (!LoginManager.getInstance(session).isLoggedIn()) {
			return actionMapping.findForward("login");
		}
		// check for privileges
		User loggedInUser = LoginManager.getInstance(session).getUser();
		// Non-administrators get a privilege error and go to the login page, not to the project
		// view.
		if (!loggedInUser.isAdministrator()) {
			getActionErrors(request).add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("LoginRHAction.priviledges"));
			return actionMapping.findForward("login");
		}

		ProjectForm projectForm = (ProjectForm) actionForm;
		// An empty id means a new project and becomes 0; for example "12" parses to 12 and selects
		// the stored project to update.
		int projectId = projectForm.getProjectId().equals("") ? 0 : Integer.parseInt(projectForm.getProjectId());

		if (request.getParameter("Save") != null) {

			if (!validateAndAddErrors(actionForm, request, actionMapping).isEmpty()) {
				return actionMapping.findForward("success");
			}

			ProjectDao projectDao = DaoLocator.getInstance().getProjectDao();

			boolean nameExists = projectDao.isProjectNameExisting(projectForm.getName(), projectId);
			if (nameExists) {
				getActionErrors(request).add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("ProjectRHAction.nameExists"));
				return actionMapping.findForward("success");
			}

			// new
			Project project = null;
			if (projectId == 0) {

				project = new Project();
			}
			// existing
			else {

				project = projectDao.getProjectById(projectId);
			}

			project.setName(projectForm.getName());
			// parseBoolean yields true only for "true" in any letter case, so an empty or missing
			// value stores false.
			project.setEnabled(Boolean.parseBoolean(projectForm.getEnabled()));

			projectDao.saveInTransaction(project);

			request.setAttribute("projectId", new Integer(project.getId()));
			getActionMessages(request).add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("ProjectRHAction.saved"));
		}

		return actionMapping.findForward("success");
	}

}
