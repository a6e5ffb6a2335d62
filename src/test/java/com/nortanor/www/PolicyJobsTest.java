/*
 * Exercises the policy jobs the home page starts, calling bridge methods as the page script does
 * and pressing the dialog buttons they open. Results are then read from the database and from the
 * backend's request log. Tests that need the backend sign in through signedInHomePage; the others
 * open homePage without signing in and seed rows with storePolicy. Dialog helpers walk a dialog's
 * view tree to find its input fields or its label/value rows, so tests can type into fields and
 * press OK. row, value and column query the database directly, and rows counts the numbered rows
 * in returned HTML.
 */
package com.nortanor.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TableRow;
import android.widget.TextView;


import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The policy jobs of the home page (issue 6), each started where the page starts it: a bridge
 * method as the page's script calls it, and the dialog button the user presses.
 */
@RunWith(RobolectricTestRunner.class)
public class PolicyJobsTest extends BackendTestBase {

    /**
     * Used for sign-in and to find this account's lines in the backend log.
     */
    private static final String EMAIL = "ravi.kumar@gmail.com";
    /**
     * The full company name the forms are given; a policy added through the add form is expected
     * to be stored under a short code instead.
     */
    private static final String LIC = "Life Insurance Corporation.";

    // ---------------------------------------------------------------- helpers

    /** Registers, activates and signs in through the app's screens, then opens the home page. */
    private UserAdminHomeNew.PolicyJsBridge signedInHomePage() {
        // The registration details fixed here are shared by every signed-in test.
        registerAndSignIn("Ravi Kumar", EMAIL, "4321", "9123456780", R.id.radio_role_agent);
        return homePage();
    }

    /** Adds an LIC policy through the add form; returns its local policy_id. */
    private static String addPolicy(UserAdminHomeNew.PolicyJsBridge page, String policyNo, String mobiles) {
        // Dates go in as year-month-day and are expected back as day/month/year. The eleventh
        // argument holds the share mobiles, with several separated by '/'.
        page.addUserPolicy(LIC, policyNo, "Meena Shah", "2015-03-10", "20", "Jeevan Anand", "Yly", "12000",
                "2024-03-10", "Paid", mobiles, "Andheri", "12 MG Road", "first", "15", "R-77", "", "Life Policy",
                "", "", "", "");
        // Confirms the dialog the add form shows; the policy is then found by its number.
        pressOk(latestDialog());
        // max(policy_id) picks the newest row of that number; with no such row the aggregate still
        // yields one row holding NULL, so the result is null.
        return value("SELECT max(policy_id) FROM user_policy WHERE policyNo=?", policyNo);
    }

    /** Stores a policy row as the app's own insert does (negative id: not uploaded yet). */
    private static void storePolicy(int serverId, String company, String policyNo, String holder, String doc,
            String plan, String paymentMonth, String status, String type, String vehicle) {
        // Term, mode and premium are fixed at 20, Yly and 1000, and the server id is stored as
        // given.
        new PolicyDatabase(RuntimeEnvironment.getApplication()).insertUserPolicyDetails(serverId, company, policyNo,
                holder, doc, "20", plan, "Yly", "1000", paymentMonth, status, "", "", "", vehicle, type);
    }

    /** A commencement date (dd/MM/yyyy) in the given year whose yearly due date is that many days from today. */
    private static String dueIn(int days, int year) {
        // Only the year is replaced, so the yearly anniversary falls the given number of days from
        // today. Calendar carries the day over month and year ends, and the year it reaches is
        // then overwritten.
        Calendar due = Calendar.getInstance();
        due.add(Calendar.DAY_OF_MONTH, days);
        // Locale.US keeps the digits ASCII whatever the default locale is.
        return String.format(Locale.US, "%02d/%02d/%d", due.get(Calendar.DAY_OF_MONTH), due.get(Calendar.MONTH) + 1, year);
    }

    private static Cursor row(String sql, String... args) {
        Cursor cursor = new PolicyDatabase(RuntimeEnvironment.getApplication()).getReadableDatabase().rawQuery(sql, args);
        // Leaves the cursor on its first row; with no rows moveToFirst does nothing and getCount
        // is 0.
        cursor.moveToFirst();
        return cursor;
    }

    private static String value(String sql, String... args) {
        Cursor cursor = row(sql, args);
        // null when the query returns no rows; a row holding NULL also yields null.
        return cursor.getCount() == 0 ? null : cursor.getString(0);
    }

    private static String column(Cursor cursor, String name) {
        // getColumnIndex returns -1 for an unknown column, and getString then throws.
        return cursor.getString(cursor.getColumnIndex(name));
    }

    private static String message() {
        return shadowOf(latestDialog()).getMessage().toString();
    }

    /** The text fields and radio groups of a dialog, in the order they are shown. */
    private static List<View> fields(AlertDialog dialog) {
        List<View> fields = new ArrayList<>();
        collect(shadowOf(dialog).getView(), fields);
        return fields;
    }

    private static void collect(View view, List<View> fields) {
        // A RadioGroup is matched before the ViewGroup branch, so its buttons are not visited. The
        // walk is depth-first, so indices follow the layout order.
        if (view instanceof EditText || view instanceof RadioGroup) {
            fields.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), fields);
            }
        }
    }

    /**
     * Throws ClassCastException if the index points at a RadioGroup.
     */
    private static void type(List<View> fields, int index, String text) {
        ((EditText) fields.get(index)).setText(text);
    }

    private static String text(List<View> fields, int index) {
        return ((EditText) fields.get(index)).getText().toString();
    }

    /** The label/value rows of the policy details dialog. */
    private static Map<String, String> details(AlertDialog dialog) {
        Map<String, String> rows = new HashMap<>();
        collectRows(shadowOf(dialog).getView(), rows);
        return rows;
    }

    private static void collectRows(View view, Map<String, String> rows) {
        if (view instanceof TableRow) {
            TableRow row = (TableRow) view;
            // The first child is taken as the label, trimmed, and the second as the value,
            // untrimmed; a repeated label keeps its last row.
            rows.put(((TextView) row.getChildAt(0)).getText().toString().trim(), ((TextView) row.getChildAt(1)).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectRows(((ViewGroup) view).getChildAt(i), rows);
            }
        }
    }

    private boolean logged(String text) {
        for (String line : backend.log()) {
            // Substring match over every backend log line, returning on the first hit.
            if (line.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** Listed policies or payments in returned HTML: rows of a number and a link or button. */
    private static int rows(String html) {
        // Counts each "<tr><td>number</td><td><" sequence, that is, a numbered row whose second
        // cell opens with a tag. With limit -1 split keeps the trailing piece, so n rows give n +
        // 1 pieces. Header rows and rows whose second cell is plain text are not counted.
        return html.split("<tr><td>\\d+</td><td><", -1).length - 1;
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void addingAPolicyStoresItUnderTheIdTheBackendGives() {
        UserAdminHomeNew.PolicyJsBridge page = signedInHomePage();
        String form = page.addUserPolicy(LIC, "111222333", "Meena Shah", "2015-03-10", "20", "Jeevan Anand", "Yly",
                "12000", "2024-03-10", "Paid", "9876501234/9876505678", "Andheri", "12 MG Road", "first", "15", "R-77",
                "", "Life Policy", "02/05/1980", "500000", "25000", "Raj Shah");
        // The form comes back ready for another entry, and the dialog reports the save.
        assertTrue(form.contains("id=\"pNo\""));
        assertEquals("Your new policy has been added successfully, Please check in All Policy tab. ", message());
        String logged = loggedAfter("policy 111222333 of " + EMAIL + " added as");
        // The log is expected to give the new server id, then one share for each '/'-separated
        // mobile, then the additional-details id.
        assertTrue(logged, logged.matches("\\d+, shared with 9876501234, shared with 9876505678, additional details \\d+"));
        Cursor policy = row("SELECT * FROM user_policy WHERE policyNo='111222333'");
        // The local row must carry the server id the backend returned, which is the first
        // comma-separated piece of the log text.
        assertEquals(logged.split(",")[0], column(policy, "server_policy_id"));
        // Stored under the short code although the full company name was submitted, with both
        // dates turned into day/month/year.
        assertEquals("LIC", column(policy, "policyCompany"));
        assertEquals("Meena Shah", column(policy, "policyHolderName"));
        assertEquals("10/03/2015", column(policy, "doc"));
        assertEquals("10/03/2024", column(policy, "policyPaymentMonth"));
        // additional1 holds the sixteenth argument, the reference number.
        assertEquals("R-77", column(policy, "additional1"));
    }

    @Test
    public void aPremiumAddedFromThePaymentsPageIsStoredForThePolicy() {
        UserAdminHomeNew.PolicyJsBridge page = signedInHomePage();
        addPolicy(page, "111222333", "");
        // Opens the add-premium dialog for the policy number; its fields are premium, date,
        // remarks and the status group.
        page.add_sub_myAllPolicyDetails("111222333");
        AlertDialog premium = latestDialog();
        List<View> fields = fields(premium);
        type(fields, 0, "12500");
        type(fields, 1, "10/03/2025");
        type(fields, 2, "by cheque");
        ((RadioGroup) fields.get(3)).check(22222);
        // The status is chosen by radio button id, and with the id checked above the row is
        // expected to read Not Paid.
        pressOk(premium);
        assertEquals("Your policy has been add successfully, Please check in \"All Policy\" tab or Click on \"Refresh\" button. ", message());
        Cursor added = row("SELECT * FROM user_policy WHERE policyNo='111222333' AND policyPaymentMonth='10/03/2025'");
        assertEquals("12500", column(added, "policyPremium"));
        assertEquals("Not Paid", column(added, "paymentStatus"));
        // The holder name comes from the policy, since the dialog has no field for it.
        assertEquals("Meena Shah", column(added, "policyHolderName"));
        // The backend is expected to answer the upload with success_ and the id stored for the new
        // row.
        assertTrue(logged("AddCustomerPolicy.lic -> 200 success_" + column(added, "server_policy_id")));
    }

    @Test
    public void aPolicyTabsFormStoresThePolicyUnderTheIdTheBackendGives() {
        // 23 fields, the tab's payment data last but four.
        String tabForm = signedInHomePage().genericAddUserPolicy("HDFC", "555666", "Kiran Rao", "2018-06-01", "10",
                "Click2Protect", "Hly", "8000", "2024-06-01", "Not Paid", "", "", "", "", "10", "H-1", "", "Health Policy",
                "healthPolicytool", "", "", "", "");
        // The 23-field call in the statement above echoes its tab key into the returned form, and
        // its confirmation text differs from the add form's. Its year-month-day payment date is
        // stored as day/month/year.
        assertTrue(tabForm.contains("value=\"healthPolicytool\""));
        assertEquals("Your new policy has been added successfully. ", message());
        Cursor tabPolicy = row("SELECT * FROM user_policy WHERE policyNo='555666'");
        assertEquals(loggedAfter("policy 555666 of " + EMAIL + " added as"), column(tabPolicy, "server_policy_id"));
        assertEquals("Click2Protect", column(tabPolicy, "policyPlan"));
        assertEquals("01/06/2024", column(tabPolicy, "policyPaymentMonth"));
    }

    @Test
    public void aPolicyAddedFromTheBridgeThreadIsReportedAsAdded() throws InterruptedException {
        UserAdminHomeNew.PolicyJsBridge page = signedInHomePage();
        // A one-element array lets the lambda hand back the form, since a lambda cannot assign a
        // local variable.
        String[] form = new String[1];
        // The bridge thread is not the main thread, yet both forms are still expected to show
        // their dialog, which latestDialog then finds.
        onThreadOfItsOwn(() -> form[0] = page.genericAddUserPolicy("HDFC", "555666", "Kiran Rao", "2018-06-01", "10",
                "Click2Protect", "Hly", "8000", "2024-06-01", "Not Paid", "", "", "", "", "10", "H-1", "", "Health Policy",
                "healthPolicytool", "", "", "", ""));
        assertTrue(form[0].contains("value=\"healthPolicytool\""));
        assertEquals("Your new policy has been added successfully. ", message());
        onThreadOfItsOwn(() -> form[0] = page.addUserPolicy(LIC, "111222333", "Meena Shah", "2015-03-10", "20", "Jeevan Anand",
                "Yly", "12000", "2024-03-10", "Paid", "", "", "", "", "", "", "", "Life Policy", "", "", "", ""));
        assertTrue(form[0].contains("id=\"pNo\""));
        assertEquals("Your new policy has been added successfully, Please check in All Policy tab. ", message());
    }

    @Test
    public void withoutTheBackendAnAddedPolicyWaitsOfflineForTheNextSync() throws InterruptedException {
        // Stopped before the page opens, and no one signs in.
        backend.stop();
        UserAdminHomeNew.PolicyJsBridge page = homePage();
        onThreadOfItsOwn(() -> page.addUserPolicy(LIC, "777888", "Off Line", "2016-02-02", "15", "Jeevan", "Qly", "3000", "2024-02-02",
                "Paid", "9111122222", "Thane", "", "", "", "", "", "Life Policy", "", "", "", "Nominee Rao"));
        AlertDialog saved = latestDialog();
        assertEquals("Information !", shadowOf(saved).getTitle().toString());
        assertEquals("Your new policy has been added successfully, Please check! ", shadowOf(saved).getMessage().toString());
        PolicyDatabase database = new PolicyDatabase(RuntimeEnvironment.getApplication());
        // Without a server id the row gets -1 and counts as pending, and the share and
        // additional-details rows added with it are pending too.
        assertEquals("-1", value("SELECT server_policy_id FROM user_policy WHERE policyNo='777888'"));
        assertEquals(1, database.getCountPendingUserPolicyOffline());
        assertEquals("9111122222", value("SELECT mobile_no FROM share_policy WHERE policy_no='777888'"));
        assertEquals(1, database.getCountPendingSharePolicyOffline());
        assertEquals("Thane", value("SELECT branch_name FROM additional_details WHERE policy_no='777888'"));
        assertEquals(1, database.getCountPendingAdditionalDetailsOffline());

        // The next offline policy gets the next lower id.
        page.addUserPolicy(LIC, "777999", "Off Line", "2016-02-02", "15", "Jeevan", "Qly", "3000", "2024-02-02",
                "Paid", "", "", "", "", "", "", "", "Life Policy", "", "", "", "");
        // Each further offline policy is numbered one lower, which keeps the ids distinct until
        // they are synced.
        assertEquals("-2", value("SELECT server_policy_id FROM user_policy WHERE policyNo='777999'"));
        assertEquals(2, database.getCountPendingUserPolicyOffline());
    }

    @Test
    public void aPolicyLeftWithoutItsNumberOrAPremiumWithoutItsStatusStoresNothing() {
        UserAdminHomeNew.PolicyJsBridge page = homePage();
        // An empty policy number returns the add form and stores nothing; the tab form likewise
        // returns its own form with the tab key.
        assertTrue(page.addUserPolicy(LIC, "", "Meena Shah", "2015-03-10", "20", "Jeevan Anand", "Yly", "12000",
                "2024-03-10", "Paid", "", "", "", "", "", "", "", "", "", "", "", "").contains("id=\"pNo\""));
        assertTrue(page.genericAddUserPolicy("HDFC", "", "Kiran Rao", "2018-06-01", "10", "Click2Protect", "Hly",
                "8000", "2024-06-01", "Not Paid", "", "", "", "", "", "", "", "", "lifePolicytool", "", "", "", "")
                .contains("value=\"lifePolicytool\""));

        // A premium for a number that was never stored, with no status chosen.
        page.add_sub_myAllPolicyDetails("111222333");
        AlertDialog premium = latestDialog();
        type(fields(premium), 0, "12500");
        type(fields(premium), 1, "10/03/2025");
        pressOk(premium);
        assertEquals("Invalid Data / Something went wrong please try again later!", message());
        // None of the three attempts stored a row, and no add request reached the backend.
        assertNull(value("SELECT policy_id FROM user_policy"));
        assertFalse(logged("GET /myPolicyReminderAddCustomerPolicy"));
    }

    @Test
    public void policyListsShowFivePoliciesAPageAndEachPolicysPayments() {
        UserAdminHomeNew.PolicyJsBridge page = homePage();
        // Six policies, 100001 to 100006, each with one Paid payment.
        for (int i = 1; i <= 6; i++) {
            storePolicy(-i, "LIC", "10000" + i, "Holder " + i, "10/03/2015", "Jeevan Anand", "10/03/2020", "Paid", "Life Policy", "");
        }
        // Six more payments of 100001, one per year: even years Paid and odd years Under Process,
        // which gives 100001 seven rows in all.
        for (int year = 2021; year <= 2026; year++) {
            storePolicy(-year, "LIC", "100001", "Holder 1", "10/03/2015", "Jeevan Anand", "10/03/" + year,
                    year % 2 == 0 ? "Paid" : "Under Process", "Life Policy", "");
        }

        // Five rows to a page, with higher numbers first: 100006 is on the first page and 100001
        // is alone on the second, numbered 6. The next link carries offset 5, and the second page
        // links back to 0.
        String first = page.myAllPolicyDetails(0, "");
        assertEquals(5, rows(first));
        assertTrue(first.contains("subMyAllPolicyDetails('100006')"));
        assertFalse(first.contains("subMyAllPolicyDetails('100001')"));
        assertTrue(first.contains("style=\"display:block\" onclick=\"allPolicies(5)"));
        String second = page.myAllPolicyDetails(5, "");
        assertEquals(1, rows(second));
        assertTrue(second.contains("<tr><td>6</td>"));
        assertTrue(second.contains("subMyAllPolicyDetails('100001')"));
        assertTrue(second.contains("style=\"display:block\" onclick=\"allPolicies(0)"));

        // Seven payments of 100001, newest first: four paid, three under process, 20 yearly
        // instalments in all, so 13 remain.
        String payments = page.sub_myAllPolicyDetails(5, 0, "100001");
        // The first argument is the list offset the back link returns to, and the second is the
        // payments offset. The summary cells are paid, not paid, under process and remaining: 4
        // paid (three even years plus the first loop's row) and 3 under process, so 20 yearly
        // instalments minus those 7 leaves 13.
        assertEquals(5, rows(payments));
        assertTrue(payments.contains("<td>4</td><td>0</td><td>3</td><td>13</td>"));
        assertTrue(payments.indexOf("10/03/2026") < payments.indexOf("10/03/2025"));
        assertTrue(payments.contains("onclick=\"allPolicies(5)\""));
        assertTrue(payments.contains("style=\"display:block\" onclick=\"policyPaymentsPage(5, 5)"));
        // Starting at offset 5 of seven rows leaves 2, numbered 6 and 7, the oldest among them.
        String older = page.sub_myAllPolicyDetailsSearch(5, 5, "100001");
        assertEquals(2, rows(older));
        assertTrue(older.contains("<tr><td>7</td>"));
        assertTrue(older.contains("10/03/2020"));
        assertTrue(older.contains("onclick=\"policySearchPage(5)\""));
        // The tab payments page keeps the tab key in a hidden field for its links.
        String tabPayments = page.sub_genericPolicyDetailsSearch(0, 5, "100001", "licPolicytool");
        assertEquals(2, rows(tabPayments));
        assertTrue(tabPayments.contains("id=\"tabKey\" value=\"licPolicytool\""));
        assertTrue(tabPayments.contains("<td>4</td><td>0</td><td>3</td><td>13</td>"));
    }

    @Test
    public void aHalfYearlyOrQuarterlyDuePassedThisMonthIsListedAtItsNextInstalment() {
        LocalDate today = LocalDate.now(), first = today.withDayOfMonth(1);
        DateTimeFormatter format = DateTimeFormatter.ofPattern("dd/MM/yyyy");
        // The app takes a due date as passed from its second day after; until then the 1st stays
        // due, shown as 1 day left on the 1st and as today's date on the 2nd.
        boolean passed = today.getDayOfMonth() >= 3;
        // Cell text for the days before the due has passed: the remaining-days text on the 1st,
        // and the date in the Green class on the 2nd.
        String due = today.getDayOfMonth() == 1 ? "\">1 Days Rem." : "Green\">" + today.format(format);
        UserAdminHomeNew.PolicyJsBridge page = homePage();
        String doc = first.withYear(2015).format(format);
        PolicyDatabase database = new PolicyDatabase(RuntimeEnvironment.getApplication());
        // Commencement on this month's 1st in an earlier year with an empty payment date, so the
        // next due follows from commencement and mode alone.
        database.insertUserPolicyDetails(-1, LIC, "100001", "Anil Mehta", doc, "20", "Jeevan Anand", "Hly", "6000", "", "Paid", "", "", "", "", "Life Policy");
        database.insertUserPolicyDetails(-2, LIC, "100002", "Sunita Mehta", doc, "20", "Jeevan Labh", "Qly", "3000", "", "Paid", "", "", "", "", "Life Policy");

        // Once the 1st of this month has passed, the next instalment is six or three months on,
        // also from June or December (half-yearly) and from September or December (quarterly).
        String list = page.myAllPolicyDetails(0, "");
        // The premium is shown with "Rs ". After the 2nd, the half-yearly due moves six months on
        // and the quarterly due three.
        assertTrue(list, list.contains(">100001</a></td><td>Rs 6000</td><td class=\"remDaysClass"
                + (passed ? "Green\">" + first.plusMonths(6).format(format) : due) + "</td>"));
        assertTrue(list, list.contains(">100002</a></td><td>Rs 3000</td><td class=\"remDaysClass"
                + (passed ? "Green\">" + first.plusMonths(3).format(format) : due) + "</td>"));
    }

    @Test
    public void paymentPagesOfAPolicyStoredWithoutAModeCountItsTermInYears() {
        UserAdminHomeNew.PolicyJsBridge page = homePage();
        // The mode is null. Every payments page is still expected to count the 20-year term as 20
        // instalments, so 1 paid leaves 19.
        new PolicyDatabase(RuntimeEnvironment.getApplication()).insertUserPolicyDetails(-1, "LIC", "100001", "Anil Mehta",
                "10/03/2015", "20", "Jeevan Anand", null, "1000", "10/03/2024", "Paid", "", "", "", "", "Life Policy");

        // Seven payments pages, reached from different tabs, all over the same single row.
        String[] pages = {page.sub_myAllPolicyDetails(0, 0, "100001"), page.sub_myAllPolicyDetailsSearch(0, 0, "100001"),
                page.sub_genericPolicyDetailsSearch(0, 0, "100001", "licPolicytool"), page.sub_sumAssuredAndSurvivalBenefit(0, 0, "100001"),
                page.sub_maturityPolicytool(0, 0, "100001", "2035", "3"), page.sub2_myAllPolicyDataSearch("9876543210", 0, "100001"),
                page.sub2_insertLICDueListFile(0, 0, "100001", "")};
        for (String payments : pages) {
            assertTrue(payments, payments.contains("10/03/2024") && payments.contains("<td>1</td><td>0</td><td>0</td><td>19</td>"));
        }
    }

    @Test
    public void aPaymentRowWithNoStatusOrDateStillOpensEachEditDialogWithItsStatusChoice() {
        UserAdminHomeNew.PolicyJsBridge page = homePage();
        new PolicyDatabase(RuntimeEnvironment.getApplication()).insertUserPolicyDetails(-1, "LIC", "100001", "Anil Mehta",
                "10/03/2015", "20", "Jeevan Anand", "Yly", "1000", null, null, "", "", "", "", "Life Policy");
        String policyId = value("SELECT policy_id FROM user_policy");

        // Both edit dialogs must open, with no status radio checked; -1 is RadioGroup's value for
        // no selection.
        Runnable[] edits = {() -> page.edit_sub_myAllPolicyDetails(policyId), () -> page.edit_sub1_insertLICDueListFile(policyId)};
        for (Runnable edit : edits) {
            // Cleared so the dialog found belongs to this edit.
            ShadowAlertDialog.reset();
            edit.run();
            RadioGroup status = (RadioGroup) fields(latestDialog()).stream().filter(f -> f instanceof RadioGroup).findFirst().get();
            assertEquals(-1, status.getCheckedRadioButtonId());
        }
    }

    @Test
    public void policySearchesFilterByNameNumberMobileDueDaysAndTab() {
        UserAdminHomeNew.PolicyJsBridge page = homePage();
        // Due in 3, 20, 60 and 90 days; the years differ, so only day and month set each due date.
        storePolicy(-1, "LIC", "100001", "Anil Mehta", dueIn(3, 2012), "Jeevan Anand", "", "Paid", "Life Policy", "");
        storePolicy(-2, LIC, "100002", "Sunita Mehta", dueIn(20, 2014), "Jeevan Labh", "", "Paid", "Life Policy", "");
        storePolicy(-3, "HDFC", "200003", "Mehta Rahul", dueIn(60, 2015), "Optima", "", "Paid", "Health Policy", "");
        storePolicy(-4, "Bajaj", "300004", "Vikas Rao", dueIn(90, 2016), "Car", "", "Paid", "Vehicle Policy", "MH12 AB 1234");
        // Shares the second policy with a mobile, which is what the mobile searches find.
        new PolicyDatabase(RuntimeEnvironment.getApplication()).saveSharePolicy(-50, "9811122233", "100002", "2024-01-01 10:00:00");

        // The name fragment is expected to match anywhere in the holder name, including a name
        // that begins with it, but not the fourth holder.
        String byName = page.myAllPolicyDetailsSearch(0, "searchByName", "Mehta", "", "");
        assertEquals(3, rows(byName));
        assertFalse(byName.contains("Vikas Rao"));
        // A number fragment that occurs only in the two 10000x numbers.
        String byNumber = page.myAllPolicyDetailsSearch(0, "searchByPolicy", "", "1000", "");
        assertEquals(2, rows(byNumber));
        String byMobile = page.myAllPolicyDetailsSearch(0, "searchByMobile", "", "", "9811122233");
        assertEquals(1, rows(byMobile));
        assertTrue(byMobile.contains("Sunita Mehta"));
        // Due within 30 days covers the policies due in 3 and 20 days; within 5 days covers only
        // the first.
        String in30Days = page.myAllPolicyDetailsSearch(0, "searchByLess30Days", "", "", "");
        assertEquals(2, rows(in30Days));
        assertTrue(in30Days.contains("<td class=\"remDaysClass\">3 Days Rem.</td>"));
        assertEquals(1, rows(page.myAllPolicyDetailsSearch(0, "searchByLess5Days", "", "", "")));

        // The licPolicytool tab lists both policies of that company, whether stored under the
        // short code or the full name.
        String licTab = page.generiPolicyDetailsSearch(0, "", "", "", "", "licPolicytool");
        assertEquals(2, rows(licTab));
        assertTrue(licTab.contains("<h2>LIC Policy Details</h2>"));
        // Filters combine with a tab, and several filter keys can be joined by commas, as with the
        // 10-day and name filters on the life tab.
        assertEquals(1, rows(page.generiPolicyDetailsSearch(0, "searchByLess15Days", "", "", "", "licPolicytool")));
        assertEquals(1, rows(page.generiPolicyDetailsSearch(0, "searchByLess10Days,searchByName", "", "Anil", "", "lifePolicytool")));
        assertEquals(1, rows(page.generiPolicyDetailsSearch(0, "searchByMobile", "", "", "9811122233", "licPolicytool")));
        assertEquals(1, rows(page.generiPolicyDetailsSearch(0, "searchByPolicy", "", "200003", "", "healthPolicytool")));
        // The vehicle tab adds the vehicle name as the last cell of each row.
        String vehicles = page.generiPolicyDetailsSearch(0, "", "", "", "", "vehiclePolicytool");
        assertEquals(1, rows(vehicles));
        assertTrue(vehicles.contains("<td>MH12 AB 1234</td></tr>"));
        assertTrue(page.generiPolicyDetailsSearch(0, "searchByLess30Days", "", "", "", "otherPolicytool").contains("No Records Found !"));
    }

    @Test
    public void aPolicysDetailsOpenTheirEditDialogWhichSavesThem() {
        UserAdminHomeNew.PolicyJsBridge page = signedInHomePage();
        // Shared with one mobile, so the edit below both keeps it and adds another.
        String policyId = addPolicy(page, "111222333", "9876501234");

        // The details view opens first, and pressing OK on it opens the edit dialog.
        page.modeDetails_genericPolicyData(policyId);
        AlertDialog view = latestDialog();
        Map<String, String> shown = details(view);
        assertEquals("111222333", shown.get("Policy Number"));
        assertEquals("Meena Shah", shown.get("Policy Holder Name"));
        // Maturity is the commencement date moved by the 20-year term.
        assertEquals("10/03/2035", shown.get("Maturity Date"));
        pressOk(view);

        AlertDialog edit = latestDialog();
        assertEquals("UPDATE POLICY DETAILS", shadowOf(edit).getTitle().toString());
        List<View> fields = fields(edit);
        // Fields are pre-filled, with the term at index 0 and the premium at 3.
        assertEquals("20", text(fields, 0));
        assertEquals("12000", text(fields, 3));
        type(fields, 0, "25");
        type(fields, 2, "Jeevan Umang");
        // Two mobiles separated by a comma and a space; the saved list drops the space.
        type(fields, 9, "9876501234, 9876509999");
        // Entered as day/month/year and expected back in exyra4 as year, month and day digits.
        type(fields, 11, "15/01/1990");
        type(fields, 12, "Asha Shah");
        type(fields, 13, "400000");
        pressOk(edit);
        assertEquals("Your policy has been update successfully. ", message());

        Cursor policy = row("SELECT * FROM user_policy WHERE policy_id=?", policyId);
        assertEquals("25", column(policy, "policyTerm"));
        assertEquals("Jeevan Umang", column(policy, "policyPlan"));
        // The log names the policy's server id, its number and the account.
        assertEquals(column(policy, "server_policy_id") + " (111222333) of " + EMAIL + " updated", loggedAfter("details of policy"));
        // No share row is left with a negative server id, so both mobiles reached the backend.
        assertEquals("0", value("SELECT count(*) FROM share_policy WHERE server_id LIKE '-%'"));
        assertEquals("9876501234,9876509999", value("SELECT group_concat(mobile_no) FROM share_policy WHERE policy_no='111222333'"));
        assertEquals("400000, Asha Shah, 19900115",
                value("SELECT extra1 || ', ' || exyra3 || ', ' || exyra4 FROM additional_details WHERE policy_no='111222333'"));
    }

    @Test
    public void editingContactsReplacesTheSharedMobilesAndAddress() {
        UserAdminHomeNew.PolicyJsBridge page = signedInHomePage();
        addPolicy(page, "111222333", "");

        // Opened by policy number; its fields are mobiles, address and branch.
        page.edit_main_myAllPolicyDetails("111222333");
        AlertDialog edit = latestDialog();
        List<View> fields = fields(edit);
        // The space inside the first number is removed, so it is stored as ten digits.
        type(fields, 0, "98765 43210, 9000033333");
        type(fields, 1, "12 MG Road, Pune");
        type(fields, 2, "Aundh");
        pressOk(edit);
        assertEquals("Your policy has been update successfully. ", message());
        assertEquals("111222333 of " + EMAIL + " updated", loggedAfter("contacts of policy"));

        Cursor details = row("SELECT * FROM additional_details WHERE policy_no='111222333'");
        assertEquals("Aundh", column(details, "branch_name"));
        assertEquals("12 MG Road, Pune", column(details, "policy_address"));
        // A positive server id shows that the additional-details row reached the backend.
        assertTrue(Integer.parseInt(column(details, "server_id")) > 0);
        assertEquals("9876543210,9000033333", value("SELECT group_concat(mobile_no) FROM share_policy WHERE policy_no='111222333'"));
        assertEquals("0", value("SELECT count(*) FROM share_policy WHERE server_id LIKE '-%'"));
    }

    @Test
    public void recordingAPaymentUpdatesThatPremiumRow() {
        UserAdminHomeNew.PolicyJsBridge page = signedInHomePage();
        String policyId = addPolicy(page, "111222333", "");

        // Opened by local policy_id, with premium and date filled in from the row.
        page.edit_sub_myAllPolicyDetails(policyId);
        AlertDialog edit = latestDialog();
        List<View> fields = fields(edit);
        assertEquals("12000", text(fields, 0));
        assertEquals("10/03/2024", text(fields, 1));
        type(fields, 0, "12500");
        type(fields, 1, "15/03/2024");
        type(fields, 2, "paid late");
        ((RadioGroup) fields.get(3)).check(33333);
        // With the radio id checked above, the row is expected to read Under Process.
        pressOk(edit);
        assertEquals("Your policy has been update successfully, Please check in \"All Policy\" tab or Click on \"Refresh\" button. ", message());

        Cursor policy = row("SELECT * FROM user_policy WHERE policy_id=?", policyId);
        assertEquals("12500", column(policy, "policyPremium"));
        assertEquals("15/03/2024", column(policy, "policyPaymentMonth"));
        assertEquals("Under Process", column(policy, "paymentStatus"));
        // Remarks go to extra2, and extra1 gets the new payment date as year, month and day
        // digits.
        assertEquals("paid late", column(policy, "extra2"));
        assertEquals("20240315", column(policy, "extra1"));
        assertEquals(column(policy, "server_policy_id") + " of " + EMAIL + " updated", loggedAfter("payment of policy"));
    }

    @Test
    public void deletingAPolicyRemovesItHereAndOnTheBackend() {
        UserAdminHomeNew.PolicyJsBridge page = signedInHomePage();
        String policyId = addPolicy(page, "111222333", "");
        String serverId = value("SELECT server_policy_id FROM user_policy WHERE policy_id=?", policyId);

        // Asks for confirmation first, and nothing is deleted until OK is pressed.
        page.delete_sub_myAllPolicyDetails(policyId);
        AlertDialog confirm = latestDialog();
        assertEquals("Are you sure you want to delete this record ?", shadowOf(confirm).getMessage().toString());
        pressOk(confirm);
        assertEquals("Your policy has been delete successfully, Please check in \"All Policy\" tab or Click on \"Refresh\" button.", message());
        assertNull(value("SELECT policy_id FROM user_policy"));
        // The backend log reports one policy deleted, identified by its server id.
        assertEquals("1 of policies " + serverId + " of " + EMAIL, loggedAfter("deleted"));
    }

    @Test
    public void aPolicyTheBackendDoesNotDeleteStaysAndTheUserIsToldSo() {
        UserAdminHomeNew.PolicyJsBridge page = signedInHomePage();
        String policyId = addPolicy(page, "111222333", "");
        // Stopped after the add, so the policy has its server id but the delete request fails.
        backend.stop();

        page.delete_sub_myAllPolicyDetails(policyId);
        pressOk(latestDialog());
        assertEquals("Invalid Data / Something went wrong please try again later!", message());
        // The local row stays.
        assertEquals(policyId, value("SELECT policy_id FROM user_policy"));
    }

    @Test
    public void sumAssuredAndSurvivalBenefitAreSavedAndListed() {
        UserAdminHomeNew.PolicyJsBridge page = signedInHomePage();
        String policyId = addPolicy(page, "111222333", "");

        page.edit_sumAssuredAndSurvivalBenefit(policyId);
        AlertDialog edit = latestDialog();
        List<View> fields = fields(edit);
        // Sum assured and survival benefit, stored in extra1 and exyra2 of additional details.
        type(fields, 0, "350000");
        type(fields, 1, "20000");
        pressOk(edit);
        assertEquals("Your Sum Assured and Survival Benefit has been update successfully. ", message());
        Cursor details = row("SELECT * FROM additional_details WHERE policy_no='111222333'");
        assertEquals("350000", column(details, "extra1"));
        assertEquals("20000", column(details, "exyra2"));
        // The update is answered with success_ and the additional-details server id.
        assertTrue(loggedAfter("POST /myPolicyReminderUpdatesumASAndSB.lic -> 200").endsWith("success_" + column(details, "server_id")));

        // Searched by policy number and listed with "Rs " before each amount.
        String list = page.sumAssuredAndSurvivalBenefit(0, "searchByPolicy", "", "111222333", "");
        assertEquals(1, rows(list));
        assertTrue(list.contains("<td>Meena Shah</td><td>Rs 350000</td><td>Rs 20000</td>"));
        String payments = page.sub_sumAssuredAndSurvivalBenefit(0, 0, "111222333");
        assertEquals(1, rows(payments));
        assertTrue(payments.contains("<td>10/03/2024</td><td>Paid</td><td>Rs 12000</td>"));
    }

    @Test
    public void maturityToolListsPoliciesMaturingInTheYearAndMonth() {
        UserAdminHomeNew.PolicyJsBridge page = homePage();
        // Commencement years 2015, 2015 and 2016 with the fixed 20-year term give maturity in
        // 2035, 2035 and 2036.
        storePolicy(-1, "LIC", "100001", "Anil Mehta", "10/03/2015", "Jeevan Anand", "10/03/2024", "Paid", "Life Policy", "");
        storePolicy(-2, "LIC", "100002", "Sunita Mehta", "05/07/2015", "Jeevan Labh", "05/07/2024", "Not Paid", "Life Policy", "");
        storePolicy(-3, "LIC", "100003", "Vikas Rao", "01/01/2016", "Jeevan Labh", "01/01/2024", "Paid", "Life Policy", "");

        // Month "0" takes the whole year, so two policies are listed. The heading spans two years
        // on each side of the chosen year, and the chart counts 2 in 2035 and 1 in 2036.
        String year = page.maturityPolicytool(0, "2035", "0");
        assertEquals(2, rows(year));
        assertTrue(year.contains("<td>Anil Mehta</td><td>10/03/2035</td>"));
        assertTrue(year.contains("<h3>2033 to 2037 Years</h3>"));
        assertTrue(year.contains("{name: 2035,  y: 2,   drilldown: 2035  },{name: 2036,  y: 1,"));

        // Month 3 keeps only the policy maturing in March, while the month chart still counts both
        // March and July.
        String march = page.maturityPolicytool(0, "2035", "3");
        assertEquals(1, rows(march));
        assertTrue(march.contains("Anil Mehta"));
        assertTrue(march.contains("name: 'March',  y: 1,") && march.contains("name: 'July',  y: 1,"));

        // Payments of the Not Paid policy show 0 paid, 1 not paid, 0 under process and 20
        // remaining, because only paid and under-process rows are taken from the term.
        String payments = page.sub_maturityPolicytool(0, 0, "100002", "2035", "7");
        assertEquals(1, rows(payments));
        assertTrue(payments.contains("<td>05/07/2024</td><td>Not Paid</td>"));
        assertTrue(payments.contains("id=\"matMonth\" value=\"7\""));
        assertTrue(payments.contains("<td>0</td><td>1</td><td>0</td><td>20</td>"));
    }

    @Test
    public void maturityToolWithNoMonthListsTheWholeYear() {
        UserAdminHomeNew.PolicyJsBridge page = homePage();
        storePolicy(-1, "LIC", "100001", "Anil Mehta", "10/03/2015", "Jeevan Anand", "10/03/2024", "Paid", "Life Policy", "");
        storePolicy(-2, "LIC", "100002", "Sunita Mehta", "05/07/2015", "Jeevan Labh", "05/07/2024", "Not Paid", "Life Policy", "");

        // A null month is expected to list the same policies as "0".
        assertEquals(2, rows(page.maturityPolicytool(0, "2035", null)));
    }

    @Test
    public void reportCountsPoliciesPerPlan() {
        UserAdminHomeNew.PolicyJsBridge page = homePage();
        // Two rows of one policy number, plus another policy of the same plan under the full
        // company name, yet the plan counts 2: each policy number counts once, and both company
        // spellings fall under the short code.
        storePolicy(-1, "LIC", "100001", "Anil Mehta", "10/03/2015", "Jeevan Labh", "10/03/2024", "Paid", "Life Policy", "");
        storePolicy(-2, "LIC", "100001", "Anil Mehta", "10/03/2015", "Jeevan Labh", "10/03/2025", "Paid", "Life Policy", "");
        storePolicy(-3, LIC, "100002", "Sunita Mehta", "05/07/2015", "Jeevan Labh", "05/07/2024", "Paid", "Life Policy", "");
        storePolicy(-4, "HDFC", "200003", "Vikas Rao", "01/01/2016", "Gold Plan", "01/01/2024", "Paid", "Life Policy", "");

        // The first slice is drawn sliced and selected, and the list ends with the other company's
        // plan.
        assertTrue(page.getMyReportData().contains(
                "{name: 'LIC Plan Jeevan Labh',y: 2,sliced: true,selected: true},{name: 'HDFC Gold Plan',y: 1,}</pre>"));
    }
}
