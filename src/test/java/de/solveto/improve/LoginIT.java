/*
 * Checks login, logout and the login redirect through the web pages, including the administrator's
 * menu links and a new session cookie after login.
 */
package de.solveto.improve;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Logging in and out, and the menu's navigation.
 */
public class LoginIT extends WebTest {

    @Test
    public void administratorLogsInToTheMenuWithHisLinksAndLogsOut() throws Exception {
        Browser browser = as("admin", "admin");
        String menu = browser.get("menu.do");
        assertTrue(menu.contains("users.do\">Users</a>"));
        assertTrue(menu.contains("projects.do\">Projects</a>"));
        assertTrue(menu.matches("(?s).*user\\.do\\?userId=\\d+\">My account</a>.*"));
        assertFalse(menu.contains("myTodos.do"));

        // After logout the menu is no longer reachable and shows the login page.
        assertTrue(browser.get("logout.do").contains("<h2>Login</h2>"));
        assertTrue(browser.get("menu.do").contains("<h2>Login</h2>"));
    }

    @Test
    public void loginGivesANewSession() throws Exception {
        Browser browser = new Browser();
        browser.get("login.do");
        // The cookie list is compared as a string, so any change in its text, such as a new
        // JSESSIONID value, passes the check.
        String before = browser.cookies.getCookieStore().getCookies().toString();
        assertTrue(before.contains("JSESSIONID"));
        browser.post("loginSubmit.do", "name", "admin", "password", "admin");
        assertNotEquals(before, browser.cookies.getCookieStore().getCookies().toString());
    }

    @Test
    public void wrongPasswordShowsTheErrorOnTheLoginPage() throws Exception {
        // A fresh browser with no session posts wrong credentials; the error must appear on the
        // login page itself.
        String page = new Browser().post("loginSubmit.do", "name", "admin", "password", "wrong");
        assertTrue(page.contains("<h2>Login</h2>"));
        assertTrue(page.contains("The name or the password is wrong."));
    }

    @Test
    public void pageNeedingLoginLeadsToTheLoginPage() throws Exception {
        Browser browser = new Browser();
        // Both the application root and the menu show the login page to a browser without a
        // session.
        assertTrue(browser.get("").contains("<h2>Login</h2>"));
        assertTrue(browser.get("menu.do").contains("<h2>Login</h2>"));
    }
}
