/*
 * Presets the search form to list the issues reported by the logged-in user. Every filter is
 * cleared except the reporter, which gets the user's id, and the order goes back to ID order.
 * validateAndAddErrors is then called on the form, and the request forwards to "success" either
 * way.
 */
package de.solveto.improve.presentation.issue.search;

import de.solveto.improve.logic.issue.IssueDao;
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
 * Action to choose the search criteria to view only the issues
 * this user has reported.
 */
public class MyReportedIssuesRHAction extends ImproveAction {

	protected ActionForward executeChecked(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws TechnicalException {

		HttpSession session = request.getSession();
        if (!LoginManager.getInstance(session).isLoggedIn())
            return mapping.findForward("login");

        IssueSearchForm issueSearchForm = (IssueSearchForm)form;
        issueSearchForm.setFilterProjectId("");
        issueSearchForm.setFilterType("");
        issueSearchForm.setFilterPriority("");
        issueSearchForm.setFilterStatus("");

        // The login check above returned early unless the user is logged in, so getUser is reached
        // only for a logged-in session. The id is written with String.valueOf, the same format
        // IssuesVPAction uses for its reporter option values.
        issueSearchForm.setFilterReporter(String.valueOf(LoginManager.getInstance(session).getUser().getId()));
        issueSearchForm.setFilterDeveloper("");
        issueSearchForm.setFilterIssueId("");
        issueSearchForm.setFilterSearchString("");
        // Resetting the order here drops any sort chosen through ChangeOrderRHAction.
        issueSearchForm.setOrder(IssueDao.ORDER_BY_ID);        
        
        // validate the form data
        validateAndAddErrors(form, request, mapping);

		return mapping.findForward("success");
    }
}
