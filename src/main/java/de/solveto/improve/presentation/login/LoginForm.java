/*
 * Keeps the login page's name and password in a form object that getInstance stores in the HTTP
 * session, so later requests of the same session get the same instance.
 */
package de.solveto.improve.presentation.login;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.struts.validator.ValidatorForm;

/**
 * The form of the login page.
 */
public class LoginForm extends ValidatorForm {

	private String name = "";
	private String password = "";

	public static LoginForm getInstance(HttpServletRequest request) {
		// getSession() creates a session if there is none, so the lookup below always has one to
		// read from.
		HttpSession session = request.getSession();
		LoginForm loginForm = (LoginForm) session.getAttribute("loginForm");
		if (loginForm == null) {
			loginForm = new LoginForm();
			session.setAttribute("loginForm", loginForm);
		}
		return loginForm;
	}

	public String getName() {
		return name;
	}

	public String getPassword() {
		return password;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
