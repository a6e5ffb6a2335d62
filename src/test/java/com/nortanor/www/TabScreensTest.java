/*
 * Drives tabs 0 to 3 of UserTabActivity under Robolectric against the backend that BackendTestBase
 * sets up, mostly after a sign-in through the app's own screens. The tab helper sets
 * AppState.tabToOpen, builds UserTabActivity with a device's extras and drains the main looper. It
 * then reads the screen that the TabHostWithScreens shadow built for the current tab. That shadow
 * is what makes tab content exist at all: it adds an indicator for each tab and builds a tab's
 * activity from its intent the first time the tab becomes current. The @After hook interrupts any
 * thread still running BarcodeTimeoutRunnable.
 */
package com.nortanor.www;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.nortanor.www.util.ApiUtils;
import com.nortanor.www.util.AppState;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowWebView;

/**
 * The tab screens (issue 11): UserTabActivity started as the host starts it, with the extras
 * fullname, email and userBase64Image that NotificationList.navigateToHome sends, then each tab's
 * screen started from the intent its tab holds, as the TabHost of a device starts it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TabScreensTest.TabHostWithScreens.class)
public class TabScreensTest extends BackendTestBase {

    /**
     * The host's TabHost keeps each tab but adds no indicator to the TabWidget and starts no
     * screen. A device's TabHost adds one indicator a tab (UserTabActivity.styleTabs colours
     * them) and starts a tab's screen from its intent when the tab is first shown; the first tab
     * added is shown at once.
     */
    @Implements(TabHost.class)
    public static class TabHostWithScreens extends ShadowTabHost {
        /**
         * Keyed by tab tag. showScreen fills it with computeIfAbsent, so a tab's activity is built
         * once, and returning to that tab reuses the instance instead of running its setup again.
         * The map is package-private so tab() can read it through Shadow.extract.
         */
        final Map<String, Activity> screens = new HashMap<>();
        /**
         * Counts the tabs added through this shadow. setCurrentTab uses it as the bound, so only
         * indexes 0 to tabCount-1 reach the parent.
         */
        private int tabCount;

        @Implementation
        @Override
        protected void addTab(TabHost.TabSpec spec) {
            super.addTab(spec);
            // Adds one child view for each tab, so the TabWidget has an entry at every index that
            // code walking its children may ask for.
            getTabWidget().addView(new View(getTabWidget().getContext()));
            // The pre-increment raises tabCount from 0 to 1 on the first add, and that tab's
            // screen starts at once. Later adds only count, so their screens wait until
            // setCurrentTab selects them.
            if (++tabCount == 1) {
                showScreen();
            }
        }

        @Implementation
        @Override
        protected void setCurrentTab(int index) {
            // With three tabs added, setCurrentTab(3) or setCurrentTab(-1) does nothing, and no
            // screen lookup runs for a tab that does not exist.
            if (index >= 0 && index < tabCount) {
                super.setCurrentTab(index);
                showScreen();
            }
        }

        private void showScreen() {
            // The spec's shadow gives back the content intent the tab was created with. Its
            // component must name an Activity class on the test classpath.
            ShadowTabHost.ShadowTabSpec spec = Shadow.extract(getCurrentTabSpec());
            Intent intent = spec.getContentAsIntent();
            // setup() runs the new screen through its lifecycle up to visible. It runs only when
            // the tag has no screen yet.
            screens.computeIfAbsent(getCurrentTabTag(), tag -> Robolectric.buildActivity(
                    activityClass(intent), intent).setup().get());
        }

        private static Class<? extends Activity> activityClass(Intent intent) {
            try {
                // An unknown class name is rethrown unchecked, so addTab and setCurrentTab need
                // not declare it. A class that is not an Activity fails in asSubclass with
                // ClassCastException.
                return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * The same address is used by signIn, the tab extras and the checks on messages and logs, so
     * all of them refer to one account.
     */
    private static final String EMAIL = "neha.joshi@gmail.com";

    /** Registers and activates through the app's screens, then signs in after a restart of the app. */
    private void signIn() {
        // The mobile number given here is the one settingsTabShowsTheSignedInAccount later expects
        // in txtmobile_reg.
        registerAndSignIn("Neha Joshi", EMAIL, "2468", "9123456780", R.id.radio_role_agent);
    }

    /** Starts the tab screens with the extras navigateToHome sends and returns the screen of the tab. */
    private static <T extends Activity> T tab(int index, Class<T> screen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserTabActivity.class)
                .putExtra("fullname", "Neha Joshi").putExtra("email", EMAIL).putExtra("userBase64Image", AppState.profileImage);
        // This must be set before the activity is built, because the tab that is current after
        // setup decides which screen is returned.
        AppState.tabToOpen = index;
        TabHost tabs = Robolectric.buildActivity(UserTabActivity.class, intent).setup().get().getTabHost();
        // Runs the work posted to the main thread during setup before the current tab tag is read.
        shadowOf(Looper.getMainLooper()).idle();
        TabHostWithScreens host = Shadow.extract(tabs);
        // Returns null if no screen was built for the current tag. The cast throws if that tab's
        // screen is of another class than the one asked for.
        return screen.cast(host.screens.get(tabs.getCurrentTabTag()));
    }

    /**
     * Ends the countdown the scan button starts on AsyncTask's pool, as an interrupt ends it,
     * so that it switches no tab in a later test.
     */
    @After
    public void endTheScanCountdown() throws InterruptedException {
        // Any live thread with a BarcodeTimeoutRunnable frame on its stack is treated as the
        // countdown.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (runsCountdown(thread)) {
                thread.interrupt();
                // Polls every 10 ms. When i reaches 100, after about one second of sleeps, the
                // test fails instead of waiting forever.
                for (int i = 0; runsCountdown(thread); i++) {
                    if (i == 100) {
                        fail("The scan countdown still runs 1 s after an interrupt");
                    }
                    Thread.sleep(10);
                }
            }
        }
    }

    private static boolean runsCountdown(Thread thread) {
        // A thread that has already ended reports an empty stack, so the loop finds nothing and
        // the method returns false.
        for (StackTraceElement frame : thread.getStackTrace()) {
            if (frame.getClassName().equals(BarcodeTimeoutRunnable.class.getName())) {
                return true;
            }
        }
        return false;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Fills the home tab's add-policy dialog, picking the commencement date, and submits it. */
    private static void addPolicy(UserHome home, String policyNo) {
        home.findViewById(R.id.addPolicyInputDialog).performClick();
        AlertDialog form = latestDialog();
        ((EditText) form.findViewById(R.id.userInputDialog)).setText(policyNo);
        ((EditText) form.findViewById(R.id.userInsuranceCompanyDialog)).setText("LIC");
        ((EditText) form.findViewById(R.id.policyHolderNameDialog)).setText("Meena Shah");
        ((EditText) form.findViewById(R.id.policyTermDialog)).setText("20");
        ((EditText) form.findViewById(R.id.policyPlanDialog)).setText("Jeevan Anand");
        ((RadioGroup) form.findViewById(R.id.radio_mode_group_id)).check(R.id.radio_mode_qly);
        ((EditText) form.findViewById(R.id.policyPremiumDialog)).setText("3000");
        // Giving the date field focus, rather than clicking it, goes through the focus path to the
        // DatePickerDialog. The click path has its own test below.
        form.findViewById(R.id.policyDOCDialog).requestFocus();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so 2 is March, and the row stores it as 10-3-2015.
        picker.updateDate(2015, 2, 10);
        press(picker, DialogInterface.BUTTON_POSITIVE);
        // The date is confirmed first, so the field holds it when the form is submitted.
        pressOk(form);
    }

    @Test
    public void homeTabWelcomesShowsTheMessagesAndAddsAPolicy() throws InterruptedException {
        signIn();
        List<Runnable> background = new ArrayList<>();
        // Queues the AsyncTask work started during tab setup instead of running it. The executor
        // is then set back to run inline, so later tasks in this test, such as adding the policy,
        // finish before the next line runs.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        UserHome home = tab(0, UserHome.class);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The messages arrive once the screen is drawn, on the task's worker thread as on a device.
        for (Runnable work : background) {
            onThreadOfItsOwn(work);
        }
        // Delivers the results that the worker threads posted back to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Welcome , Neha Joshi", text(home, R.id.userWelcomeMessage));
        assertEquals(2, ((ViewGroup) home.findViewById(R.id.indicator)).getChildCount());
        assertTrue(text(home, R.id.ad_banner_text).contains("Account " + EMAIL + " of Neha Joshi registered."));
        assertTrue(((TextView) home.findViewById(R.id.ad_banner_text)).getMovementMethod() instanceof LinkMovementMethod);
        // Both permissions are expected in one request, camera first.
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(home).getLastRequestedPermission().requestedPermissions);

        addPolicy(home, "P-501");
        assertTrue(shadowOf(latestDialog()).getMessage().toString().startsWith("Your policy has been add successfully"));
        Cursor row = new PolicyDatabase(home).getReadableDatabase().rawQuery(
                "SELECT server_policy_id, doc, policyMode, policyPremium FROM user_policy WHERE policyNo=?", new String[]{"P-501"});
        row.moveToFirst();
        // A positive server_policy_id shows that the backend assigned the policy an id before the
        // row was saved.
        assertTrue(row.getInt(0) > 0);
        // The three columns are joined into one string, so a failure shows all of them at once.
        assertEquals("10-3-2015 Qly 3000", row.getString(1) + " " + row.getString(2) + " " + row.getString(3));

        // Reloads the messages, so the entry for the policy just added now appears in the banner
        // text.
        home.findViewById(R.id.refreshLatestUpdates).performClick();
        String messages = text(home, R.id.ad_banner_text);
        assertTrue(messages, messages.contains("Policy P-501 of Meena Shah (LIC) added."));
        assertTrue(messages.contains("----------"));
    }

    @Test
    public void tappingTheAddPolicyFormsDateOpensTheDatePicker() {
        // Built on its own, without a sign-in or a tab host, because only the click that opens the
        // picker is checked.
        UserHome home = Robolectric.buildActivity(UserHome.class).setup().get();
        home.findViewById(R.id.addPolicyInputDialog).performClick();
        latestDialog().findViewById(R.id.policyDOCDialog).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
    }

    @Test
    public void homeTabStopsSlidingItsBannersWhenClosed() throws InterruptedException {
        // Threads that existed before setup are left out, so only a Timer thread started by the
        // home screen is counted. java.util.Timer names its threads "Timer-" followed by a number.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<UserHome> home = Robolectric.buildActivity(UserHome.class).setup();
        List<Thread> timers = new ArrayList<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread) && thread.getName().startsWith("Timer-")) {
                timers.add(thread);
            }
        }
        assertEquals(1, timers.size());
        home.destroy();
        // Waits up to one second. A thread still alive after that means destroy did not stop the
        // banner timer.
        timers.get(0).join(1000);
        assertFalse(timers.get(0).isAlive());
    }

    @Test
    public void policyTabShowsTheSelectedPolicyAndDownloadsItsPdf() throws Exception {
        signIn();
        addPolicy(tab(0, UserHome.class), "P-502");
        // A new UserTabActivity is built for tab 1. Spinner position 1 must hold the policy added
        // through tab 0.
        PolicyDetails details = tab(1, PolicyDetails.class);
        Spinner spinner = (Spinner) details.findViewById(R.id.spinnerCustom);
        assertEquals("P-502", spinner.getItemAtPosition(1));
        spinner.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();

        ShadowWebView web = shadowOf((WebView) details.findViewById(R.id.webviewPolicyDetails));
        // Fetches the URL the WebView last loaded directly, so the test can inspect the page
        // content.
        String page = ApiUtils.httpGet(web.getLastLoadedUrl());
        assertTrue(page, page.contains("Meena Shah") && page.contains("Jeevan Anand"));
        // (?s) lets . span newlines, and the greedy leading .* means the last href in the page is
        // captured. If the page has no href, replaceAll returns the whole page unchanged.
        String pdfLink = page.replaceAll("(?s).*href=\"([^\"]+)\".*", "$1");
        // Calls the download listener the screen registered, as a tap on the PDF link would.
        web.getDownloadListener().onDownloadStart(pdfLink, "", "", "application/pdf", 0);
        assertTrue(shadowOf(latestDialog()).getMessage().toString().startsWith("Your file a password-protected PDF."));
        DownloadManager downloads = (DownloadManager) details.getSystemService(Context.DOWNLOAD_SERVICE);
        String url = shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString();
        // The request URL is the link plus &requestType=mobile, so the link must already carry a
        // query string.
        assertEquals(pdfLink + "&requestType=mobile", url);
        try (InputStream pdf = new URL(url).openStream()) {
            // A PDF file begins with the bytes %PDF.
            assertEquals("%PDF", new String(pdf.readNBytes(4), "US-ASCII"));
        }
    }

    @Test
    public void notificationTabSignsInToTheWebPanelAndReturnsToTheTabs() {
        signIn();
        Application app = RuntimeEnvironment.getApplication();
        // The camera permission is granted beforehand, so the scan button does not stop at a
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        NotificationList panel = tab(2, NotificationList.class);
        panel.onClickScanQRCodeForWebView(null); // the layout's scan button
        // Accepts the dialog that comes before the scanner, after which the scanner view must be
        // shown.
        pressOk(latestDialog());
        assertTrue(panel.qrScanner.isShown());
        // Delivers a decoded QR code directly, as the scanner would.
        panel.handleResult(new Result("WEB-7F3A", null, null, BarcodeFormat.QR_CODE));
        AlertDialog result = latestDialog();
        assertEquals("You are successful login to web panel.", shadowOf(result).getMessage().toString());
        assertEquals("WEB-7F3A", loggedAfter("web panel login of " + EMAIL + " with code"));

        // Clears earlier starts, so the next started activity is the one launched by OK.
        shadowOf(app).clearNextStartedActivities();
        pressOk(result);
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(UserTabActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("Neha Joshi", back.getStringExtra("fullname"));
        // Returning to the tabs must reopen tab 2, the notification tab.
        assertEquals(2, AppState.tabToOpen);
    }

    @Test
    public void scanTheBackendRefusesAsksToTryAgain() {
        signIn();
        NotificationList panel = tab(2, NotificationList.class);
        // An empty code makes the backend refuse the request, and no web panel login may be
        // logged.
        panel.handleResult(new Result("", null, null, BarcodeFormat.QR_CODE));
        assertEquals("Please try again.There is some problem while connecting to server",
                shadowOf(latestDialog()).getMessage().toString());
        assertNull(loggedAfter("web panel login of"));
    }

    @Test
    public void notificationTabClosedWithoutAScanClosesQuietly() {
        // Passes as long as destroying the screen without any scan throws nothing.
        Robolectric.buildActivity(NotificationList.class).setup().destroy();
    }

    @Test
    public void settingsTabShowsTheSignedInAccount() {
        signIn();
        UserSettingActivity settings = tab(3, UserSettingActivity.class);
        assertEquals("Neha Joshi", text(settings, R.id.txtname_reg));
        assertEquals(EMAIL, text(settings, R.id.txtemail_reg));
        assertEquals("9123456780", text(settings, R.id.txtmobile_reg));
        assertEquals(AppState.registrationStatus, text(settings, R.id.txtdeviceid_reg));
        // The non-empty check keeps the equality above from passing on two empty strings.
        assertTrue(AppState.registrationStatus.length() > 0);
    }
}
