package de.solveto.improve;

import static org.junit.Assert.assertTrue;

import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Drives the running webapp over HTTP as a browser would: one client, with its own session cookie, per user.
 */
public abstract class WebTest {
    protected static final String URL = System.getProperty("it.url", "http://127.0.0.1:18080/improve/");
    private static final AtomicInteger COUNTER = new AtomicInteger();

    /** A browser of its own, logged in as the given user. */
    protected static Browser as(String name, String password) throws Exception {
        Browser browser = new Browser();
        assertTrue(browser.post("loginSubmit.do", "name", name, "password", password).contains("<h2>Menu</h2>"));
        return browser;
    }

    /** A name no other test run has used in this database. */
    protected static String unique(String prefix) {
        return prefix + System.currentTimeMillis() % 100000000 + "x" + COUNTER.incrementAndGet();
    }

    /** The first group of the pattern in the page. */
    protected static String find(String page, String regex) {
        Matcher matcher = Pattern.compile(regex, Pattern.DOTALL).matcher(page);
        assertTrue("no " + regex + " in " + page, matcher.find());
        return matcher.group(1);
    }

    /** Creates an enabled project as the given administrator; returns its ID. */
    protected static String createProject(Browser admin, String name) throws Exception {
        String page = admin.post("projectSubmit.do", "projectId", "0", "name", name, "enabled", "true", "Save", "Save");
        assertTrue(page.contains("The project has been saved."));
        return find(page, "name=\"projectId\" value=\"(\\d+)\"");
    }

    /** Creates an enabled user, whose password is his name, as the given administrator; returns his ID. */
    protected static String createUser(Browser admin, String name, String... flags) throws Exception {
        String[] form = {"userId", "0", "name", name, "email", name + "@example.org", "password1", name,
                "password2", name, "enabled", "true", "Save", "Save"};
        String[] all = Arrays.copyOf(form, form.length + flags.length * 2);
        for (int i = 0; i < flags.length; i++) {
            all[form.length + 2 * i] = flags[i];
            all[form.length + 2 * i + 1] = "true";
        }
        String page = admin.post("userSubmit.do", all);
        assertTrue(page, page.contains("The user has been saved."));
        return find(page, "name=\"userId\" value=\"(\\d+)\"");
    }

    /** Gives the user a role in the project, with the given of managerProjects, developerProjects, reporterProjects. */
    protected static void addRole(Browser admin, String userId, String projectId, String... roles) throws Exception {
        String page = admin.post("userSubmit.do", "userId", userId, "newProjectId", projectId, "Add", "Add");
        String name = find(page, "name=\"name\" value=\"([^\"]*)\"");
        List<String> form = new ArrayList<>(Arrays.asList(
                "userId", userId, "name", name, "email", find(page, "name=\"email\" value=\"([^\"]*)\""), "enabled", "true", "Save", "Save"));
        for (String[] box : checked(page)) {
            form.add(box[0]);
            form.add(box[1]);
        }
        for (String role : roles) {
            form.add(role);
            form.add(projectId);
        }
        assertTrue(admin.post("userSubmit.do", form.toArray(new String[0])).contains("The user has been saved."));
    }

    /** The names and values of the role and type boxes checked on a user page. */
    private static List<String[]> checked(String page) {
        List<String[]> boxes = new ArrayList<>();
        Matcher matcher = Pattern.compile("name=\"(\\w+Projects|guest|administrator)\" value=\"(\\w+)\" checked").matcher(page);
        while (matcher.find()) {
            boxes.add(new String[] {matcher.group(1), matcher.group(2)});
        }
        return boxes;
    }

    public static class Browser {
        final CookieManager cookies = new CookieManager();
        private final HttpClient client = HttpClient.newBuilder().cookieHandler(cookies)
                .followRedirects(HttpClient.Redirect.NORMAL).build();

        public String get(String path) throws Exception {
            return send(HttpRequest.newBuilder(URI.create(URL + path)).GET());
        }

        /** Posts the given names and values (a name may come more than once) as a form. */
        public String post(String path, String... namesAndValues) throws Exception {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < namesAndValues.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(URLEncoder.encode(namesAndValues[i], StandardCharsets.UTF_8))
                        .append('=').append(URLEncoder.encode(namesAndValues[i + 1], StandardCharsets.UTF_8));
            }
            return send(HttpRequest.newBuilder(URI.create(URL + path))
                    .header("Content-Type", "application/x-www-form-urlencoded")
                    .POST(HttpRequest.BodyPublishers.ofString(body.toString())));
        }

        private String send(HttpRequest.Builder request) throws Exception {
            HttpResponse<String> response = client.send(request.build(), HttpResponse.BodyHandlers.ofString());
            assertTrue("HTTP " + response.statusCode() + ": " + response.body(), response.statusCode() == 200);
            return response.body();
        }
    }
}
