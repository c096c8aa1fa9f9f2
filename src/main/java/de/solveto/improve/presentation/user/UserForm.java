/*
 * Holds the fields of the user edit page as strings and string arrays, one instance per session.
 * Yes/no flags are kept as text that the actions read with Boolean.parseBoolean. The three project
 * arrays hold project ids in decimal form, one array per role kind. UserVPAction fills the
 * instance from the stored user before display, UserRHAction reads the submitted values to save
 * them, and the nested Project type carries id and name pairs for the page's project lists.
 */
package de.solveto.improve.presentation.user;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.ValidatorForm;

public class UserForm extends ValidatorForm {

    /**
     * Looks up the form under the session key "userForm" and creates and stores a fresh one when
     * it is absent, so later calls in the same session return that same object.
     */
    public static UserForm getInstance(HttpServletRequest request) {
        HttpSession session = request.getSession();
        UserForm userForm = (UserForm) session.getAttribute("userForm");
        if (userForm == null) {
            userForm = new UserForm();
            session.setAttribute("userForm", userForm);
        }
        return userForm;
    }

    /**
     * Flag fields hold "true" or "false"; any other text, including the empty default, reads as
     * false through Boolean.parseBoolean in the actions.
     */
    private String administrator = "";
    private String[] developerProjects = new String[0];
    private String email = "";
    private String enabled = "";
    private String guest = "";
    private String[] managerProjects = new String[0];
    private String name = "";
    private String newProjectId = "";
    private String password1 = "";
    private String password2 = "";
    private String[] reporterProjects = new String[0];
    /**
     * Empty means no user is chosen; the actions turn it into id 0, which stands for a user not
     * yet created.
     */
    private String userId = "";

    public String getAdministrator() {
        return administrator;
    }

    public String[] getDeveloperProjects() {
        return developerProjects;
    }

    public String getEmail() {
        return email;
    }

    public String getEnabled() {
        return enabled;
    }

    public String getGuest() {
        return guest;
    }

    public String[] getManagerProjects() {
        return managerProjects;
    }

    public String getName() {
        return name;
    }

    public String getNewProjectId() {
        return newProjectId;
    }

    public String getPassword1() {
        return password1;
    }

    public String getPassword2() {
        return password2;
    }

    public String[] getReporterProjects() {
        return reporterProjects;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Clears every field before request values are copied in. This matters for the project arrays:
     * a checkbox group with nothing ticked sends no parameter, so its setter is not called, and
     * without this reset the previous selection would survive.
     */
    public void reset(ActionMapping mapping, HttpServletRequest request) {
        super.reset(mapping, request);

        administrator = "";
        developerProjects = new String[0];
        email = "";
        enabled = "";
        guest = "";
        managerProjects = new String[0];
        name = "";
        newProjectId = "";
        password1 = "";
        password2 = "";
        reporterProjects = new String[0];
        userId = "";
    }

    public void setAdministrator(String administrator) {
        this.administrator = administrator;
    }

    public void setDeveloperProjects(String[] developerProjects) {
        this.developerProjects = developerProjects;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEnabled(String enabled) {
        this.enabled = enabled;
    }

    public void setGuest(String guest) {
        this.guest = guest;
    }

    public void setManagerProjects(String[] managerProjects) {
        this.managerProjects = managerProjects;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNewProjectId(String newProjectId) {
        this.newProjectId = newProjectId;
    }

    public void setPassword1(String password1) {
        this.password1 = password1;
    }

    public void setPassword2(String password2) {
        this.password2 = password2;
    }

    public void setReporterProjects(String[] reporterProjects) {
        this.reporterProjects = reporterProjects;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
    
    /**
     * One row of the page's project lists, with the id as decimal text and the display name.
     */
    public static class Project {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

}
