/*
 * Publishes facts about the logged-in user as request attributes for the views: a parameter map
 * for an edit-account link and one Boolean per role. One shared instance is created lazily under
 * the class lock. fill keeps nothing in the instance and reads everything from the session on each
 * call.
 */
package de.solveto.improve.presentation;

import de.solveto.improve.logic.user.User;
import de.solveto.improve.presentation.login.LoginManager;
import de.solveto.webcore.TechnicalException;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionMapping;

/**
 This class provides request attributes for navigation.
 */
public class NavigationFiller {
    private static NavigationFiller singleton;

    /**
     Instances of this class are generated only internally.
     */
    private NavigationFiller() {
    }

    public static synchronized NavigationFiller getInstance() {
        if (singleton == null) {
            singleton = new NavigationFiller();
        }
        return singleton;
    }

    /**
     Fills all fields needed independently of the view as request attributes.
     */
    public void fill(ActionMapping mapping, HttpServletRequest request, HttpSession session) throws
             TechnicalException {
        Map editAccountParameters = new HashMap();
        // A logged-in user is a precondition: if getUser() returns null, this line throws
        // NullPointerException before any attribute is set.
        editAccountParameters.put("userId", new Integer(LoginManager.getInstance(session).getUser().getId()));
        request.setAttribute("editAccountParameters", editAccountParameters);
        User user = LoginManager.getInstance(session).getUser();
        // Each flag is wrapped as a Boolean because request attributes hold objects, not
        // primitives.
        request.setAttribute("administrator", new Boolean(user.isAdministrator()));
        request.setAttribute("developer", new Boolean(user.isDeveloper()));
        request.setAttribute("manager", new Boolean(user.isManager()));
        request.setAttribute("reporter", new Boolean(user.isReporter()));
        request.setAttribute("guest", new Boolean(user.isGuest()));
    }
}
