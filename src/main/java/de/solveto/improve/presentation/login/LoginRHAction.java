/*
 * Handles a submitted login form by hashing the password with the Digester and looking it up
 * through the user DAO together with the name. No match adds an invalid-login error and returns to
 * the login page. A match replaces the session and records the user in a fresh LoginManager.
 */
package de.solveto.improve.presentation.login;

import de.solveto.improve.logic.DaoLocator;
import de.solveto.improve.logic.user.Digester;
import de.solveto.improve.logic.user.User;
import de.solveto.improve.presentation.ImproveAction;
import de.solveto.webcore.TechnicalException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

/**
 * Login-Response Handler Action
 */
public class LoginRHAction extends ImproveAction {

	protected ActionForward executeChecked(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response)
			throws TechnicalException {

		HttpSession session = request.getSession();
		LoginForm loginForm = (LoginForm) actionForm;

		User user = DaoLocator.getInstance().getUserDao().getValidUser(loginForm.getName(), Digester.getInstance().hash(loginForm.getPassword()));

		// incorrect user
		if (user == null) {
			getActionErrors(request).add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("LoginRHAction.invalidLogin"));
			return actionMapping.findForward("login");
		}

		// correct: the login gets a new session, so that no session id known before it stays valid
		session.invalidate();
		// The old session is invalidated before getInstance runs, so the LoginManager lands in the
		// new session created here. Calling getAttribute on the invalidated session would throw
		// IllegalStateException.
		session = request.getSession();
		LoginManager.getInstance(session).login(user);

		return actionMapping.findForward("success");
	}

}
