/*
 * Drives the home page's JavaScript bridge against the backend provided by BackendTestBase,
 * calling each bridge method as the page script would and pressing dialog buttons as a user would.
 * Helpers simulate a fresh phone, store a policy the way the offline add form does, run one whole
 * sync poll cycle while waiting for the threads it starts, and read single values back with SQL.
 * The main test chains these: an agent's offline policy is uploaded, pulled down by the customer
 * it is shared with on a fresh phone, then pulled back by the agent on another. Other tests cover
 * agent links, profile, notifications, quotas, version offers and a backend that refuses an
 * unknown account.
 */
package com.nortanor.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.nortanor.www.services.MyFirebaseMessagingService;
import com.nortanor.www.util.ApiUtils;
import com.nortanor.www.util.AppState;
import com.nortanor.www.util.ITETRSystem;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Sync, agent links and the home page's small services (issue 7), each started where the app
 * starts it: the bridge method as the page's script calls it, the dialog button the user presses.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncAndServicesTest extends BackendTestBase {

    private static final String AGENT_EMAIL = "ravi.kumar@gmail.com";
    private static final String AGENT_MOBILE = "9123456780";
    /**
     * The customer's mobile is the one the offline policy is shared with, so a customer who
     * registers with it is the one whose sync pulls that policy down.
     */
    private static final String CUSTOMER_MOBILE = "9876501234";
    private static final String POLICY = "P-501";

    // ---------------------------------------------------------------- helpers

    private void signInAgent() {
        // The last argument selects the agent role button on the registration form; customer
        // sign-ups pass radio_role_customer instead.
        registerAndSignIn("Ravi Kumar", AGENT_EMAIL, "4321", AGENT_MOBILE, R.id.radio_role_agent);
    }

    /** A fresh install on another phone: an empty database and nobody signed in. */
    private static void newDevice() {
        // Deleting info.db and clearing the signed-in email and device id means the next sign-in
        // and sync start with nothing local, so any policy found afterwards had to come from the
        // backend.
        RuntimeEnvironment.getApplication().deleteDatabase("info.db");
        AppState.userEmail = null;
        ITETRSystem.deviceId = null;
    }

    /**
     * A policy added on this phone while offline, kept as the app's add form keeps it: the policy,
     * the customer's mobile it is shared with and its details, each under a negative id.
     */
    private static void addPolicyOffline() {
        Application app = RuntimeEnvironment.getApplication();
        String now = ApiUtils.currentTimestamp();
        // A separate PolicyDatabase is made for each call; each opens the same info.db. The policy
        // row takes its id from getNextOfflinePolicyId, which the sync test later expects to be
        // replaced by a positive server id.
        new PolicyDatabase(app).insertUserPolicyDetails(new PolicyDatabase(app).getNextOfflinePolicyId(), "LIC", POLICY,
                "Meena Shah", "10/03/2015", "20", "Jeevan Anand", "Yly", "12000", "10/03/2024", "Paid", "on time", "15",
                "R-77", "", "Life Policy");
        // The share and details rows are linked to the policy by its number, not its id, and both
        // carry the same timestamp.
        new PolicyDatabase(app).saveSharePolicy(new PolicyDatabase(app).generateRandomId(), CUSTOMER_MOBILE, POLICY, now);
        new PolicyDatabase(app).saveAdditionalDetailsComplete(new PolicyDatabase(app).generateRandomId(), POLICY, "Andheri",
                "12 MG Road", now, "500000", "25000", "Raj Shah", "02/05/1980");
    }

    /**
     * The page's sync poll: the first poll starts the job, whose threads are waited for; returns
     * what the next poll shows, then tells the bridge the page is done with it.
     */
    private static String sync(UserAdminHomeNew.PolicyJsBridge page) throws InterruptedException {
        // Reporting completed first, as the page does when it is finished with a poll, leaves no
        // earlier result in place, so the empty poll that follows starts a new job.
        page.serverSyncStatus("completed");
        // Threads alive before the job starts are recorded so only threads started after this
        // point are waited for.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        page.serverSyncStatus("");
        Set<Thread> joined = new HashSet<>();
        // A pass over all threads joins each new non-daemon thread once, since joined.add is false
        // for one already joined; another pass follows whenever a join happened because a finished
        // thread may have started more. The loop ends on the first pass that finds nothing new.
        for (boolean more = true; more; ) {
            more = false;
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (!before.contains(thread) && !thread.isDaemon() && joined.add(thread)) {
                    // Each join is bounded at 30 s; a thread still running then is not joined
                    // again, so the loop still ends.
                    thread.join(30000);
                    more = true;
                }
            }
        }
        // Polled after the job's threads have ended, this returns its outcome: success, a comma
        // and the newest version the backend reports, or text starting with refused: when the
        // backend turns the account down.
        String status = page.serverSyncStatus("");
        // Reports completed so the page state is cleared for the next sync call.
        page.serverSyncStatus("completed");
        return status;
    }

    /**
     * Returns the first column of the first row as a string, even for count(*) or integer columns,
     * or null when the query yields no rows; the cursor and database are closed by
     * try-with-resources.
     */
    private static String value(String sql, String... args) {
        try (SQLiteDatabase db = new PolicyDatabase(RuntimeEnvironment.getApplication()).getReadableDatabase();
                Cursor cursor = db.rawQuery(sql, args)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    private static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    private static int count(String text, String part) {
        // The part is a regex, hence the escaped parenthesis in the alert tests. The -1 limit
        // keeps trailing empty strings, so a match at the very end counts: splitting a<x>b<x> on
        // <x> gives a, b and an empty string, three pieces, so two matches.
        return text.split(part, -1).length - 1;
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void syncUploadsOfflineRowsAndBringsTheSharedPolicyToTheCustomerAndBackToTheAgent() throws Exception {
        signInAgent();
        addPolicyOffline();
        // With nothing but this agent's data on the backend, the newest version it reports is the
        // one this app sends.
        assertEquals("success," + AppState.appVersion, sync(homePage()));
        String policyId = value("SELECT server_policy_id FROM user_policy WHERE policyNo=?", POLICY);
        // The id is also the failure message, so a non-positive value shows what was read; a
        // positive server id shows the upload replaced the offline id.
        assertTrue(policyId, Integer.parseInt(policyId) > 0);
        assertTrue(Integer.parseInt(value("SELECT server_id FROM share_policy WHERE policy_no=?", POLICY)) > 0);
        assertTrue(Integer.parseInt(value("SELECT server_id FROM additional_details WHERE policy_no=?", POLICY)) > 0);

        // The customer, on her own phone, gets the policy the agent shared with her mobile.
        newDevice();
        // Signing up with the mobile the policy was shared with is what gives this account the
        // agent's policy.
        registerAndSignIn("Meena Shah", "meena.shah@gmail.com", "1357", CUSTOMER_MOBILE, R.id.radio_role_customer);
        assertEquals("success," + AppState.appVersion, sync(homePage()));
        // The downloaded row carries the same server id the agent's upload received, not a new
        // local one.
        assertEquals(policyId, value("SELECT server_policy_id FROM user_policy WHERE policyNo=?", POLICY));
        assertEquals("Jeevan Anand", value("SELECT policyPlan FROM user_policy WHERE policyNo=?", POLICY));
        assertEquals(CUSTOMER_MOBILE, value("SELECT mobile_no FROM share_policy WHERE policy_no=?", POLICY));
        // extra1 holds the first amount passed to saveAdditionalDetailsComplete.
        assertEquals("500000", value("SELECT extra1 FROM additional_details WHERE policy_no=?", POLICY));

        // The agent on a new phone gets his own policy back, once.
        newDevice();
        signInAgent();
        // The same bridge is synced twice so the second download meets rows the first one already
        // stored.
        UserAdminHomeNew.PolicyJsBridge page = homePage();
        sync(page);
        sync(page);
        // One row for the server id means a repeated sync does not insert the policy again.
        assertEquals("1", value("SELECT count(*) FROM user_policy WHERE server_policy_id=?", policyId));
        assertEquals("Andheri", value("SELECT branch_name FROM additional_details WHERE policy_no=?", POLICY));
    }

    @Test
    public void agentWhoSharedAPolicyIsListedUntilTheCustomerRemovesHim() throws Exception {
        signInAgent();
        addPolicyOffline();
        sync(homePage());
        newDevice();
        registerAndSignIn("Meena Shah", "meena.shah@gmail.com", "1357", CUSTOMER_MOBILE, R.id.radio_role_customer);
        UserAdminHomeNew.PolicyJsBridge page = homePage();

        // The customer's link list names the agent who shared a policy with her mobile, with the
        // mobile shown after +91-.
        String agents = page.agentlinktool();
        assertTrue(agents, agents.contains("Ravi Kumar") && agents.contains("+91-" + AGENT_MOBILE) && agents.contains(AGENT_EMAIL));
        page.link_agent_steps_alert();
        assertEquals("Agent Link Steps !", shadowOf(latestDialog()).getTitle().toString());
        assertTrue(message(latestDialog()).contains("Step 2 : Add mobile number to all your policy by your agent."));

        // The confirmation text shows the name in upper case; nothing is removed until OK is
        // pressed.
        page.delete_AgentLinkProfile(AGENT_MOBILE, "Ravi Kumar");
        AlertDialog confirm = latestDialog();
        assertEquals("Are you sure you want to delete [ +91-" + AGENT_MOBILE + " , RAVI KUMAR ] agent profile and do not want"
                + " any updates from this agent ?", message(confirm));
        pressOk(confirm);
        AlertDialog removed = latestDialog();
        assertEquals("Your agent link has been successfully removed, you will no longer receive any updates from this agent.",
                message(removed));
        // No row left in agent_link_data, so value returns null.
        assertNull(value("SELECT name FROM agent_link_data"));
        pressOk(removed);
        // Dismissing the success dialog reloads the link list in the page through a script call
        // that carries the removed mobile.
        assertEquals("javascript:refreshAgentLinkToolPage('" + AGENT_MOBILE + "');",
                shadowOf(page.webView).getLastLoadedUrl());
        assertFalse(page.agentlinktool().contains("Ravi Kumar"));
    }

    @Test
    public void aServerUpdateWhosePaymentMonthIsMonthAndYearIsApplied() {
        PolicyDatabase database = new PolicyDatabase(RuntimeEnvironment.getApplication());
        // 41 is stored as the server policy id, which the update call and the check below look the
        // row up by.
        database.insertUserPolicyDetails(41, "LIC", POLICY, "Meena Shah", "10/03/2015", "20", "Jeevan Anand", "Yly",
                "12000", "03/2024", "Due", "", "15", "R-77", "", "Life Policy");
        // A due list's FUP is a month and year.
        database.saveUpdatePolicyDetails(41, "03/2025", "12540", "Paid", "paid at the branch", "2025-03-05 10:00:00");
        // Three columns are joined in one string so one assert checks that the month-and-year
        // payment month, the premium and the status were all applied.
        assertEquals("03/2025 12540 Paid", value("SELECT policyPaymentMonth || ' ' || policyPremium || ' ' || paymentStatus"
                + " FROM user_policy WHERE server_policy_id=41"));
    }

    @Test
    public void deliveredNotificationsArePagedNewestFirstAndSummedUpForTheBanner() {
        for (int i = 1; i <= 6; i++) {
            // Each start of the messaging service with a title and message stores one
            // notification, as a push delivery would; six make a full page of five plus one.
            Intent delivery = new Intent(RuntimeEnvironment.getApplication(), MyFirebaseMessagingService.class)
                    .putExtra("title", "Premium due").putExtra("message", "Message " + i);
            Robolectric.buildService(MyFirebaseMessagingService.class, delivery).create().startCommand(0, 1);
        }
        UserAdminHomeNew.PolicyJsBridge page = homePage();
        String first = page.getMyNotificationData(0);
        // A page holds five rows, numbered from 1 and newest first, so Message 6 leads the first
        // page.
        assertEquals(5, count(first, "<tr><td>"));
        assertTrue(first.contains("<tr><td>1</td><td>Message 6</td>"));
        // On the first page the previous link is hidden and points at offset 0 while the next link
        // is shown with offset 5; on the second page these are reversed.
        assertTrue(first.contains("style=\"display:none\" onclick=\"notifications(0)"));
        assertTrue(first.contains("style=\"display:block\" onclick=\"notifications(5)"));
        String second = page.getMyNotificationData(5);
        assertEquals(1, count(second, "<tr><td>"));
        assertTrue(second.contains("<tr><td>6</td><td>Message 1</td>"));
        assertTrue(second.contains("style=\"display:block\" onclick=\"notifications(0)"));
        assertTrue(second.contains("style=\"display:none\" onclick=\"notifications(5)"));

        String banner = page.getNotification_Message();
        // matches needs the whole string, so the banner must begin with the sync text, a
        // yyyy-mm-dd date and the newest message, and end with the oldest one.
        assertTrue(banner, banner.matches("Successfully data sync from server  , Notification :- \\d{4}-\\d\\d-\\d\\d , Message 6,"
                + ".* , Message 1"));
    }

    @Test
    public void profileShowsTheAccountKeepsANewPhotoAndMakesTheMissingRole() {
        signInAgent();
        UserAdminHomeNew.PolicyJsBridge page = homePage();
        String profile = page.getMyProfileData();
        // Every cell the profile page must show: account fields, the phone model, the current role
        // and the switch to the other role, the default picture, and the backend address with its
        // port.
        for (String shown : new String[]{"<td>Ravi Kumar</td>", "<td>" + AGENT_MOBILE + "</td>", "<td>" + AGENT_EMAIL + "</td>",
                "<td>" + android.os.Build.MODEL + "</td>", "<td>Account for Agent portal</td>", "Switch to Account for Customer portal",
                "./assest/image/profile_default_image.png", "<td>http://127.0.0.1:" + backend.port() + "</td>"}) {
            assertTrue(shown + " in " + profile, profile.contains(shown));
        }
        // A reply that starts with success, followed by a base64 image, is stored and then shown
        // as a JPEG data URI in place of the default picture.
        assertTrue(page.updateProfileImage("success,QUJDRA=="));
        assertEquals("Successfully update your profile image.", ShadowToast.getTextOfLatestToast());
        assertTrue(page.getMyProfileData().contains("src=\"data:image/jpeg;base64,QUJDRA==\""));
        // Any other reply returns false and is shown as a toast word for word.
        assertFalse(page.updateProfileImage("Picture too large"));
        assertEquals("Picture too large", ShadowToast.getTextOfLatestToast());

        // A database from before role_manage existed: the page shows "--" and makes a customer row.
        new PolicyDatabase(page.activity).executeSql("DROP TABLE role_manage");
        // With role_manage gone the role cell reads --, and the same call recreates the table with
        // a customer row.
        assertTrue(page.getMyProfileData().contains("<td>--</td>"));
        assertEquals("Account for Customer portal", value("SELECT role FROM role_manage"));
        // The switch offers the role the account does not hold, which is now the agent portal.
        assertTrue(page.getMyProfileData().contains("Switch to Account for Agent portal"));
    }

    @Test
    public void feedbackAndQueryAreSentThenKeptAndListed() {
        signInAgent();
        UserAdminHomeNew.PolicyJsBridge page = homePage();
        // The first argument is the list offset; the returned list starts at row 1 and the
        // ampersand comes back unescaped.
        String feedback = page.showFeedbcakFormTool(0, "Reminders help me & my clients");
        assertEquals("Your feedback has been submitted successfully, Please wait for the response in the notification section.",
                message(latestDialog()));
        // The backend logged the same text under the sender's email, so the message reached it
        // before it was kept in user_feedback.
        assertEquals("Reminders help me & my clients", loggedAfter("feedback from " + AGENT_EMAIL + ":"));
        assertEquals("Reminders help me & my clients", value("SELECT message FROM user_feedback"));
        assertTrue(feedback.contains("<tr><td>1</td><td>Reminders help me & my clients</td>"));

        String query = page.showQueryFormTool(0, "How do I renew a policy?");
        assertEquals("Your query has been submitted successfully, Please wait for the response in the notification section.",
                message(latestDialog()));
        assertEquals("How do I renew a policy?", loggedAfter("query from " + AGENT_EMAIL + ":"));
        assertTrue(query.contains("<tr><td>1</td><td>How do I renew a policy?</td>"));
    }

    @Test
    public void alertSettingsStartOnAndKeepAChange() {
        signInAgent();
        UserAdminHomeNew.PolicyJsBridge page = homePage();
        // All eight alert checkboxes start checked.
        assertEquals(8, count(page.myAlertSettingConfiguration("", ""), "this\\)\" checked>"));
        // Setting NOTIFYBYSMS to 0 unchecks only that box, leaving seven checked.
        String changed = page.myAlertSettingConfiguration("NOTIFYBYSMS", "0");
        assertEquals(7, count(changed, "this\\)\" checked>"));
        assertTrue(changed.contains("setAlert('NOTIFYBYSMS', this)\" >"));
        // Empty arguments only read the settings, and they come back as changed, so the change was
        // kept.
        assertEquals(changed, page.myAlertSettingConfiguration("", ""));
    }

    @Test
    public void quotasCountWhatTheBackendSentToTheAccount() {
        signInAgent();   // the activation key is one text message
        Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.forgotpin).performClick();   // one mail
        UserAdminHomeNew.PolicyJsBridge page = homePage();
        // Cells read total 100, used 1, left 99, the left value being the total minus the used
        // one; no notification was pushed, so that quota shows 0 used.
        assertTrue(page.mySMSQuotaStatus().contains("<td>100</td><td>1</td><td>99</td>"));
        assertTrue(page.myEmailQuotaStatus().contains("<td>100</td><td>1</td><td>99</td>"));
        assertTrue(page.myNotificationQuotaStatus().contains("<td>100</td><td>0</td><td>100</td>"));
    }

    @Test
    public void aNewerVersionIsOfferedAndUpdateOpensTheAppsStorePage() throws Exception {
        // The agent's other phone already runs 2.0; the sync reply names the newest version.
        signInAgent();
        // Syncing while reporting 2.0 makes the backend know 2.0 as the newest version; the app
        // then goes back to 1.0.
        AppState.appVersion = "2.0";
        sync(homePage());
        AppState.appVersion = "1.0";
        newDevice();
        registerAndSignIn("Meena Shah", "meena.shah@gmail.com", "1357", CUSTOMER_MOBILE, R.id.radio_role_customer);
        UserAdminHomeNew.PolicyJsBridge page = homePage();
        AlertDialog before = latestDialog();
        // Neither the running version nor the page's undefined placeholder shows a dialog, so the
        // latest dialog is still the earlier one.
        page.newVersionAvailable(AppState.appVersion);
        page.newVersionAvailable("undefined");
        assertSame(before, latestDialog());

        String status = sync(page);
        assertEquals("success,2.0", status);
        // The version after the comma in the sync status is what the page passes on.
        page.newVersionAvailable(status.split(",")[1]);
        AlertDialog offer = latestDialog();
        assertEquals("New update available!", shadowOf(offer).getTitle().toString());
        assertTrue(message(offer).startsWith("Update 2.0 is available to download."));
        pressOk(offer);
        // OK opens the store page for this app's package through a market URI.
        Intent store = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=com.nortanor.www"), store.getData());
    }

    @Test
    public void smallBridgeCallsShowTheirDialogsAndHandTheirResults() {
        UserAdminHomeNew.PolicyJsBridge page = homePage();
        // Kind 0 gives the Information title and kind 1 the Error title; the message is shown as
        // passed.
        page.Generic_ALERT("Saved.", 0);
        assertEquals("Information !", shadowOf(latestDialog()).getTitle().toString());
        page.Generic_ALERT("Not saved.", 1);
        assertEquals("Error !", shadowOf(latestDialog()).getTitle().toString());
        assertEquals("Not saved.", message(latestDialog()));

        page.showProcessingLoader();
        Dialog loader = ShadowDialog.getLatestDialog();
        assertTrue(loader.isShowing());
        page.stopProcessingLoader();
        assertFalse(loader.isShowing());

        page.commingSoonModule();
        assertEquals("This functionality is not available right now. Please try again later..", message(latestDialog()));

        page.add_delete_policy_message_sub_myAllPolicyDataSearch();
        AlertDialog help = latestDialog();
        assertTrue(message(help).startsWith("The functionality of the policy link by Delete / Add depends on the policy mobile number."));
        // The negative button of the help dialog sends the page to the policy section through a
        // script call.
        press(help, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("javascript:go_to_policy_section('true');", shadowOf(page.webView).getLastLoadedUrl());
    }

    @Test
    public void aBackendThatDoesNotKnowTheAccountRefusesAndTheDeviceKeepsItsData() throws Exception {
        // No one signs in here, so the backend does not know the account these rows belong to.
        addPolicyOffline();
        PolicyDatabase database = new PolicyDatabase(RuntimeEnvironment.getApplication());
        database.saveAgentLink("Ravi Kumar", AGENT_EMAIL, AGENT_MOBILE);
        UserAdminHomeNew.PolicyJsBridge page = homePage();

        String status = sync(page);
        assertTrue(status, status.startsWith("refused: ") && !status.contains("success"));
        // A refused sync leaves every offline row pending, one each of policy, share and details,
        // so a later sync can upload them again.
        assertEquals(1, database.getCountPendingUserPolicyOffline());
        assertEquals(1, database.getCountPendingSharePolicyOffline());
        assertEquals(1, database.getCountPendingAdditionalDetailsOffline());

        page.showFeedbcakFormTool(0, "Hello");
        // A refused feedback is shown as a toast and nothing is stored locally.
        assertEquals("Something went wrong, Please try again later....", ShadowToast.getTextOfLatestToast());
        assertNull(value("SELECT message FROM user_feedback"));

        page.delete_AgentLinkProfile(AGENT_MOBILE, "Ravi Kumar");
        pressOk(latestDialog());
        // The refused removal shows an error and the agent link row stays.
        assertEquals("Invalid Data / Something went wrong please try again later!", message(latestDialog()));
        assertEquals("Ravi Kumar", value("SELECT name FROM agent_link_data"));

        // An unknown account's quotas read zero across all three cells.
        assertTrue(page.mySMSQuotaStatus().contains("<td>0</td><td>0</td><td>0</td>"));
    }
}
