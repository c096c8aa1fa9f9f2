/*
 * Drives the running application over HTTP as the administrator and as ordinary users, checking
 * projects, user roles per project, the user page's validation messages and which pages a
 * non-administrator or guest may reach. Each test makes its own projects and users with unique
 * names, so tests do not depend on each other. Pages are checked by searching the HTML for exact
 * markup fragments.
 */
package de.solveto.improve;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The users list, the user page and its rules, project roles and projects.
 */
public class AdministrationIT extends WebTest {
    /**
     * The message expected wherever a request is refused for missing rights.
     */
    private static final String PRIVILEGES = "Not logged in or unauthorized to perform this operation.";

    @Test
    public void administratorCreatesAndRenamesProjects() throws Exception {
        Browser admin = as("admin", "admin");
        String name = unique("Alpha");
        String id = createProject(admin, name);
        // projectId 0 marks a new project, so reusing the name just created must be rejected, and
        // an empty name on the existing ID fails the required check.
        assertTrue(admin.post("projectSubmit.do", "projectId", "0", "name", name, "Save", "Save")
                .contains("A project with this name exists already."));
        assertTrue(admin.post("projectSubmit.do", "projectId", id, "name", "", "Save", "Save").contains("Name is required."));

        String page = admin.post("projectSubmit.do", "projectId", id, "name", name + "b", "Save", "Save");
        assertTrue(page.contains("The project has been saved."));
        // The save posts no enabled field, and the expected markup closes right after
        // value="true", so the enabled box must come back unticked.
        assertTrue(page.contains("name=\"enabled\" value=\"true\">"));
        assertTrue(admin.get("projects.do").contains("project.do?projectId=" + id + "\">" + name + "b</a>"));
    }

    @Test
    public void administratorGivesAUserRolesChangesAFlagAndRemovesARole() throws Exception {
        Browser admin = as("admin", "admin");
        String alpha = createProject(admin, unique("Alpha"));
        String beta = createProject(admin, unique("Beta"));
        String name = unique("user");
        String id = createUser(admin, name);
        assertTrue(admin.get("users.do").contains("user.do?userId=" + id + "\">" + name + "</a>"));

        addRole(admin, id, alpha, "managerProjects", "reporterProjects");
        addRole(admin, id, beta, "developerProjects");
        String page = admin.get("user.do?userId=" + id);
        assertTrue(page.contains("name=\"managerProjects\" value=\"" + alpha + "\" checked"));
        assertTrue(page.contains("name=\"reporterProjects\" value=\"" + alpha + "\" checked"));
        assertTrue(page.contains("name=\"developerProjects\" value=\"" + beta + "\" checked"));
        assertFalse(page.contains("name=\"developerProjects\" value=\"" + alpha + "\" checked"));

        // Saving the user page replaces the roles with the ticked boxes: only alpha's manager box
        // is sent, so alpha's reporter role is expected to disappear while guest becomes ticked.
        page = admin.post("userSubmit.do", "userId", id, "name", name, "email", "", "guest", "true", "enabled", "true",
                "managerProjects", alpha, "Save", "Save");
        assertTrue(page.contains("name=\"guest\" value=\"true\" checked"));
        assertFalse(page.contains("name=\"reporterProjects\" value=\"" + alpha + "\" checked"));

        // Remove takes the project from the query string; although no managerProjects field is
        // sent, alpha's manager role must survive, and beta must drop out of the role rows and
        // come back as a selectable option.
        page = admin.post("userSubmit.do?projectId=" + beta, "userId", id, "name", name, "Remove", "Remove");
        assertTrue(page.contains("The user has been saved."));
        assertFalse(page.contains("name=\"developerProjects\" value=\"" + beta + "\""));
        assertTrue(page.contains("<option value=\"" + beta + "\""));
        assertTrue(page.contains("name=\"managerProjects\" value=\"" + alpha + "\" checked"));
    }

    @Test
    public void userRulesShowTheirMessages() throws Exception {
        Browser admin = as("admin", "admin");
        String name = unique("user");
        String id = createUser(admin, name);
        String adminId = find(admin.get("menu.do"), "user.do\\?userId=(\\d+)\">My account");

        // userId 0 creates a user, so each of these posts hits one validation rule: a taken name,
        // differing passwords and a missing password for a new user.
        assertTrue(admin.post("userSubmit.do", "userId", "0", "name", name, "password1", "a", "password2", "a", "Save", "Save")
                .contains("A user with this name exists already."));
        assertTrue(admin.post("userSubmit.do", "userId", "0", "name", unique("u"), "password1", "a", "password2", "b",
                "Save", "Save").contains("The two passwords do not match."));
        assertTrue(admin.post("userSubmit.do", "userId", "0", "name", unique("u"), "Save", "Save")
                .contains("A new user needs a password."));
        // No administrator field is posted for the administrator himself, which amounts to
        // removing his own rights and must be refused.
        assertTrue(admin.post("userSubmit.do", "userId", adminId, "name", "admin", "enabled", "true", "Save", "Save")
                .contains("You cannot take away your own administrator rights or disable yourself."));
        assertTrue(admin.post("userSubmit.do", "userId", id, "name", name, "enabled", "true", "administrator", "true",
                "guest", "true", "Save", "Save").contains("A user cannot be both administrator and guest."));
        assertTrue(admin.post("userSubmit.do", "userId", id, "name", name, "email", "no mail", "Save", "Save")
                .contains("E-mail is not a valid e-mail address."));
    }

    @Test
    public void nonAdministratorIsRefusedFromTheListsButEditsHisOwnAccount() throws Exception {
        Browser admin = as("admin", "admin");
        String name = unique("user");
        String id = createUser(admin, name);
        String otherId = createUser(admin, unique("other"));
        Browser user = as(name, name);
        // project.do without an ID and another user's page are refused as well as the two lists;
        // the page name is the assertion message, so a failure names the page.
        for (String page : new String[] {"users.do", "projects.do", "project.do", "user.do?userId=" + otherId}) {
            String shown = user.get(page);
            assertTrue(page, shown.contains("<h2>Login</h2>") && shown.contains(PRIVILEGES));
        }

        String page = user.get(find(user.get("menu.do"), "href=\"/improve/(user.do\\?userId=\\d+)\">My account"));
        assertTrue(page.contains("name=\"userId\" value=\"" + id + "\""));
        assertFalse(page.contains("name=\"administrator\""));
        String projectId = createProject(admin, unique("project"));
        // A plain user may not add himself to a project; the administrator's view confirms no role
        // was created.
        assertTrue(user.post("userSubmit.do", "userId", id, "newProjectId", projectId, "Add", "Add").contains(PRIVILEGES));
        assertFalse(admin.get("user.do?userId=" + id).contains("name=\"managerProjects\" value=\"" + projectId + "\""));
        page = user.post("userSubmit.do", "userId", id, "name", name, "email", "new@example.org", "Save", "Save");
        assertTrue(page.contains("The user has been saved."));
        assertTrue(page.contains("value=\"new@example.org\""));
        // Logging in again with the old password shows that saving without password fields leaves
        // the password unchanged.
        assertTrue(user.post("loginSubmit.do", "name", name, "password", name).contains("<h2>Menu</h2>"));
    }

    @Test
    public void guestMayNotEditHisAccount() throws Exception {
        Browser admin = as("admin", "admin");
        String name = unique("guest");
        String id = createUser(admin, name, "guest");
        Browser guest = as(name, name);
        // A guest gets no My account link, and both viewing and saving his own page are refused.
        assertFalse(guest.get("menu.do").contains("My account"));
        assertTrue(guest.get("user.do?userId=" + id).contains(PRIVILEGES));
        assertTrue(guest.post("userSubmit.do", "userId", id, "name", name, "Save", "Save").contains(PRIVILEGES));
    }
}
