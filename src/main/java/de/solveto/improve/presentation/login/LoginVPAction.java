/*
 * Prepares the login page by blanking the password of the login form and forwarding to the success
 * view.
 */
package de.solveto.improve.presentation.login;

import de.solveto.improve.presentation.ImproveAction;
import de.solveto.webcore.TechnicalException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * LoginForm View Preparation Action
 */
public class LoginVPAction extends ImproveAction {

	/**
	 * This runs before each display, so a password left from an earlier failed attempt is not put
	 * back into the page.
	 */
	protected ActionForward executeChecked(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest request, HttpServletResponse response)
			throws TechnicalException {

		// clean up the form
		LoginForm.getInstance(request).setPassword("");

		return actionMapping.findForward("success");
	}

}
