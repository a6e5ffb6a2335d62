package com.nortanor.www;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.nortanor.www.util.RemoteConfig;

import backend.PolicyBackend;

import org.junit.After;
import org.junit.Before;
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
