/*
 * Prepares the menu page. A session without a logged-in, enabled user is forwarded to the login
 * page; any other gets the navigation filled in and the success view.
 */
package de.solveto.improve.presentation.menu;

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

/**
 * Menu View-Preparation Action
 */
public class MenuVPAction extends ImproveAction {

	protected ActionForward executeChecked(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response)
			throws TechnicalException {

		HttpSession session = request.getSession();

		// isLoggedIn reloads the user, so a user disabled since logging in is also sent to the
		// login page here.
		if (!LoginManager.getInstance(session).isLoggedIn()) {

			return actionMapping.findForward("login");
		}

		// fill in the navigation
		NavigationFiller.getInstance().fill(actionMapping, request, session);

		return actionMapping.findForward("success");
	}
}
