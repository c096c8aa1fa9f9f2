/*
 * Logs the user out by clearing the user id in the session's LoginManager, then forwards to the
 * login page; the session itself stays alive.
 */
package de.solveto.improve.presentation.login;

import de.solveto.improve.presentation.ImproveAction;
import de.solveto.webcore.TechnicalException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class LogoutRHAction extends ImproveAction {

	protected ActionForward executeChecked(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response)
			throws TechnicalException {

		HttpSession session = request.getSession();
		// getInstance creates an empty manager if none exists, so logging out without a prior
		// login just leaves the id null.
		LoginManager loginManager = LoginManager.getInstance(session);
		loginManager.logout();

		return actionMapping.findForward("login");
	}

}
