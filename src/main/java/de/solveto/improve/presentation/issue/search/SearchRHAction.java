/*
 * Runs when the user submits the search form. If the Reset button was pressed, it first clears the
 * eight filters. It then calls validateAndAddErrors on the form and forwards to "success". The
 * sort order is never touched here, so a sort chosen through ChangeOrderRHAction survives both
 * searching and resetting.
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
 * Action to execute an issue search. The search is based on the
 * selection via the user and the data currently in form.
 */
public class SearchRHAction extends ImproveAction {

	protected ActionForward executeChecked(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws TechnicalException {

		HttpSession session = request.getSession();
        if (!LoginManager.getInstance(session).isLoggedIn())
            return mapping.findForward("login");
        
        IssueSearchForm issueSearchForm = (IssueSearchForm)form;
        
        // Pressing the Reset button sends a "Reset" parameter, and only its presence matters, not
        // its value. The clearing happens before validation, so the emptied form is what gets
        // validated.
        if (request.getParameter("Reset") != null)
        {
            issueSearchForm.setFilterProjectId("");
            issueSearchForm.setFilterType("");
            issueSearchForm.setFilterPriority("");
            issueSearchForm.setFilterStatus("");
            issueSearchForm.setFilterReporter("");
            issueSearchForm.setFilterDeveloper("");
            issueSearchForm.setFilterIssueId("");
            issueSearchForm.setFilterSearchString("");
        }

        // validate the input of the form
        validateAndAddErrors(form, request, mapping);

		return mapping.findForward("success");
    }
}
