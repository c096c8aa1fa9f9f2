package de.solveto.improve.presentation.issue.edit;

import de.solveto.improve.logic.DaoLocator;
import de.solveto.improve.logic.issue.HistoryEntry;
import de.solveto.improve.logic.issue.Issue;
import de.solveto.improve.logic.project.Project;
import de.solveto.improve.logic.user.User;
import de.solveto.improve.presentation.ImproveAction;
import de.solveto.improve.presentation.NavigationFiller;
import de.solveto.improve.presentation.login.LoginManager;
import de.solveto.webcore.TechnicalException;
import de.solveto.webcore.presentation.HtmlOption;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;

/**
 * Action to view/edit an issue.
 * If the issueId is not given as attribute or request parameter then
 * we create a new issue.
 */
public class IssueVPAction extends ImproveAction {

	protected ActionForward executeChecked(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws TechnicalException {
		HttpSession session = request.getSession();
        User loggedInUser =LoginManager.getInstance(session).getUser();
        if (!LoginManager.getInstance(session).isLoggedIn())
            return mapping.findForward("login");
        
        NavigationFiller.getInstance().fill(mapping, request, session);
        
        int issueId;
        IssueForm issueForm = IssueForm.getInstance(request);
        Issue issue;
        List projects;
        List projectIdOptions;
        List developerOptions;
        IssueForm.HistoryEntry historyEntries[];
        ListIterator listIterator;
        int i;
        Iterator iterator;
        Project theProject;
        User theDeveloper;
        Project project;
        User reporter;
        DateFormat dateFormat;

        // Get the id of the issue to display
        try {
            Object issueIdParameter = request.getAttribute("issueId");
            
            if (issueIdParameter == null)
                issueIdParameter = request.getParameter("issueId");
            
            issueId = Integer.parseInt(issueIdParameter.toString());
        }
        catch(Exception exception) {
            issueId = 0;
        }
        
        issueForm.setIssueId(String.valueOf(issueId));
        
        // If there is no id then we want to create a new issue
        if (issueId == 0)
            request.setAttribute("newIssue", Boolean.TRUE);

        // Load the issue if there is an id then create the necessary parameter for developers and projects
        // If we are currently editing a project we always want to have this project in the list of projects to select
        // loading developer should be done always for the menu
        issue = null;
        if (issueId != 0) {
            issue = DaoLocator.getInstance().getIssueDao().getIssueById(issueId);
            
            // an issue that could not be found is treated as editable
            if (issue== null || loggedInUser.mayEditIssue(issue.getProject()))
                request.setAttribute("mayEditIssue", Boolean.TRUE);
        } else // if it's a new issue it's allowed to edit it
            request.setAttribute("mayEditIssue", Boolean.TRUE);
		
        if (loggedInUser.mayProcess(issue , false))        	
            request.setAttribute("mayProcessIssue", Boolean.TRUE);

        // find all projects so that the user can select project
        // for existing issues only enabled managed projects, otherwise enabled reportable ones
        projectIdOptions = new ArrayList();
        projectIdOptions.add(new HtmlOption("", "          "));
        projects = (issue != null) ? DaoLocator.getInstance().getProjectDao().findEnabledManagedProjects(loggedInUser) : DaoLocator.getInstance().getProjectDao().findEnabledReportableProjects(loggedInUser);

        // if the project of the issue to show is not in the list
        // we add it to this list
        if ( issue != null && issue.getProject() != null && !projects.contains(issue.getProject()) ) {
            projects.add(0, issue.getProject());
        }
        
        if (projects.isEmpty()) {
			getActionErrors(request).add(ActionErrors.GLOBAL_MESSAGE,
					new ActionMessage("IssueVPAction.missingProject"));
			return mapping.findForward("menu");
        }
        
        for(iterator = projects.iterator(); iterator.hasNext(); ) {
            theProject = (Project)iterator.next();
            projectIdOptions.add(new HtmlOption(String.valueOf(theProject.getId()), theProject.getName()));
        }
        Collections.sort(projectIdOptions);
        
        request.setAttribute("projectIdOptions", projectIdOptions);

        // find all users who are enabled developers
        // they will be displayed to select the developer of this issue
        developerOptions = new ArrayList();
        developerOptions.add(new HtmlOption("0", "-         "));
        projects = DaoLocator.getInstance().getUserDao().findEnabledDevelopers();
        for(iterator = projects.iterator(); iterator.hasNext(); ) {
            theDeveloper = (User)iterator.next();
            developerOptions.add(new HtmlOption(String.valueOf(theDeveloper.getId()), theDeveloper.getName()));
        }
        Collections.sort(developerOptions);

        request.setAttribute("developerOptions", developerOptions);

        if (request.getAttribute("doNotLoad") == null) {
            // convert and copy all data
            if (issue != null) {
                project = issue.getProject();
                issueForm.setProjectId((project != null) ? String.valueOf(project.getId()) : "0");
                issueForm.setType(String.valueOf(issue.getType()));
                issueForm.setPriority(String.valueOf(issue.getPriority()));
                issueForm.setStatus(String.valueOf(issue.getStatus()));
                issueForm.setDeveloperId((issue.getDeveloper()!= null) ? String.valueOf(issue.getDeveloper().getId()) : "");
                issueForm.setName(issue.getName());
                issueForm.setDescription(issue.getDescription());
            }
            else {
                issueForm.setProjectId("0");
                issueForm.setType("");
                issueForm.setPriority("");
                issueForm.setStatus(String.valueOf(Issue.STATUS_NEW));
                issueForm.setDeveloperId("");
                issueForm.setName("");
                issueForm.setDescription("");
            }
            issueForm.setComment("");
        }

        // set the display values
        if (issue != null) {
            project = issue.getProject();
            issueForm.setProjectName((project != null) ? project.getName() : "");
            issueForm.setTypeName(issue.getTypeName());
            issueForm.setStatusName(issue.getStatusName());
            
            reporter=  DaoLocator.getInstance().getUserDao().getUserById(issue.getReporter().getId());
            issueForm.setReporterName(reporter.getName());
            
            if (issue.getDeveloper() != null)
                issueForm.setDeveloperName(issue.getDeveloper().getName());
            else
                issueForm.setDeveloperName("-");
            dateFormat = DateFormat.getDateTimeInstance();
            historyEntries = new IssueForm.HistoryEntry[issue.getHistoryEntries().size()];
            listIterator = issue.getHistoryEntries().listIterator(historyEntries.length);
            i = 0;
            while(listIterator.hasPrevious()) {
                HistoryEntry historyEntry = (HistoryEntry)listIterator.previous();
                historyEntries[i] = new IssueForm.HistoryEntry();
                historyEntries[i].setComment(historyEntry.getComment());
                historyEntries[i].setDate(dateFormat.format(historyEntry.getDate()));
                historyEntries[i].setEditor(historyEntry.getEditor().getName());
                historyEntries[i].setStatus(historyEntry.getStatusName());
                i++;
            }
            issueForm.setHistoryEntries(historyEntries);
        }
        else {
            // if it's a new issue set default values
            issueForm.setProjectName("");
            issueForm.setTypeName("");
            issueForm.setStatusName("New");
            
            issueForm.setReporterName(loggedInUser.getName());
            
            issueForm.setDeveloperName("");
            issueForm.setHistoryEntries(new IssueForm.HistoryEntry[0]);
        }
        
        return mapping.findForward("success");
	}
}
