/*
 * Keeps the login state of one HTTP session in a LoginManager stored in that session under its
 * class name. Actions fetch it with getInstance, and login and logout set or clear the user id.
 * While an id is set, getUser and isLoggedIn reload the user from the user DAO on every call.
 */
package de.solveto.improve.presentation.login;

import de.solveto.improve.logic.DaoLocator;
import de.solveto.improve.logic.user.User;
import de.solveto.webcore.TechnicalException;

import javax.servlet.http.HttpSession;

/**
 * Manages the user's login sessions.
 */
public class LoginManager {

	public static final String UNAUTHORIZED_MESSAGE = "Not logged in or unauthorized to perform this operation.";

	/**
	 * Only the id is held, so each check sees the user's current stored state, such as a later
	 * disabling.
	 */
	private Integer userId = null;

	private LoginManager() {
	}

	public synchronized static LoginManager getInstance(HttpSession httpSession) {
		LoginManager loginManager = (LoginManager) httpSession.getAttribute(LoginManager.class.getName());
		if (loginManager == null) {
			loginManager = new LoginManager();
			httpSession.setAttribute(LoginManager.class.getName(), loginManager);
		}
		return loginManager;
	}

	public User getUser() throws TechnicalException {
		if (userId == null) {
			return null;
		}
		return DaoLocator.getInstance().getUserDao().getUserById(userId.intValue());
	}

	public boolean isLoggedIn() throws TechnicalException {
		if (userId == null) {
			return false;
		}
		User user = getUser();
		return user.isEnabled();
	}

	public void login(User user) {
		userId = new Integer(user.getId());
	}

	public void logout() {
		userId = null;
	}
}
