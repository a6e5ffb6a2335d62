/*
 * Account tests run the app's sign-in, registration and activation screens under Robolectric
 * against the backend BackendTestBase starts. They check dialogs, the profile and role_manage
 * tables read straight from PolicyDatabase, and lines in the backend's log. The helpers chain
 * together: register submits the form and hands back the activation intent, activationScreen types
 * a key and verifies it, activate joins the two with the key the backend logged as a text message,
 * and signIn types only the PIN. Static fields in AppState and ITETRSystem carry state between
 * screens, so tests reset them by hand wherever a step must start clean.
 */
package com.nortanor.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.EditText;

import com.nortanor.www.util.AppState;
import com.nortanor.www.util.ITETRSystem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends BackendTestBase {

    private static final String EMAIL = "asha.rao@gmail.com";

    /** Registers through the sign-in screen's register link; returns the activation screen's intent. */
    private Intent register(String email) {
        // Cleared before the sign-in screen is built, so no address an earlier step left in
        // AppState is present when registration starts.
        AppState.userEmail = null;
        MainActivity signIn = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The intent the register link starts is what builds the registration screen, so extras
        // the sign-in screen puts on it reach that screen as on a real tap.
        signIn.findViewById(R.id.btnreg).performClick();
        RegisterAccountActivity screen = Robolectric.buildActivity(RegisterAccountActivity.class,
                shadowOf(signIn).getNextStartedActivity()).setup().get();
        ((EditText) screen.findViewById(R.id.txtname_reg)).setText("Asha Rao");
        ((EditText) screen.findViewById(R.id.txtemail_reg)).setText(email);
        ((EditText) screen.findViewById(R.id.txtpass_reg)).setText("1234");
        ((EditText) screen.findViewById(R.id.txtmobile_reg)).setText("9876543210");
        screen.findViewById(R.id.btn_reg).performClick();
        // latestDialog idles the main looper first, so any dialog the submit posts is shown before
        // it is read.
        AlertDialog created = latestDialog();
        // Any other message, such as the connection error, makes register return null without
        // pressing a button, which the no-backend test relies on.
        if (!shadowOf(created).getMessage().toString().startsWith("Your account has been successfully created")) {
            return null;
        }
        // The activation intent is read only after OK is pressed on the success dialog.
        pressOk(created);
        return shadowOf(screen).getNextStartedActivity();
    }

    /**
     * Opens a new PolicyDatabase on every call and leaves the cursor on its first row, unclosed;
     * on an empty table moveToFirst fails, and only getCount can be read.
     */
    private static Cursor profile() {
        SQLiteDatabase db = new PolicyDatabase(RuntimeEnvironment.getApplication()).getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM profile", null);
        cursor.moveToFirst();
        return cursor;
    }

    /**
     * After typing the key, this calls verifyActivationKey directly with a null argument instead
     * of clicking; the caller reads the outcome with latestDialog.
     */
    private RegisterAccountVersification activationScreen(Intent intent, String key) {
        RegisterAccountVersification screen = Robolectric.buildActivity(RegisterAccountVersification.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.txtactivationkey)).setText(key);
        screen.verifyActivationKey(null);
        return screen;
    }

    /**
     * The key is the rest of the logged SMS line, trimmed by loggedAfter; the final OK completes
     * activation, as the activation test shows.
     */
    private void activate() {
        Intent intent = register(EMAIL);
        activationScreen(intent, loggedAfter("SMS to 9876543210: activation key"));
        pressOk(latestDialog());
    }

    private MainActivity signIn(String pin) {
        MainActivity signIn = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Cleared so the caller's getNextStartedActivity sees only what this sign-in click starts,
        // not anything started while the screen was built.
        shadowOf(signIn).clearNextStartedActivities();
        ((EditText) signIn.findViewById(R.id.txtpass)).setText(pin);
        signIn.findViewById(R.id.btnsignin).performClick();
        return signIn;
    }

    /**
     * Mobile 9876543210 is expected on the activation screen as ******3210, six stars then the
     * last four digits; activationFlag stays 0 until a key is verified.
     */
    @Test
    public void registerStoresAnUnactivatedProfileAndLeadsToActivation() {
        Intent activation = register(EMAIL);
        assertEquals(RegisterAccountVersification.class.getName(), activation.getComponent().getClassName());
        assertEquals("******3210", activation.getStringExtra("mobile_number"));
        Cursor profile = profile();
        assertEquals(EMAIL, profile.getString(profile.getColumnIndex("email")));
        assertEquals(0, profile.getInt(profile.getColumnIndex("activationFlag")));
        assertNotNull(loggedAfter("SMS to 9876543210: activation key"));
        // The registration, PIN included, is posted in the request body, not in the URL.
        assertEquals("-> 200 success", loggedAfter("POST /profileRegistrationNew.lic"));

        // The next registration screen offers to delete the stored account, and typing a known
        // address brings back that account's name and photo.
        RegisterAccountActivity again = Robolectric.buildActivity(RegisterAccountActivity.class).setup().get();
        // Building a second registration screen while a profile is stored is expected to show a
        // prompt naming that address; OK on it empties the profile table.
        AlertDialog prompt = latestDialog();
        assertTrue(shadowOf(prompt).getMessage().toString().contains(EMAIL));
        pressOk(prompt);
        assertEquals(0, profile().getCount());
        // Nulled so the check below proves the typed address refilled the name, rather than a
        // value left over from registration.
        AppState.userName = null;
        ((EditText) again.findViewById(R.id.txtemail_reg)).setText(EMAIL);
        assertEquals("Asha Rao", AppState.userName);
        assertTrue(AppState.profileImage.length() > 0);
    }

    /**
     * Same lookup with an address outside gmail.com, so the refill is shown not to depend on one
     * mail domain.
     */
    @Test
    public void typingAnAddressOfAnotherMailDomainBringsBackThatAccount() {
        register("asha.rao@yahoo.com");
        RegisterAccountActivity again = Robolectric.buildActivity(RegisterAccountActivity.class).setup().get();
        pressOk(latestDialog());
        AppState.userName = null;
        ((EditText) again.findViewById(R.id.txtemail_reg)).setText("asha.rao@yahoo.com");
        assertEquals("Asha Rao", AppState.userName);
    }

    @Test
    public void registrationThatNoBackendAcceptsSaysSoAndStoresNothing() {
        // With the backend stopped the submit fails, register sees a non-success dialog and
        // returns null, and no profile row is written.
        backend.stop();
        assertNull(register(EMAIL));
        assertEquals("Please try again.There is some problem while connecting to server",
                shadowOf(latestDialog()).getMessage().toString());
        assertEquals(0, profile().getCount());
    }

    /**
     * Three refusals come before the right key: empty input, the three-character ABC, and a
     * well-formed wrong key; none of them sets activationFlag.
     */
    @Test
    public void activationKeyFromTheTextMessageActivatesTheAccount() {
        Intent intent = register(EMAIL);
        String key = loggedAfter("SMS to 9876543210: activation key");

        activationScreen(intent, "");
        assertTrue(shadowOf(latestDialog()).getMessage().toString().startsWith("Please enter activation key."));
        activationScreen(intent, "ABC");
        assertTrue(shadowOf(latestDialog()).getMessage().toString().startsWith("Please enter 8 alphanumeric character activation key"));
        // The wrong key is chosen so it can never equal the real one: ZZZZ8888 if the logged key
        // is ZZZZ9999, otherwise ZZZZ9999.
        activationScreen(intent, key.equals("ZZZZ9999") ? "ZZZZ8888" : "ZZZZ9999");
        assertEquals("Incorrect Key", shadowOf(latestDialog()).getTitle().toString());
        assertEquals(0, profile().getInt(profile().getColumnIndex("activationFlag")));

        // With the logged key, OK on the dialog sets activationFlag to 1 and starts the sign-in
        // screen.
        RegisterAccountVersification screen = activationScreen(intent, key);
        pressOk(latestDialog());
        assertEquals(1, profile().getInt(profile().getColumnIndex("activationFlag")));
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signInOpensHomeWhenActivatedAndActivationOtherwise() {
        register(EMAIL);
        ITETRSystem.deviceId = null; // the app starts anew before signing in
        // Signing in before activation is expected to route to the activation screen rather than
        // to home.
        Intent next = shadowOf(signIn("1234")).getNextStartedActivity();
        assertEquals(RegisterAccountVersification.class.getName(), next.getComponent().getClassName());
        // Activation from the sign-in path finds the same profile.
        activationScreen(next, loggedAfter("SMS to 9876543210: activation key"));
        pressOk(latestDialog());

        // After activation the same PIN opens UserAdminHomeNew, finishes the sign-in screen and
        // leaves the account's email in AppState.deviceId.
        MainActivity signIn = signIn("1234");
        assertEquals(UserAdminHomeNew.class.getName(), shadowOf(signIn).getNextStartedActivity().getComponent().getClassName());
        assertTrue(signIn.isFinishing());
        assertEquals(EMAIL, AppState.deviceId);
    }

    @Test
    public void forgotPinMailsThePinUntilTheDailyLimit() {
        // Registration alone, without activation, is enough for the forgot-PIN path here.
        register(EMAIL);
        MainActivity signIn = Robolectric.buildActivity(MainActivity.class).setup().get();
        signIn.findViewById(R.id.forgotpin).performClick();
        // The expected message keeps the address's first four characters, stars the rest before
        // the domain, and the backend log shows the mail carried the PIN 1234.
        assertEquals("PIN has been sent to your registered email ID,  asha****@gmail.com",
                shadowOf(latestDialog()).getMessage().toString());
        assertEquals("1234", loggedAfter("Mail to " + EMAIL + ": your PIN is"));

        // Three more requests follow; after the last of them the latest dialog must carry the
        // attempt-limit message.
        signIn.findViewById(R.id.forgotpin).performClick();
        signIn.findViewById(R.id.forgotpin).performClick();
        signIn.findViewById(R.id.forgotpin).performClick();
        assertTrue(shadowOf(latestDialog()).getMessage().toString().startsWith("You have exceeded the maximum number of PIN generate attempts"));
    }

    @Test
    public void signOutAsksThenRestartsAtTheSplashScreen() {
        // A home screen built without any sign-in; two back presses are expected to end on the
        // log-out prompt.
        UserAdminHomeNew home = Robolectric.buildActivity(UserAdminHomeNew.class).setup().get();
        home.onBackPressed();
        home.onBackPressed();
        AlertDialog logout = latestDialog();
        assertEquals("Are you sure you want to log out ?", shadowOf(logout).getMessage().toString());
        pressOk(logout);
        Intent restart = shadowOf(home).getNextStartedActivity();
        assertEquals(MainStartup.class.getName(), restart.getComponent().getClassName());
        // Exact equality: the restart intent must carry NEW_TASK and CLEAR_TASK and no other flag.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
    }

    @Test
    public void switchingRoleUpdatesTheStoredRole() throws InterruptedException {
        // Activates and signs in first, so the role change runs for a stored, activated account.
        activate();
        signIn("1234");
        homePage().confirmBoxForChangeRole("Account for Customer portal");
        // The positive button is clicked without idling, and runOneTask then runs just the queued
        // click, leaving the progress dialog up to be checked.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).runOneTask(); // the button's click
        // The progress dialog stays up while the request runs on its own thread.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        // Polls every 10 ms and idles the main looper each round so the request thread's posted
        // result can dismiss the progress dialog; 500 rounds make the 5 s limit.
        for (int i = 0; progress.isShowing(); i++) {
            assertTrue("The role change posted nothing back in 5 s", i < 500);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Your account has been successfully upgraded , Please re-login your account.",
                shadowOf(latestDialog()).getMessage().toString());
        // The new role is checked both in the role_manage table and in the backend's log for this
        // email.
        Cursor role = new PolicyDatabase(RuntimeEnvironment.getApplication()).getReadableDatabase().rawQuery("SELECT role FROM role_manage", null);
        role.moveToFirst();
        assertEquals("Account for Customer portal", role.getString(0));
        assertEquals("Account for Customer portal", loggedAfter("role of " + EMAIL + " set to"));
    }
}
