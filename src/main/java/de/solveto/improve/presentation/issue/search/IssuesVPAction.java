/*
 * Builds the issue list page. It fills the project, reporter and developer dropdowns, then runs
 * the search described by the session's IssueSearchForm, unless errors or a reset flag on the
 * request stop it. Each found Issue is converted into an IssueValueObject for display. The
 * dropdown options are set before any early return, so the filter form can render even when no
 * search runs. After the login check, every path sets an "issues" request attribute and forwards
 * to "success"; the list is empty in the error, reset and no-result cases.
 */
package de.solveto.improve.presentation.issue.search;

import de.solveto.improve.logic.DaoLocator;
import de.solveto.improve.logic.issue.Issue;
import de.solveto.improve.logic.project.Project;
import de.solveto.improve.logic.user.User;
import de.solveto.improve.presentation.ImproveAction;
import de.solveto.improve.presentation.NavigationFiller;
import de.solveto.improve.presentation.login.LoginManager;
import de.solveto.webcore.TechnicalException;
import de.solveto.webcore.presentation.HtmlOption;

import java.util.ArrayList;
import java.util.Collections;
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

/**
 * Action to view a list of issues.
 */
public class IssuesVPAction extends ImproveAction {

    /**
     * Sets the longest issue name shown in the list. A longer name is cut to 37 characters plus
     * "...", so a 50-character name becomes exactly 40 characters, while a name of exactly 40 is
     * shown whole.
     */
    private static final int NAME_MAX_SHOW_LENGTH = 40;

	protected ActionForward executeChecked(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws TechnicalException {

		HttpSession session = request.getSession();
        if (!LoginManager.getInstance(session).isLoggedIn())
            return mapping.findForward("login");

        NavigationFiller.getInstance().fill(mapping, request, session);

        IssueSearchForm issueSearchForm = IssueSearchForm.getInstance(request);
        
        // all projects
		List projectIdOptions = new ArrayList();
		// The empty value means no project filter. findProjects lists all projects, not only those
		// the user manages. Where this entry ends up after sorting depends on HtmlOption's own
		// ordering.
		projectIdOptions.add(new HtmlOption("", "-any-         "));
		List projects = DaoLocator.getInstance().getProjectDao().findProjects();
		for (Iterator iterator = projects.iterator(); iterator.hasNext();) {
            Project project = (Project) iterator.next();
            projectIdOptions.add(new HtmlOption(String.valueOf(project.getId()), project.getName()));
        }
		Collections.sort(projectIdOptions);
        request.setAttribute("filterProjectIdOptions", projectIdOptions);
        
        // users
		List reporterOptions = new ArrayList();
		reporterOptions.add(new HtmlOption("", "-anyone-      "));
		
		// One user list feeds both the reporter and the developer dropdowns, so every user appears
		// in both.
		List users = DaoLocator.getInstance().getUserDao().findUsers();
		for (Iterator iterator = users.iterator(); iterator.hasNext();) {
            User user = (User) iterator.next();
            reporterOptions.add(new HtmlOption(String.valueOf(user.getId()), user.getName()));
        }
		Collections.sort(reporterOptions);
        request.setAttribute("filterReporterOptions", reporterOptions);

        List developerOptions = new ArrayList();
		developerOptions.add(new HtmlOption("", "-anyone-    "));
		// The developer filter separates the empty value, labelled anyone, from "0", labelled
		// unassigned. Both are added before sorting, like the user entries.
		developerOptions.add(new HtmlOption("0", "-unassigned-"));
        for (Iterator iterator = users.iterator(); iterator.hasNext();) {
            User user = (User) iterator.next();
            developerOptions.add(new HtmlOption(String.valueOf(user.getId()), user.getName()));
        }
        Collections.sort(developerOptions);
        request.setAttribute("filterDeveloperOptions", developerOptions);
        
        // Errors already on this request suppress the search, but the filter options set above are
        // still shown.
        if (hasActionErrors(request)) {
            request.setAttribute("issues", Collections.EMPTY_LIST);
            return mapping.findForward("success");
        }
        	        
        // the search was reset, so do not search
        if (Boolean.TRUE.equals(request.getAttribute("doNotSearch"))) {
            // ResetSearchRHAction puts doNotSearch on its request, and this check honours it with
            // an empty list instead of a search on the old criteria.
            request.setAttribute("issues", Collections.EMPTY_LIST);
            return mapping.findForward("success");
        }
        
        // get the list of all issues matching the search
        List issues = DaoLocator.getInstance().getIssueDao().findIssues
        	(issueSearchForm.getFilterProjectId(),
                issueSearchForm.getFilterType(),
                issueSearchForm.getFilterPriority(),
                issueSearchForm.getFilterStatus(),
                issueSearchForm.getFilterReporter(),
                issueSearchForm.getFilterDeveloper(),
                issueSearchForm.getFilterIssueId(),
                issueSearchForm.getFilterSearchString(),
                issueSearchForm.getOrder());
        
		// display message if there are no issues
		if (issues.isEmpty()) {
			// An empty result adds the IssuesVPAction.noIssues message and returns early with an
			// empty list, so the conversion loop never sees an empty list.
			getActionMessages(request).add(ActionMessages.GLOBAL_MESSAGE,
					new ActionMessage("IssuesVPAction.noIssues"));
			request.setAttribute("issues", Collections.EMPTY_LIST);
			return mapping.findForward("success");
		}

        // convert the result to value object
		List viewIssues;
        IssueValueObject issueValueObject;
        viewIssues = new ArrayList();
        for(Iterator issuesIterator = issues.iterator(); issuesIterator.hasNext(); )
        {
            Issue issue = (Issue)issuesIterator.next();
            issueValueObject = new IssueValueObject();
            issueValueObject.setProject(issue.getProject().getName());
            issueValueObject.setType(issue.getTypeName());
            issueValueObject.setPriority(issue.getPriority());
            issueValueObject.setStatus(issue.getStatusName());
            issueValueObject.setReporter(issue.getReporter().getName());
            // An issue without a developer shows "-" in the developer column.
            if (issue.getDeveloper() != null)
                issueValueObject.setDeveloper(issue.getDeveloper().getName());
            else
                issueValueObject.setDeveloper("-");
            issueValueObject.setIssueId(issue.getId());
            if (issue.getName().length() > NAME_MAX_SHOW_LENGTH) {
                issueValueObject.setName(issue.getName().substring(0, NAME_MAX_SHOW_LENGTH - 3) + "...");
            } else {
                issueValueObject.setName(issue.getName());
            }
            // Stores the issue id under "issueId", the same name IssueVPAction reads as a request
            // attribute or parameter.
            Map issueParameters = new HashMap();
            issueParameters.put("issueId", new Integer(issue.getId()));
            issueValueObject.setIssueParameters(issueParameters);
            viewIssues.add(issueValueObject);
        }

        // The rows keep the order returned by findIssues, which received the form's order value;
        // nothing is sorted here.
        request.setAttribute("issues", viewIssues);
        return mapping.findForward("success");
    }
}
