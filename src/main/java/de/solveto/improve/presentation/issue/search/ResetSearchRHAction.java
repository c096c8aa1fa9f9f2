/*
 * Handles the quick reset of the issue search by marking the current request with doNotSearch.
 * IssuesVPAction checks that flag and shows an empty list instead of searching. The criteria
 * stored in the session form are not changed here.
 */
package de.solveto.improve.presentation.issue.search;

import de.solveto.improve.presentation.ImproveAction;
import de.solveto.improve.presentation.login.LoginManager;
import de.solveto.webcore.TechnicalException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Action to quickly reset the search criteria.
 */
public class ResetSearchRHAction extends ImproveAction {

	protected ActionForward executeChecked(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws TechnicalException {

		HttpSession session = request.getSession();
        if (!LoginManager.getInstance(session).isLoggedIn())
            return mapping.findForward("login");
        
        // The flag is a request attribute, so it lasts for this request only and later searches
        // run normally.
        request.setAttribute("doNotSearch", Boolean.TRUE);
        return mapping.findForward("success");
    }
}
