/*
 * Runs issue workflows through the web pages, from reporting through assignment to processing, and
 * checks both the rendered history and which users receive mail. A GreenMail SMTP server runs for
 * each test and catches the mails, and the setup builds a fresh project with one reporter, one
 * manager and one developer. The recipients helper reads and then empties the mailboxes, so each
 * comparison covers only mail sent since its previous call.
 */
package de.solveto.improve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.junit.GreenMailRule;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import java.util.Set;
import java.util.TreeSet;

import javax.mail.Message;
import javax.mail.internet.MimeMessage;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

/**
 * Reporting, editing and processing issues, their history and the notification mails, caught by GreenMail.
 */
public class IssueIT extends WebTest {
    @Rule
    public final GreenMailRule mail = new GreenMailRule(
            new ServerSetup(Integer.getInteger("it.smtp.port", 13025), "127.0.0.1", "smtp"));

    private Browser admin;
    private String project;
    private String reporter;
    private String manager;
    private String developer;
    private String developerId;

    @Before
    public void setUpProjectWithRoles() throws Exception {
        admin = as("admin", "admin");
        project = createProject(admin, unique("Project"));
        reporter = unique("reporter");
        manager = unique("manager");
        developer = unique("developer");
        addRole(admin, createUser(admin, reporter), project, "reporterProjects");
        addRole(admin, createUser(admin, manager), project, "managerProjects");
        developerId = createUser(admin, developer);
        addRole(admin, developerId, project, "developerProjects");
    }

    private String report(Browser browser, String name) throws Exception {
        // issueId 0 makes a new issue; only the name varies, so an empty name drives the
        // required-field check.
        return browser.post("issueSubmit.do", "issueId", "0", "projectId", project, "name", name,
                "description", "It fails at start.", "type", "1", "priority", "2", "Save", "Save");
    }

    /**
     * Posts a full issue form with a fixed name and description, so callers change only the
     * assignee, the status and the comment.
     */
    private String edit(Browser browser, String issueId, String developerId, String status, String comment) throws Exception {
        return browser.post("issueSubmit.do", "issueId", issueId, "projectId", project, "name", "Crash",
                "description", "It fails at start.", "type", "1", "priority", "2", "developerId", developerId,
                "status", status, "comment", comment, "Save", "Save");
    }

    /** The addresses of the mails received since the last call, which are then forgotten. */
    private Set<String> recipients() throws Exception {
        Set<String> addresses = new TreeSet<>();
        for (MimeMessage message : mail.getReceivedMessages()) {
            // Only the first To address of each message is kept; in a TreeSet the result is sorted
            // and duplicates collapse, so two mails to one user count once.
            addresses.add(message.getRecipients(Message.RecipientType.TO)[0].toString());
        }
        // Purging here is what makes the next call see only newer mail.
        mail.purgeEmailFromAllMailboxes();
        return addresses;
    }

    private static Set<String> addresses(String... names) {
        Set<String> addresses = new TreeSet<>();
        for (String name : names) {
            // The expected sets hold only if each user's address is his name at this domain.
            addresses.add(name + "@example.org");
        }
        return addresses;
    }

    @Test
    public void reporterReportsAnIssueAndTheManagerIsToldByMail() throws Exception {
        Browser browser = as(reporter, reporter);
        assertTrue(browser.get("issue.do").contains("<h2>New issue</h2>"));
        String page = report(browser, "Crash");
        assertTrue(page.contains("The issue has been saved."));
        assertTrue(page.contains("<td>Status</td><td>New</td>"));
        assertTrue(page.matches("(?s).*<td>" + reporter + "</td>\\s*<td>New</td>\\s*<td>Issue created</td>.*"));
        String issueId = find(page, "<h2>Issue #(\\d+)</h2>");

        // The new issue mails only the manager, and the failed report after it must send nothing.
        assertEquals(addresses(manager), recipients());
        assertTrue(report(browser, "").contains("Name is required."));
        assertEquals(addresses(), recipients());
        assertTrue(as(manager, manager).get("issue.do?issueId=" + issueId).contains("name=\"comment\""));
    }

    @Test
    public void managerAssignsADeveloperWhoProcessesTheIssue() throws Exception {
        String issueId = find(report(as(reporter, reporter), "Crash"), "<h2>Issue #(\\d+)</h2>");
        recipients();
        Browser managing = as(manager, manager);
        // Assigning with status 2 but an empty comment is refused; then a reporter as assignee and
        // developerId 0 are refused, and none of the three sends mail.
        assertTrue(edit(managing, issueId, developerId, "2", "").contains("Please enter a comment."));
        String reporterId = find(admin.get("users.do"), "userId=(\\d+)\">" + reporter + "<");
        assertTrue(edit(managing, issueId, reporterId, "2", "Please fix")
                .contains("The chosen user is not a developer of the issue&#39;s project."));
        assertTrue(edit(managing, issueId, "0", "2", "Please fix").contains("Please choose a developer."));
        assertEquals(addresses(), recipients());

        assertTrue(edit(managing, issueId, developerId, "2", "Please fix").contains("The issue has been saved."));
        assertEquals(addresses(reporter, developer), recipients());

        Browser developing = as(developer, developer);
        // The developer's edit posting status 4 leaves the status Open, as the selected option
        // shows, while status 3 takes effect; the mails of both edits together reach reporter and
        // manager.
        String page = edit(developing, issueId, "", "4", "Looking at it");
        assertTrue(page.contains("<option value=\"2\" selected=\"selected\">Open</option>"));
        page = edit(developing, issueId, "", "3", "Fixed");
        assertTrue(page.contains("<option value=\"3\" selected=\"selected\">Processed</option>"));
        assertEquals(addresses(reporter, manager), recipients());
        assertTrue(page.matches("(?s).*<td>Processed</td>\\s*<td>Fixed</td>.*<td>Open</td>\\s*<td>Looking at it</td>"
                + ".*<td>Open</td>\\s*<td>Please fix</td>.*<td>New</td>\\s*<td>Issue created</td>.*"));
    }

    @Test
    public void mailsSkipAGuestReporterAndDisabledManagersAndAreMadeFromTheTemplates() throws Exception {
        String guest = unique("guest");
        addRole(admin, createUser(admin, guest, "guest"), project, "reporterProjects");
        String disabled = unique("disabled");
        String disabledId = createUser(admin, disabled);
        addRole(admin, disabledId, project, "managerProjects");
        // This save sends no enabled field, which the test relies on to leave this manager
        // disabled while giving him an address.
        admin.post("userSubmit.do", "userId", disabledId, "name", disabled, "email", disabled + "@example.org",
                "managerProjects", project, "Save", "Save");

        String issueId = find(report(as(guest, guest), "Crash"), "<h2>Issue #(\\d+)</h2>");
        assertEquals(addresses(manager), recipients());
        edit(as(manager, manager), issueId, developerId, "2", "Please fix");
        // Waits for at least one mail before reading it, and reads the message before recipients()
        // empties the box.
        mail.waitForIncomingEmail(1);
        MimeMessage message = mail.getReceivedMessages()[0];
        // The guest reporter gets no mail about the assignment, so the developer is the only
        // recipient.
        assertEquals(addresses(developer), recipients());
        assertTrue(message.getSubject().contains("#" + issueId + ": Crash (Open)"));
        String body = GreenMailUtil.getBody(message);
        assertTrue(body.contains("Hello " + developer));
        assertTrue(body.contains("Developer: " + developer));
        assertTrue(body.contains("/improve/issue.do?issueId=" + issueId));
    }
}
