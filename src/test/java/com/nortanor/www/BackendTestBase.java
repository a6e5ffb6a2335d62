package com.nortanor.www;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;

import com.nortanor.www.subCategory.InsertDueListFromOutSideApp;
import com.nortanor.www.util.AppState;
import com.nortanor.www.util.ITETRSystem;
import com.nortanor.www.util.RemoteConfig;

import backend.PolicyBackend;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts the backend stand-in on loopback and points the app at it through its own setting, as
 * the splash screen does; background tasks run at once so each step can be checked in order.
 */
public abstract class BackendTestBase {
    protected PolicyBackend backend;

    @Before
    public void startBackend() {
        backend = PolicyBackend.start(0);
        System.setProperty(RemoteConfig.SERVER_URL_SETTING, "http://127.0.0.1:" + backend.port());
        RemoteConfig.fetchServerUrl();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopBackend() {
        backend.stop();
        System.clearProperty(RemoteConfig.SERVER_URL_SETTING);
    }

    protected static AlertDialog latestDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    protected static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void pressOk(AlertDialog dialog) {
        press(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    /** Starts the screen the manifest picks for what another app shares, as the host does. */
    protected static InsertDueListFromOutSideApp sharedIn(Intent share) {
        assertEquals(InsertDueListFromOutSideApp.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(share, 0).activityInfo.name);
        return Robolectric.buildActivity(InsertDueListFromOutSideApp.class, share).setup().get();
    }

    /**
     * Registers, activates and signs in an account through the app's own screens, as a user of a
     * fresh install does; roleButton is the account type to check (R.id.radio_role_agent or
     * R.id.radio_role_customer). The activation key is the one last "texted" to the mobile.
     */
    protected void registerAndSignIn(String name, String email, String pin, String mobile, int roleButton) {
        AppState.userEmail = null;
        MainActivity start = Robolectric.buildActivity(MainActivity.class).setup().get();
        start.findViewById(R.id.btnreg).performClick();
        RegisterAccountActivity register = Robolectric.buildActivity(RegisterAccountActivity.class,
                shadowOf(start).getNextStartedActivity()).setup().get();
        ((EditText) register.findViewById(R.id.txtname_reg)).setText(name);
        ((EditText) register.findViewById(R.id.txtemail_reg)).setText(email);
        ((EditText) register.findViewById(R.id.txtpass_reg)).setText(pin);
        ((EditText) register.findViewById(R.id.txtmobile_reg)).setText(mobile);
        ((RadioButton) register.findViewById(roleButton)).setChecked(true);
        register.findViewById(R.id.btn_reg).performClick();
        pressOk(latestDialog());
        RegisterAccountVersification activation = Robolectric.buildActivity(RegisterAccountVersification.class,
                shadowOf(register).getNextStartedActivity()).setup().get();
        String key = null;
        for (String line : backend.log()) {
            if (line.startsWith("SMS to " + mobile + ": activation key ")) {
                key = line.substring(line.lastIndexOf(' ') + 1);
            }
        }
        ((EditText) activation.findViewById(R.id.txtactivationkey)).setText(key);
        activation.verifyActivationKey(null);
        pressOk(latestDialog());
        ITETRSystem.deviceId = ITETRSystem.publicKey = null; // the app starts anew before signing in
        ITETRSystem.userName = ITETRSystem.userEmail = ITETRSystem.userMobile = null;
        MainActivity signIn = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) signIn.findViewById(R.id.txtpass)).setText(pin);
        signIn.findViewById(R.id.btnsignin).performClick();
    }

    /** The bridge of a freshly started home page, as the page sees it. */
    protected static UserAdminHomeNew.PolicyJsBridge homePage() {
        UserAdminHomeNew home = Robolectric.buildActivity(UserAdminHomeNew.class).setup().get();
        return (UserAdminHomeNew.PolicyJsBridge) shadowOf((WebView) home.findViewById(R.id.webViewDisplayVirusUpdate))
                .getJavascriptInterface("MyServiceController");
    }

    /** Runs a call on a thread of its own, as a device runs the page's bridge calls and a task's background work. */
    protected static void onThreadOfItsOwn(Runnable call) throws InterruptedException {
        Thread thread = new Thread(call);
        thread.start();
        thread.join();
    }

    protected String loggedAfter(String prefix) {
        for (String line : backend.log()) {
            int at = line.indexOf(prefix);
            if (at >= 0) {
                return line.substring(at + prefix.length()).trim();
            }
        }
        return null;
    }
}
