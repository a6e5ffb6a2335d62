/*
 * Checks the home page asset against the JavaScript bridge that UserAdminHomeNew registers on its
 * WebView under the name MyServiceController. The first test signs in, opens the home activity and
 * takes the registered bridge from the WebView's Robolectric shadow. It then seeds the database
 * and passes each page-producing bridge method's result to check, which requires a heading, no
 * unfilled bracket tag and one expected value. The second test collects handler names from Java
 * sources and templates and requires the page to define each one. It also matches every bridge
 * call in the page by name and argument count, and requires every annotated method outside
 * NOT_FOR_THE_PAGE to be called.
 */
package com.nortanor.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/** The home page (assets/myPolicyReminder.html), the templates it shows and the bridge behind them. */
@RunWith(RobolectricTestRunner.class)
public class HomePageAssetsTest extends BackendTestBase {
    /**
     * A placeholder as templates write it: square brackets around upper-case letters, digits and
     * underscores. check treats any match in returned HTML as a tag the bridge left unfilled;
     * bracketed text with lower-case letters or spaces does not match.
     */
    private static final Pattern TAG = Pattern.compile("\\[[A-Z0-9_]+\\]");
    /** Bridge methods the page does not call: Java helpers, the details dialog's own edit step, demos. */
    private static final List<String> NOT_FOR_THE_PAGE = Arrays.asList("callJavascriptFunction",
            "edit_modeDetails_genericPolicyData", "generateToken", "nextScreen", "test2nd");

    /**
     * Expected strings come from seed: the policy number and plan of the policy with two premiums,
     * its Not Paid premium, the shared mobile, the sum assured, the agent link, and the
     * notification, feedback and query texts. Offsets are 0, so each list starts at its first row,
     * and the add form given only empty fields is expected back with its save handler rather than
     * a stored policy.
     */
    @Test
    public void everyTemplateComesBackWithAllItsTagsFilled() throws Exception {
        // Alert settings and quotas are filled from the stand-in's replies for a signed-in account.
        registerAndSignIn("Asha Rao", "asha@example.com", "1234", "9876543210", R.id.radio_role_agent);
        // setup() takes the activity through create, start and resume, so the WebView exists and
        // its interface is registered before it is looked up.
        UserAdminHomeNew home = Robolectric.buildActivity(UserAdminHomeNew.class).setup().get();
        WebView webView = home.findViewById(R.id.webViewDisplayVirusUpdate);
        // The page script reaches the bridge by this name; the cast holds only while the object
        // registered under it is a PolicyJsBridge.
        UserAdminHomeNew.PolicyJsBridge b =
                (UserAdminHomeNew.PolicyJsBridge) shadowOf(webView).getJavascriptInterface("MyServiceController");
        // Seeded after the activity is built because PolicyDatabase takes it as its context; the
        // returned value is the due-list key that the sub1 and sub2 due-list calls select by.
        String due = seed(new PolicyDatabase(home));
        // One empty string stands for every text field and filter, so each template is rendered
        // with no search applied.
        String e = "";

        // Each page must come back filled and show a seeded row (or a value of it).
        check("addUserPolicy", b.addUserPolicy(e, e, e, e, e, e, e, e, e, e, e, e, e, e, e, e, e, e, e, e, e, e), "savePolicy");
        // The nineteenth argument is the tab key, and the returned form is expected to carry it
        // back.
        check("genericAddUserPolicy", b.genericAddUserPolicy(e, e, e, e, e, e, e, e, e, e, e, e, e, e, e, e, e, e,
                "licPolicytool", e, e, e, e), "licPolicytool");
        check("ageCalctool", b.ageCalctool(e, e), "calculateAge");
        check("agentlinktool", b.agentlinktool(), "Ravi Agent");
        check("generiPolicyDetailsSearch", b.generiPolicyDetailsSearch(0, e, e, e, e, "licPolicytool"), "P100");
        check("getMyNotificationData", b.getMyNotificationData(0), "Premium due");
        check("getMyProfileData", b.getMyProfileData(), "Asha Rao");
        check("getMyReportData", b.getMyReportData(), "814");
        check("insertLICDueListFile", b.insertLICDueListFile(0), "sub1MyDueListPolicyDetails");
        // 2035 is the seeded commencement year plus the 20-year term, and month "0" lists the
        // whole year.
        check("maturityPolicytool", b.maturityPolicytool(0, "2035", "0"), "P100");
        check("myAlertSettingConfiguration", b.myAlertSettingConfiguration(e, e), "checked");
        check("myAllPolicyDataSearch", b.myAllPolicyDataSearch(0, e, e, e), "9876543210");
        check("myAllPolicyDetails", b.myAllPolicyDetails(0, e), "P100");
        check("myAllPolicyDetailsSearch", b.myAllPolicyDetailsSearch(0, e, e, e, e), "P100");
        // The three quota pages are expected to show the counts the backend reports for the
        // signed-in account: 0 emails, 0 notifications and 1 SMS.
        check("myEmailQuotaStatus", b.myEmailQuotaStatus(), "<td>0</td>");
        check("myNotificationQuotaStatus", b.myNotificationQuotaStatus(), "<td>0</td>");
        check("mySMSQuotaStatus", b.mySMSQuotaStatus(), "<td>1</td>");
        check("showWhatsappChatFormTool", b.showWhatsappChatFormTool(e), "sendWhatsapp");
        check("showFeedbcakFormTool", b.showFeedbcakFormTool(0, e), "Nice app");
        check("showQueryFormTool", b.showQueryFormTool(0, e), "How do I add");
        // "true,true,true" turns on all three status flags, so both premiums of the seeded policy
        // stay in the list.
        check("sub1_insertLICDueListFile", b.sub1_insertLICDueListFile(due, "0", "true,true,true"), "P100");
        // Each payments page from here on lists the rows of one policy number; "Not Paid" can only
        // come from the second seeded premium.
        check("sub2_insertLICDueListFile", b.sub2_insertLICDueListFile(0, 0, "P100", due), "Not Paid");
        check("sub2_myAllPolicyDataSearch", b.sub2_myAllPolicyDataSearch("9876543210", 0, "P100"), "Not Paid");
        check("sub_genericPolicyDetailsSearch", b.sub_genericPolicyDetailsSearch(0, 0, "P100", "licPolicytool"), "Not Paid");
        check("sub_maturityPolicytool", b.sub_maturityPolicytool(0, 0, "P100", "2035", "0"), "Not Paid");
        check("sub_myAllPolicyDataSearch", b.sub_myAllPolicyDataSearch(0, e, e, e, "9876543210"), "Policy copy");
        check("sub_myAllPolicyDetails", b.sub_myAllPolicyDetails(0, 0, "P100"), "Not Paid");
        check("sub_myAllPolicyDetailsSearch", b.sub_myAllPolicyDetailsSearch(0, 0, "P100"), "Not Paid");
        check("sub_sumAssuredAndSurvivalBenefit", b.sub_sumAssuredAndSurvivalBenefit(0, 0, "P100"), "Not Paid");
        check("sumAssuredAndSurvivalBenefit", b.sumAssuredAndSurvivalBenefit(0, e, e, e, e), "100000");
    }

    @Test
    public void pageDefinesEveryFunctionNamedByJavaAndTemplatesAndReachesTheBridge() throws IOException {
        // Read from the module's source tree, so the path is relative to the working directory the
        // tests run in.
        String page = read(Paths.get("src/main/assets/myPolicyReminder.html"));
        Set<String> named = new TreeSet<>();
        // Three alternatives, each with its own group: the first argument of
        // callJavascriptFunction in Java, an onclick attribute whose quote may be escaped inside a
        // Java string literal, and a javascript: link. collect adds whichever group matched.
        collect(named, Pattern.compile("callJavascriptFunction\\(\\s*\"(\\w+)\"|onclick=\\\\?[\"'](\\w+)\\(|javascript:(\\w+)\\("),
                files("src/main/java", ".java"));
        // Template files in the assets folder, under the folder name as it is spelled on disk;
        // both click and change handlers count.
        collect(named, Pattern.compile("on(?:click|change)=\"(\\w+)\\("), files("src/main/assets/assest", ".tmt"));
        // Guards the scan itself: if the patterns stopped matching, named would be empty and the
        // loop below would pass without checking anything.
        assertTrue(named.toString(), named.containsAll(Arrays.asList("refreshAgentLinkToolPage", "openImage", "dueListBack")));
        // Only a declaration written as "function name(" counts, so a handler assigned to a
        // variable would fail here.
        for (String name : named) assertTrue("page lacks function " + name, page.contains("function " + name + "("));

        // Each call names a bridge method with its number of arguments (the WebView matches both),
        // and the page reaches every bridge method meant for it.
        Map<String, Set<Integer>> bridge = new TreeMap<>();
        // getMethods returns public methods, inherited ones included; only those annotated
        // @JavascriptInterface are callable from script, and overloads add several argument counts
        // under one name.
        for (Method m : UserAdminHomeNew.PolicyJsBridge.class.getMethods()) {
            if (m.isAnnotationPresent(JavascriptInterface.class)) {
                bridge.computeIfAbsent(m.getName(), k -> new TreeSet<>()).add(m.getParameterCount());
            }
        }
        Set<String> called = new TreeSet<>();
        // Each match ends at the opening parenthesis, so m.end() - 1 is the index argCount starts
        // from.
        Matcher m = Pattern.compile("MyServiceController\\.(\\w+)\\(").matcher(page);
        while (m.find()) {
            int args = argCount(page, m.end() - 1);
            // A name missing from the bridge maps to an empty set, so an unknown method fails with
            // the call text and its counted arguments in the message.
            assertTrue(m.group() + " with " + args + " arguments", bridge.getOrDefault(m.group(1), Set.of()).contains(args));
            called.add(m.group(1));
        }
        // Bridge names, minus those the page calls and minus the listed exceptions, must leave
        // nothing.
        Set<String> unreached = new TreeSet<>(bridge.keySet());
        unreached.removeAll(called);
        unreached.removeAll(NOT_FOR_THE_PAGE);
        assertEquals("bridge methods the page never calls", new TreeSet<String>(), unreached);
        // Checked literally, with no arguments, on top of the general match above.
        assertTrue(page.contains("MyServiceController.stopProcessingLoader()"));
    }

    private static void check(String method, String html, String expected) {
        assertTrue(method + " returned no page: " + html, html.contains("<h2>"));
        Matcher left = TAG.matcher(html);
        // left.find() runs only to build the message and shows the first leftover tag; the
        // assertion uses a fresh matcher, so it does not depend on where left stopped.
        assertFalse(method + " left " + (left.find() ? left.group() : ""), TAG.matcher(html).find());
        assertTrue(method + " lacks " + expected + ": " + html, html.contains(expected));
    }

    /** A small database: one LIC policy with two premiums, a vehicle policy, a customer and the rest. */
    private static String seed(PolicyDatabase db) {
        // Server ids 1 and 2 give the same policy number two premium rows, one Paid and one Not
        // Paid.
        db.insertUserPolicyDetails(1, "Life Insurance Corporation.", "P100", "Asha Rao", "01/04/2015", "20", "814", "Yly",
                "5000", "01/04/2023", "Paid", "on time", "15", "R1", "", "Life Policy");
        db.insertUserPolicyDetails(2, "Life Insurance Corporation.", "P100", "Asha Rao", "01/04/2015", "20", "814", "Yly",
                "5000", "01/04/2024", "Not Paid", "", "15", "R1", "", "Life Policy");
        // A vehicle policy of another company and type, so tab and search results can be told
        // apart.
        db.insertUserPolicyDetails(3, "TATA AIG", "V200", "Ravi Kumar", "10/06/2022", "1", "Car", "Yly",
                "9000", "10/06/2024", "Under Process", "", "1", "", "Swift", "Vehicle Policy");
        // Shares the first policy with the mobile number that the data searches and the customer
        // record below also use.
        db.saveSharePolicy(11, "9876543210", "P100", "2024-01-01");
        // The sum assured given here is the value sumAssuredAndSurvivalBenefit is expected to
        // list.
        db.saveAdditionalDetailsComplete(12, "P100", "Main branch", "MG Road", "2024-01-01", "100000", "20000", "Nominee", "01/01/1980");
        db.ensureCustomerRecord("9876543210");
        db.updateCustomerName("9876543210", "Asha Rao");
        db.addPolicyData("City", "Pune", "9876543210");
        db.addPolicyFile("9876543210", "file:///sdcard/policy.pdf", "Policy copy");
        db.saveAgentLink("Ravi Agent", "ravi@example.com", "9000000001");
        db.addFcmNotification("Due", "Premium due for P100");
        db.addFeedback("Nice app");
        db.addQuery("How do I add a policy?");
        SQLiteDatabase sql = db.getReadableDatabase();
        // Returns pdfSheetDateTime of whichever of the two rows the cursor yields first; the
        // caller uses it as the due-list key.
        try (Cursor c = sql.rawQuery("SELECT pdfSheetDateTime FROM user_policy WHERE policyNo = 'P100'", null)) {
            c.moveToFirst();
            return c.getString(0);
        } finally {
            // The cursor is closed when the try block ends, before this closes the database.
            sql.close();
        }
    }

    /** Number of arguments of the call whose "(" is at {@code open}: commas at its level, outside quotes. */
    private static int argCount(String text, int open) {
        // depth counts open parentheses from the one at open, and only commas at depth 1 separate
        // this call's arguments. Example: in (a, g(1, 2), 'x,y') the comma inside g sits at depth
        // 2 and the quoted comma is skipped, which leaves two commas and so 3 arguments.
        int depth = 0, commas = 0;
        // Holds the quote character of an open string literal, or 0 outside one.
        char quote = 0;
        // Set by any non-space character after the parenthesis, so f() gives 0 while f(x) gives 1
        // with no commas.
        boolean any = false;
        // No end bound: text without the matching ')' runs on until charAt throws
        // StringIndexOutOfBoundsException.
        for (int i = open; ; i++) {
            char c = text.charAt(i);
            if (quote != 0) {
                // A backslash skips the next character, so an escaped quote does not end the
                // string.
                if (c == '\\') i++;
                else if (c == quote) quote = 0;
                continue;
            }
            // The matching ')' brings depth back to 0 and returns before the whitespace check
            // below can see it, so f( ) gives 0.
            if (c == '\'' || c == '"') quote = c;
            else if (c == '(') depth++;
            else if (c == ')' && --depth == 0) return any ? commas + 1 : 0;
            else if (c == ',' && depth == 1) commas++;
            if (i > open && !Character.isWhitespace(c)) any = true;
        }
    }

    private static void collect(Set<String> names, Pattern pattern, List<Path> files) throws IOException {
        for (Path file : files) {
            String text = read(file);
            // A .tmt file without any '<' is taken to be Base64; the MIME decoder accepts line
            // breaks inside it.
            if (file.toString().endsWith(".tmt") && !text.contains("<")) {  // a template stored as Base64
                text = new String(Base64.getMimeDecoder().decode(text), StandardCharsets.UTF_8);
            }
            Matcher m = pattern.matcher(text);
            while (m.find()) {
                // Groups of alternatives that took no part in the match are null and are skipped.
                for (int g = 1; g <= m.groupCount(); g++) if (m.group(g) != null) names.add(m.group(g));
            }
        }
    }

    private static List<Path> files(String dir, String suffix) throws IOException {
        // Files.walk descends into subdirectories and its stream holds open directory handles, so
        // it is closed here.
        try (Stream<Path> walk = Files.walk(Paths.get(dir))) {
            return walk.filter(p -> p.toString().endsWith(suffix)).collect(Collectors.toCollection(ArrayList::new));
        }
    }

    private static String read(Path file) throws IOException {
        return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
    }
}
