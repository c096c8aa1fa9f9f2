/*
 * Prepares the user list page, for administrators only. After the login and administrator checks,
 * it fills the navigation and turns every user from the DAO into a UserValueObject holding id,
 * enabled flag, type name and name. It puts the list in the request attribute "users".
 */
package de.solveto.improve.presentation.user;

import de.solveto.improve.logic.DaoLocator;
import de.solveto.improve.logic.user.User;
import de.solveto.improve.presentation.ImproveAction;
import de.solveto.improve.presentation.NavigationFiller;
import de.solveto.improve.presentation.login.LoginManager;
import de.solveto.webcore.TechnicalException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;

public class UsersVPAction extends ImproveAction {

    protected ActionForward executeChecked(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws TechnicalException {
        HttpSession session = request.getSession();

        // is loggedin?
        if (!LoginManager.getInstance(session).isLoggedIn())
            return mapping.findForward("login");

        // is admin?
        User loggedInUser = LoginManager.getInstance(session).getUser();
        // Non-administrators get the privileges error and are sent to the login forward, with the
        // same message key the edit actions use.
        if (!loggedInUser.isAdministrator()) {
            getActionErrors(request).add(ActionErrors.GLOBAL_MESSAGE,
                    new ActionMessage("LoginRHAction.priviledges"));
            return mapping.findForward("login");
        }

        // get data
        NavigationFiller.getInstance().fill(mapping, request, session);
        // Rows keep the order in which the DAO returns the users.
        List viewUsers = new ArrayList();
        List userEntities = DaoLocator.getInstance().getUserDao().findUsers();
        for (Iterator iterator = userEntities.iterator(); iterator.hasNext();) {
            User user = (User) iterator.next();
            UserValueObject viewUser = new UserValueObject();
            viewUser.setUserId(user.getId());
            viewUser.setEnabled(user.isEnabled());
            viewUser.setType(user.getTypeName());
            viewUser.setName(user.getName());

            // Each row carries its own parameter map with the user id under "userId", the name
            // UserVPAction reads from the request to choose which user to show.
            Map userParameters = new HashMap();
            userParameters.put("userId", new Integer(user.getId()));
            viewUser.setUserParameters(userParameters);

            viewUsers.add(viewUser);
        }

        // pass users to view
        request.setAttribute("users", viewUsers);

        return mapping.findForward("success");
    }

}
