/*
 * Prepares the user edit page. After the login and rights checks, it works out which user to show,
 * fills the navigation, splits all projects into those the user has a role in and those without,
 * and puts both lists in request attributes. It then loads the session UserForm from the stored
 * user, unless the request came from a Save. In that case the submitted values stay on the form so
 * the page shows them again. The password fields are cleared in both cases.
 */
package de.solveto.improve.presentation.user;

import de.solveto.improve.logic.DaoLocator;
import de.solveto.improve.logic.project.Project;
import de.solveto.improve.logic.user.Role;
import de.solveto.improve.logic.user.User;
import de.solveto.improve.presentation.ImproveAction;
import de.solveto.improve.presentation.NavigationFiller;
import de.solveto.improve.presentation.login.LoginManager;
import de.solveto.webcore.TechnicalException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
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

public class UserVPAction extends ImproveAction {

    protected ActionForward executeChecked(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws TechnicalException {
        HttpSession session = request.getSession();

        // login ?
        if (!LoginManager.getInstance(session).isLoggedIn())
            return mapping.findForward("login");

        UserForm userForm = UserForm.getInstance(request);

        User loggedInUser = LoginManager.getInstance(session).getUser();

        // which user?
        int userId;
        try {
            // The request attribute set by UserRHAction after saving wins over the request
            // parameter, so after a save the page shows the saved user. Any failure falls back to
            // 0, the new-user case: a missing value gives a NullPointerException on toString, and
            // text that is not a number fails to parse.
            Object parameterUserId = request.getAttribute("userId");
            if (parameterUserId == null)
                parameterUserId = request.getParameter("userId");
            userId = Integer.parseInt(parameterUserId.toString());
        } catch (Exception exception) {
            userId = 0;
        }

        // priviledges?
        boolean mayEditAccount = loggedInUser.isAdministrator()
                || loggedInUser.getId() == userId && !loggedInUser.isGuest();
        // Same rule as in UserRHAction without the button checks: administrators may open any
        // account, and other users only their own, unless they are guests.
        if (!mayEditAccount) {
            getActionErrors(request).add(ActionErrors.GLOBAL_MESSAGE,
                    new ActionMessage("LoginRHAction.priviledges"));
            return mapping.findForward("login");
        }

        NavigationFiller.getInstance().fill(mapping, request, session);

        // load user + projects
        User user;
        if (userId != 0)
            user = DaoLocator.getInstance().getUserDao().getUserById(userId);
        else
            user = null;
        List projects = DaoLocator.getInstance().getProjectDao().findProjects();

        // build list of projects with valid project role
        List userProjectsWithRole = new ArrayList();
        List userProjectsWithoutRole = new ArrayList();

        // With no user (id 0), every project lands in the without-role list.
        for (Iterator iterator = projects.iterator(); iterator.hasNext();) {
            Project project = (Project) iterator.next();
            UserForm.Project userFormProject = new UserForm.Project();
            userFormProject.setId(String.valueOf(project.getId()));
            userFormProject.setName(project.getName());

            if (user == null || user.getRole(project) == null)
                userProjectsWithoutRole.add(userFormProject);
            else
                userProjectsWithRole.add(userFormProject);
        }

        // pass projects to view
        request.setAttribute("projectsWithRole", userProjectsWithRole);
        request.setAttribute("projectsWithoutRole", userProjectsWithoutRole);

        // set up form
        userForm.setUserId(String.valueOf(userId));
        // The id was written back as text, so a new user is stored as "0", which UserRHAction
        // parses to 0 just like an empty id. Passwords are never shown back.
        userForm.setPassword1("");
        userForm.setPassword2("");
        // After a Save, the submitted values stay on the form, so an error leaves the user's input
        // on the page.
        if (request.getParameter("Save") == null) {

            if (userId != 0) {
                userForm.setEnabled(String.valueOf(user.isEnabled()));
                userForm.setAdministrator(String.valueOf(user.isAdministrator()));
                userForm.setGuest(String.valueOf(user.isGuest()));
                userForm.setEmail(user.getEmail());
                userForm.setName(user.getName());

                Set projectsWithoutRole = new HashSet(projects);
                List managerProjects = new ArrayList();
                List developerProjects = new ArrayList();
                List reporterProjects = new ArrayList();
                // Role flags become lists of project ids as decimal strings, the same form
                // UserRHAction compares against when saving. Example: a role in project 3 with
                // manager and reporter set adds "3" to the manager and reporter lists only.
                for (Iterator iterator = user.getRoles().values().iterator(); iterator.hasNext();) {
                    Role role = (Role) iterator.next();
                    projectsWithoutRole.remove(role.getProject());
                    if (role.isManager())
                        managerProjects.add(String.valueOf(role.getProject().getId()));
                    if (role.isDeveloper())
                        developerProjects.add(String.valueOf(role.getProject().getId()));
                    if (role.isReporter())
                        reporterProjects.add(String.valueOf(role.getProject().getId()));
                }
                userForm.setManagerProjects((String[])managerProjects.toArray(new String[managerProjects.size()]));
                userForm.setDeveloperProjects((String[])developerProjects.toArray(new String[developerProjects.size()]));
                userForm.setReporterProjects((String[])reporterProjects.toArray(new String[reporterProjects.size()]));
            }

            else {
                // Id 0 gets a blank form; empty flags read as false when saved.
                userForm.setEnabled("");
                userForm.setAdministrator("");
                userForm.setGuest("");
                userForm.setEmail("");
                userForm.setName("");
                userForm.setManagerProjects(new String[0]);
                userForm.setDeveloperProjects(new String[0]);
                userForm.setReporterProjects(new String[0]);
            }
        }

        return mapping.findForward("success");
    }
}
