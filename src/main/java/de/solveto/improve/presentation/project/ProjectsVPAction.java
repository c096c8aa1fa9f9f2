/*
 * Builds the project list page for administrators. After the login and privilege checks and
 * filling the navigation, every project from the project DAO is copied into a ProjectValueObject.
 * The list is stored as request attribute projects for the view.
 */
package de.solveto.improve.presentation.project;

import de.solveto.improve.logic.DaoLocator;
import de.solveto.improve.logic.project.Project;
import de.solveto.improve.logic.user.User;
import de.solveto.improve.presentation.ImproveAction;
import de.solveto.improve.presentation.NavigationFiller;
import de.solveto.improve.presentation.login.LoginManager;
import de.solveto.webcore.TechnicalException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

public class ProjectsVPAction extends ImproveAction {

	protected ActionForward executeChecked(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response)
			throws TechnicalException {

		HttpSession session = request.getSession();

		// Same gate as the other project actions: a user not logged in goes to login, and a
		// non-administrator also gets a privilege error.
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

		// The view list keeps the DAO's order and is empty, not null, when no project exists.
		List viewProjects = new ArrayList();

		List projectEntities = DaoLocator.getInstance().getProjectDao().findProjects();

		Iterator iter = projectEntities.iterator();
		while (iter.hasNext()) {

			Project entity = (Project) iter.next();

			ProjectValueObject viewProject = new ProjectValueObject();
			viewProject.setProjectId(entity.getId());
			viewProject.setEnabled(entity.isEnabled());
			viewProject.setName(entity.getName());

			Map projectParameters = new HashMap();
			// A one-entry map keyed projectId, the same name ProjectVPAction reads as a request
			// parameter to pick the project; for example, a project with id 5 gets {projectId=5}.
			projectParameters.put("projectId", new Integer(entity.getId()));
			viewProject.setProjectParameters(projectParameters);

			viewProjects.add(viewProject);
		}

		request.setAttribute("projects", viewProjects);

		return actionMapping.findForward("success");
	}

}
