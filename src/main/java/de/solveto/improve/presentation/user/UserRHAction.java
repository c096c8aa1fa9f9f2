/*
 * Handles submissions of the user edit page: saving account fields and project roles, or adding or
 * removing a project role. executeChecked checks login and rights, then dispatches on which button
 * parameter is present, with Save taking precedence over Add and Add over Remove. Each branch
 * loads or creates the user through the user DAO, changes it, saves it with saveInTransaction and
 * puts the user's id in the request attribute "userId". UserVPAction reads that attribute before
 * the request parameter of the same name. Rule failures are reported as global errors and forward
 * back to "success".
 */
package de.solveto.improve.presentation.user;

import de.solveto.improve.logic.DaoLocator;
import de.solveto.improve.logic.project.Project;
import de.solveto.improve.logic.project.ProjectDao;
import de.solveto.improve.logic.user.Digester;
import de.solveto.improve.logic.user.Role;
import de.solveto.improve.logic.user.User;
import de.solveto.improve.logic.user.UserDao;
import de.solveto.improve.presentation.ImproveAction;
import de.solveto.improve.presentation.login.LoginManager;
import de.solveto.webcore.TechnicalException;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

public class UserRHAction extends ImproveAction {

   protected ActionForward executeChecked(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws TechnicalException {
      HttpSession session = request.getSession();

      if (!LoginManager.getInstance(session).isLoggedIn())
         return mapping.findForward("login");

      User loggedInUser = LoginManager.getInstance(session).getUser();

      UserForm userForm = (UserForm) form;

      int userId;
      // An empty id means a new user and becomes 0; any other value must parse as an integer.
      if (userForm.getUserId().equals(""))
         userId = 0;
      else
         userId = Integer.parseInt(userForm.getUserId());

      // project roles are added and removed by administrators only
      boolean mayEditAccount = loggedInUser.isAdministrator() || loggedInUser.getId() == userId && !loggedInUser.isGuest()
            && request.getParameter("Add") == null && request.getParameter("Remove") == null;
      // Because && binds tighter than ||, an administrator passes whatever button was pressed. Any
      // other logged-in non-guest passes only for their own id and only when neither Add nor
      // Remove was pressed. Example: non-admin user 7 saving id 7 passes, but the same user
      // pressing Add goes to the login forward.
      if (!mayEditAccount) {
         getActionErrors(request).add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("LoginRHAction.priviledges"));
         return mapping.findForward("login");
      }

      if (request.getParameter("Save") != null)
         return performSave(request, mapping, userForm, loggedInUser);

      else if (request.getParameter("Add") != null)
         return performAdd(request, mapping, userForm, loggedInUser);

      else if (request.getParameter("Remove") != null)
         return performRemove(request, mapping, userForm, loggedInUser);

      else
         return mapping.findForward("success");
   }

   /**
    * Runs the checks in order and stops at the first failure, forwarding back to the page with one
    * global error; only when all checks pass is the user changed and saved.
    */
   private ActionForward performSave(HttpServletRequest request, ActionMapping mapping, UserForm userForm, User loggedInUser) throws TechnicalException {
      // validateAndAddErrors comes from the base class; a non-empty result means field validation
      // failed, and the page is shown again.
      if (!validateAndAddErrors(userForm, request, mapping).isEmpty())
         return mapping.findForward("success");

      UserDao userDao = DaoLocator.getInstance().getUserDao();
      int userId = (userForm.getUserId().equals("")) ? 0 : Integer.parseInt(userForm.getUserId());

      // name must be unique
      boolean nameExists = userDao.isUserNameExisting(userForm.getName(), userId);
      if (nameExists) {
         getActionErrors(request).add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("UserRHAction.nameExists"));
         return mapping.findForward("success");
      }

      // the administrator must not lock himself out
      if (loggedInUser.isAdministrator() && loggedInUser.getId() == userId)
         if (!Boolean.parseBoolean(userForm.getEnabled()) || !Boolean.parseBoolean(userForm.getAdministrator())) {
            // For an administrator editing himself, both flags must read true. An empty field
            // counts as false, so enabled "true" with administrator "" is refused.
            getActionErrors(request).add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("UserRHAction.lockOutCancel"));
            return mapping.findForward("success");
         }

      // a user must not be both administrator and a guest
      if (Boolean.parseBoolean(userForm.getAdministrator()) && Boolean.parseBoolean(userForm.getGuest())) {
         getActionErrors(request).add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("UserRHAction.bothAdministratorAndGuest"));
         return mapping.findForward("success");
      }

      // check password
      if (!userForm.getPassword1().equals(userForm.getPassword2())) {
         getActionErrors(request).add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("UserRHAction.noPasswordMatch"));
         return mapping.findForward("success");
      }
      // a new user needs a password
      if (userForm.getPassword1().equals("") && userId == 0) {
         getActionErrors(request).add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("UserRHAction.fillOutPasswordFields"));
         return mapping.findForward("success");
      }

      // create a new user or load the existing one
      User user;
      // Id 0 creates a fresh User; otherwise the stored user is loaded and edited in place.
      if (userId == 0)
         user = new User();
      else
         user = userDao.getUserById(userId);

      user.setName(userForm.getName());
      // An empty password field leaves the stored hash unchanged, so existing users can save
      // without retyping it; a new user only gets here with a non-empty password because of the
      // earlier check.
      if (!userForm.getPassword1().equals(""))
         user.setPassword(Digester.getInstance().hash(userForm.getPassword1()));
      user.setEmail(userForm.getEmail());

      // administrator sets some fields and the roles
      if (loggedInUser.isAdministrator()) {
         // Only administrators change these flags and roles; for users editing their own account,
         // the submitted enabled, administrator and guest values are ignored.
         user.setEnabled(Boolean.parseBoolean(userForm.getEnabled()));
         user.setAdministrator(Boolean.parseBoolean(userForm.getAdministrator()));
         user.setGuest(Boolean.parseBoolean(userForm.getGuest()));

         Set managerProjects = new HashSet(Arrays.asList(userForm.getManagerProjects()));
         Set developerProjects = new HashSet(Arrays.asList(userForm.getDeveloperProjects()));
         Set reporterProjects = new HashSet(Arrays.asList(userForm.getReporterProjects()));
         // Only roles the user already has are updated; ticking a project with no role creates
         // nothing, since roles are added through performAdd. Example: managerProjects {"3"} with
         // roles in projects 3 and 5 gives project 3 manager true and project 5 manager false, as
         // its id is compared as the string "5".
         for (Iterator iterator = user.getRoles().values().iterator(); iterator.hasNext();) {
            Role role = (Role) iterator.next();
            String projectId = String.valueOf(role.getProject().getId());

            role.setManager(managerProjects.contains(projectId));
            role.setDeveloper(developerProjects.contains(projectId));
            role.setReporter(reporterProjects.contains(projectId));
         }
      }
      DaoLocator.getInstance().getUserDao().saveInTransaction(user);

      // The id is read after saving and handed to the next view action so that it shows this user.
      request.setAttribute("userId", new Integer(user.getId()));

      getActionMessages(request).add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("UserRHAction.saved"));

      return mapping.findForward("success");
   }

   /**
    * Gives the user an empty role, with all three flags false, in the project named by
    * newProjectId. An existing role for that project is left as it is, and the user is saved
    * either way. Both ids must parse as integers, because an existing user is required.
    */
   private ActionForward performAdd(HttpServletRequest request, ActionMapping mapping, UserForm userForm, User loggedInUser) throws TechnicalException {
      int userId = Integer.parseInt(userForm.getUserId());
      UserDao userDao = DaoLocator.getInstance().getUserDao();
      User user = userDao.getUserById(userId);

      ProjectDao projectDao = DaoLocator.getInstance().getProjectDao();
      Project project = projectDao.getProjectById(Integer.parseInt(userForm.getNewProjectId()));

      if (user.getRole(project) == null) {
         Role role = new Role();
         role.setProject(project);
         role.setUser(user);
         role.setDeveloper(false);
         role.setManager(false);
         role.setReporter(false);
         user.getRoles().put(project, role);   
      }

      DaoLocator.getInstance().getUserDao().saveInTransaction(user);

      request.setAttribute("userId", new Integer(user.getId()));

      getActionMessages(request).add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("UserRHAction.saved"));

      return mapping.findForward("success");
   }

   /**
    * Takes the project id from the request parameter "projectId" rather than from the form, then
    * drops the user's role for that project from the role map, which is keyed by project, before
    * saving.
    */
   private ActionForward performRemove(HttpServletRequest request, ActionMapping mapping, UserForm userForm, User loggedInUser) throws TechnicalException {
      int userId = Integer.parseInt(userForm.getUserId());
      UserDao userDao = DaoLocator.getInstance().getUserDao();
      User user = userDao.getUserById(userId);

      int projectId = Integer.parseInt(request.getParameter("projectId"));
      ProjectDao projectDao = DaoLocator.getInstance().getProjectDao();
      Project project = projectDao.getProjectById(projectId);

      user.getRoles().remove(project);      

      DaoLocator.getInstance().getUserDao().saveInTransaction(user);

      request.setAttribute("userId", new Integer(user.getId()));
      getActionMessages(request).add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("UserRHAction.saved"));

      return mapping.findForward("success");
   }
   
}
