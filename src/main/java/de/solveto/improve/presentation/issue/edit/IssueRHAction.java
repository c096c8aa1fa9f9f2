/*
 * Handles the issue details page. When Save is posted, it validates the form and then loads or
 * creates the Issue. It works out from the user's rights whether they act as manager (full edit),
 * developer (status and comment only) or neither. It then appends a history entry, saves, and
 * mails the other interested users. Back leads to the overview; every other case, including each
 * failed check, returns to the details page, and the failures also set the doNotLoad request
 * attribute.
 */
package de.solveto.improve.presentation.issue.edit;

import de.solveto.improve.logic.DaoLocator;
import de.solveto.improve.logic.issue.HistoryEntry;
import de.solveto.improve.logic.issue.Issue;
import de.solveto.improve.logic.issue.IssueDao;
import de.solveto.improve.logic.issue.NotificationMailer;
import de.solveto.improve.logic.project.Project;
import de.solveto.improve.logic.project.ProjectDao;
import de.solveto.improve.logic.user.User;
import de.solveto.improve.logic.user.UserDao;
import de.solveto.improve.presentation.ImproveAction;
import de.solveto.improve.presentation.login.LoginManager;
import de.solveto.webcore.TechnicalException;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;

/**
 The request handler for the issue details page.
 */
public class IssueRHAction extends ImproveAction {
    /**
     Processes this edit action's request.
     */
    protected ActionForward executeChecked(ActionMapping mapping,
                                           ActionForm actionForm, HttpServletRequest request, HttpServletResponse response) throws
             TechnicalException {
        HttpSession session = request.getSession();
        User user = LoginManager.getInstance(session).getUser();
        // Without a logged-in user, nothing from the form is read or saved.
        if (user == null) {
            return mapping.findForward("login");
        }
        IssueForm form = (IssueForm) actionForm;
        // An empty issueId means a new issue (id 0); a non-numeric value throws
        // NumberFormatException, which is not caught here.
        int id = form.getIssueId().equals("")
                 ? 0 : Integer.parseInt(form.getIssueId());
        if (request.getParameter("Save") != null) {
            if (!validateAndAddErrors(actionForm, request, mapping).isEmpty()) {
                request.setAttribute("doNotLoad", Boolean.TRUE);
                return mapping.findForward("details");
            }
            // This applies only to an existing issue: "0" is rejected, while an empty developer id
            // passes and later clears the assigned developer.
            if (id != 0 && form.getDeveloperId().equals("0")) {
                getActionErrors(request).add(ActionErrors.GLOBAL_MESSAGE,
                         new ActionMessage("IssueRHAction.userRequired"));
                request.setAttribute("doNotLoad", Boolean.TRUE);
                return mapping.findForward("details");
            }
            // Only edits of existing issues need a comment; new issues get the fixed comment
            // "Issue created" instead.
            if (id != 0 && form.getComment().equals("")) {
                getActionErrors(request).add(ActionErrors.GLOBAL_MESSAGE,
                         new ActionMessage("IssueRHAction.commentRequired"));
                request.setAttribute("doNotLoad", Boolean.TRUE);
                return mapping.findForward("details");
            }
            IssueDao issueDao =
                     DaoLocator.getInstance().getIssueDao();
            ProjectDao projectDao =
                     DaoLocator.getInstance().getProjectDao();
            UserDao userDao = DaoLocator.getInstance().getUserDao();
            Issue issue = null;
            if (id == 0) {
                issue = new Issue();
            } else {
                issue = issueDao.getIssueById(id);
            }
            Project project = projectDao.getProjectById(Integer.parseInt(form.getProjectId()));
            // "manager" means the right to report in the project when creating, and the right to
            // edit when updating. So a plain reporter counts as manager while creating an issue.
            boolean manager = issue.getId() == 0 ? user.mayReportIssue(project) : user.mayEditIssue(project);
            // This is computed separately, so a user can be both; wherever both hold, the manager
            // path is taken.
            boolean developer = user.mayProcess(issue, false);
            User newDeveloper;
            if (!form.getDeveloperId().equals("")) {
                newDeveloper = userDao.getUserById(Integer.parseInt(form.getDeveloperId()));
                // Only a manager's choice is checked. For a developer-only user, the chosen
                // developer is loaded but never assigned.
                if (manager && !newDeveloper.mayProcess(issue, true)) {
                    getActionErrors(request).add(ActionErrors.GLOBAL_MESSAGE,
                             new ActionMessage("IssueRHAction.invalidDeveloper"));
                    request.setAttribute("doNotLoad", Boolean.TRUE);
                    return mapping.findForward("details");
                }
            } else {
                newDeveloper = null;
            }
            List projects;
            // The allowed projects follow the same split as the permission test: managed projects
            // when updating, reportable projects when creating.
            if (issue.getId() != 0) {
                projects = DaoLocator.getInstance().getProjectDao().findEnabledManagedProjects(user);
            } else {
                projects = DaoLocator.getInstance().getProjectDao().findEnabledReportableProjects(user);
            }
            if (manager && !projects.contains(project)) {
                getActionErrors(request).add(ActionErrors.GLOBAL_MESSAGE,
                         new ActionMessage("IssueRHAction.invalidProject"));
                request.setAttribute("doNotLoad", Boolean.TRUE);
                return mapping.findForward("details");
            }
            // A user who is neither manager nor developer gets no save and no message; the details
            // page is simply shown again.
            if (manager || developer) {
                int newStatus;
                // A new issue always starts as STATUS_NEW, whatever the form's status field holds.
                if (issue.getId() == 0) {
                    newStatus = Issue.STATUS_NEW;
                } else {
                    newStatus = Integer.parseInt(form.getStatus());
                    // a user who may only process the issue is limited to the open and processed statuses
                    if (developer && !manager
                             && newStatus != Issue.STATUS_OPEN
                             && newStatus != Issue.STATUS_PROCESSED) {
                        // Any other status chosen by a developer-only user is silently replaced,
                        // not rejected.
                        newStatus = Issue.STATUS_OPEN;
                    }
                }
                HistoryEntry historyEntry = new HistoryEntry();
                historyEntry.setEditor(user);
                historyEntry.setStatus(newStatus);
                // The entry is added before saving, so it is part of the issue passed to
                // saveInTransaction.
                issue.getHistoryEntries().add(historyEntry);
                if (manager) {
                    issue.setProject(project);
                    issue.setName(form.getName());
                    issue.setDescription(form.getDescription());
                    issue.setPriority(Integer.parseInt(form.getPriority()));
                    issue.setType(Integer.parseInt(form.getType()));
                    // On update, the comment and developer come from the form. On create, the
                    // current user becomes the reporter and no developer is assigned here.
                    if (issue.getId() != 0) {
                        historyEntry.setComment(form.getComment());
                        issue.setDeveloper(newDeveloper);
                    } else {
                        historyEntry.setComment("Issue created");
                        issue.setReporter(user);
                    }
                } else if (developer) {
                    historyEntry.setComment(form.getComment());
                }
                issue.setStatus(newStatus);
                issueDao.saveInTransaction(issue);
                request.setAttribute("issueId", new Integer(issue.getId()));
                form.setComment("");
                // This runs after the save, so a TechnicalException from mailing propagates even
                // though the issue is already stored.
                sendNotifications(request, issue, user);
                getActionMessages(request).add(ActionErrors.GLOBAL_MESSAGE,
                         new ActionMessage("IssueRHAction.saved"));
            }
        } else if (request.getParameter("Back") != null) {
            return mapping.findForward("overview");
        }
        return mapping.findForward("details");
    }

    /**
     Notifies all interested users by e-mail of the change, except for the
     user causing it (if any).
     */
    private void sendNotifications(HttpServletRequest request, Issue issue, User causer) throws
             TechnicalException {
        // Collected in a set, so a user found through several roles is added once when the User
        // objects are equal.
        Set recipients = new HashSet();
        recipients.addAll(DaoLocator.getInstance().getUserDao().findEnabledManagers(issue.getProject()));
        // Guest reporters never receive mail; a reporter is assumed present, which holds for
        // issues created here.
        if (!issue.getReporter().isGuest()) {
            recipients.add(issue.getReporter());
        }
        if (issue.getDeveloper() != null) {
            recipients.add(issue.getDeveloper());
        }
        // The causer is removed last, so they are excluded even when they are a manager, reporter
        // or developer.
        recipients.remove(causer);
        User[] users = (User[]) recipients.toArray(new User[recipients.size()]);
        String root = request.getScheme() + "://" + request.getServerName();
        if (request.getServerPort() != (request.isSecure() ? 443 : 80)) {
            root += ":" + request.getServerPort();
        }
        root += request.getContextPath();
        NotificationMailer.getInstance().sendNotification(users, issue, causer,
                root);
    }
}
