/*
 * Sets up three issues once for the whole class, then checks which issue IDs each filter, ordering
 * and quick search lists and in what order. The setup builds two projects, puts a reporter, a
 * developer and a manager in the first and another reporter in the second, and has the manager
 * assign A. Results are compared as ID lists scraped from table rows, and the marker word keeps
 * other tests' issues out of text searches.
 */
package de.solveto.improve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The issue search with its filters, orders and reset, and the quick searches. Issues: A (first project, bug,
 * priority 1, Open, assigned), B (first project, request, priority 4, New) and C (second project, bug, priority 3,
 * New, reported by another user); all their names hold one word that no other test uses.
 */
public class SearchIT extends WebTest {
    private static String first;
    private static String second;
    private static String marker;
    private static String reporter;
    private static String otherReporterId;
    private static String developer;
    private static String developerId;
    private static String a;
    private static String b;
    private static String c;

    @BeforeClass
    public static void setUpIssuesInTwoProjects() throws Exception {
        Browser admin = as("admin", "admin");
        first = createProject(admin, unique("First"));
        second = createProject(admin, unique("Second"));
        marker = unique("m");
        reporter = unique("reporter");
        String otherReporter = unique("other");
        developer = unique("developer");
        String manager = unique("manager");
        String reporterId = createUser(admin, reporter);
        otherReporterId = createUser(admin, otherReporter);
        developerId = createUser(admin, developer);
        String managerId = createUser(admin, manager);
        addRole(admin, reporterId, first, "reporterProjects");
        addRole(admin, otherReporterId, second, "reporterProjects");
        addRole(admin, developerId, first, "developerProjects");
        addRole(admin, managerId, first, "managerProjects");

        Browser reporting = as(reporter, reporter);
        a = report(reporting, first, "Alpha crash " + marker, "1", "1");
        b = report(reporting, first, "Beta wish " + marker, "2", "4");
        c = report(as(otherReporter, otherReporter), second, "Gamma crash " + marker, "1", "3");
        // Assigning A with status 2 and a comment is what makes A Open and assigned; B and C stay
        // New.
        assertTrue(as(manager, manager).post("issueSubmit.do", "issueId", a, "projectId", first, "name", "Alpha crash " + marker,
                "type", "1", "priority", "1", "developerId", developerId, "status", "2", "comment", "Fix it", "Save", "Save")
                .contains("The issue has been saved."));
    }

    private static String report(Browser browser, String project, String name, String type, String priority) throws Exception {
        return find(browser.post("issueSubmit.do", "issueId", "0", "projectId", project, "name", name, "description", "",
                "type", type, "priority", priority, "Save", "Save"), "<h2>Issue #(\\d+)</h2>");
    }

    /** The IDs of the listed issues, in their order. */
    private static List<String> ids(String page) {
        List<String> ids = new ArrayList<>();
        // Rows are recognised by a first cell holding only digits; a page without such rows yields
        // an empty list.
        Matcher matcher = Pattern.compile("<tr>\\s*<td>(\\d+)</td>").matcher(page);
        while (matcher.find()) {
            ids.add(matcher.group(1));
        }
        return ids;
    }

    private static List<String> search(Browser browser, String... filters) throws Exception {
        // Appends the Search button's name and value to the form pairs; for example two filter
        // strings become four, ending in Search, Search.
        String[] form = Arrays.copyOf(filters, filters.length + 2);
        form[filters.length] = "Search";
        form[filters.length + 1] = "Search";
        return ids(browser.post("search.do", form));
    }

    @Test
    public void eachFilterNarrowsTheRows() throws Exception {
        Browser browser = as(reporter, reporter);
        // The marker alone finds all three in ID order; the other filters narrow by project, type,
        // status, reporter, developer or ID.
        assertEquals(Arrays.asList(a, b, c), search(browser, "filterSearchString", marker));
        assertEquals(Arrays.asList(a, b), search(browser, "filterProjectId", first));
        assertEquals(Arrays.asList(a), search(browser, "filterProjectId", first, "filterType", "1"));
        // With priority 3, A (priority 1) and C (3) are expected but not B (4).
        assertEquals(Arrays.asList(a, c), search(browser, "filterSearchString", marker, "filterPriority", "3"));
        assertEquals(Arrays.asList(b), search(browser, "filterProjectId", first, "filterStatus", "1"));
        assertEquals(Arrays.asList(c), search(browser, "filterReporter", otherReporterId));
        assertEquals(Arrays.asList(a), search(browser, "filterDeveloper", developerId));
        // filterDeveloper 0 is expected to select the unassigned issue of the first project, B.
        assertEquals(Arrays.asList(b), search(browser, "filterProjectId", first, "filterDeveloper", "0"));
        assertEquals(Arrays.asList(c), search(browser, "filterIssueId", c));
        // Only names containing crash followed by the marker match, which B's does not.
        assertEquals(Arrays.asList(a, c), search(browser, "filterSearchString", "crash " + marker));
    }

    @Test
    public void headersChangeTheOrderAndKeepTheFilters() throws Exception {
        Browser browser = as(reporter, reporter);
        // The changeOrder requests carry no filters, yet are expected to list only these three
        // issues, so the search's filters must persist between requests.
        search(browser, "filterSearchString", marker);
        assertEquals(Arrays.asList(a, c, b), ids(browser.get("changeOrder.do?order=5")));
        assertEquals(Arrays.asList(a, b, c), ids(browser.get("changeOrder.do?order=2")));
        List<String> byStatus = ids(browser.get("changeOrder.do?order=6"));
        // For orders 6 and 8 only the count and A's place are pinned, leaving B and C in either
        // order.
        assertEquals(Arrays.asList(3, a), Arrays.asList(byStatus.size(), byStatus.get(2)));
        List<String> byDeveloper = ids(browser.get("changeOrder.do?order=8"));
        assertEquals(Arrays.asList(3, a), Arrays.asList(byDeveloper.size(), byDeveloper.get(0)));
        // issues.do without parameters must show the list in the last chosen order.
        assertEquals(byDeveloper, ids(browser.get("issues.do")));
    }

    @Test
    public void quickSearchesListTodosReportedAndNewIssues() throws Exception {
        Browser developing = as(developer, developer);
        assertTrue(developing.get("menu.do").contains("myTodos.do\">My todos</a>"));
        assertEquals(Arrays.asList(a), ids(developing.get("myTodos.do")));
        Browser browser = as(reporter, reporter);
        assertTrue(browser.get("menu.do").contains("myReportedIssues.do\">My reported issues</a>"));
        assertEquals(Arrays.asList(a, b), ids(browser.get("myReportedIssues.do")));
        List<String> news = ids(browser.get("newIssues.do"));
        // Other tests' new issues may also be listed, so only B and C being present and A absent
        // is checked.
        assertTrue(news.contains(b) && news.contains(c));
        assertFalse(news.contains(a));
    }

    @Test
    public void resetNoIssuesAndWrongFilters() throws Exception {
        Browser browser = as(reporter, reporter);
        search(browser, "filterProjectId", first);
        String page = browser.get("resetSearch.do");
        // After a reset the list is empty and shows no no-match message, so an empty reset differs
        // from a search that found nothing.
        assertTrue(ids(page).isEmpty());
        assertFalse(page.contains("No issues match the search."));
        assertFalse(page.contains("<option value=\"" + first + "\" selected"));
        // Posting Reset clears the project filter just as resetSearch.do does.
        page = browser.post("search.do", "filterProjectId", first, "Reset", "Reset");
        assertFalse(page.contains("<option value=\"" + first + "\" selected"));

        assertTrue(browser.post("search.do", "filterSearchString", marker + "nothing", "Search", "Search")
                .contains("No issues match the search."));
        // A non-numeric ID filter gives a validation message and no rows.
        page = browser.post("search.do", "filterIssueId", "abc", "Search", "Search");
        assertTrue(page.contains("Issue ID must be a whole number."));
        assertTrue(ids(page).isEmpty());
    }
}
