/*
 * Checks the app's first run under Robolectric: the launcher entry resolves to MainStartup, and
 * that splash rewrites ServerConfig.baseUrl and opens the sign-in screen MainActivity, whose
 * fields and register button are then checked. A second test stores an activated profile row
 * straight into PolicyDatabase, enters a wrong PIN and expects an alert, a cleared PIN field and
 * no new screen.
 */
package com.nortanor.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.nortanor.www.util.ServerConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    @Test
    public void launcherLeadsToSignInScreen() {
        ServerConfig.baseUrl = "http://www.policy-backend.example"; // as at a fresh start of the app
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Only this app's package is queried, so the first launcher match has to be MainStartup.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        assertEquals(MainStartup.class.getName(), launcher.activityInfo.name);

        MainStartup splash = Robolectric.buildActivity(MainStartup.class, launch).setup().get();
        // The main looper is paused under Robolectric, so it is advanced 200 ms to let a start the
        // splash posts run before getNextStartedActivity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8086", ServerConfig.baseUrl);

        // Built from the splash's own intent so any extras it sends reach the sign-in screen as on
        // a device.
        MainActivity signIn = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals("Email", ((EditText) signIn.findViewById(R.id.txtemail)).getHint().toString());
        assertEquals("PIN", ((EditText) signIn.findViewById(R.id.txtpass)).getHint().toString());
        assertEquals("Sign in", ((TextView) signIn.findViewById(R.id.btnsignin)).getText().toString());
        signIn.findViewById(R.id.btnreg).performClick();
        assertEquals(RegisterAccountActivity.class.getName(), shadowOf(signIn).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPinStaysOnSignInScreenWithMessage() {
        ContentValues profile = new ContentValues();
        profile.put("fullname", "Asha Rao");
        profile.put("email", "asha@example.com");
        profile.put("password", "1234");
        profile.put("mobile", "9876543210");
        profile.put("activationFlag", 1);
        new PolicyDatabase(RuntimeEnvironment.getApplication()).getWritableDatabase().insert("profile", null, profile);

        MainActivity signIn = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("asha@example.com", ((EditText) signIn.findViewById(R.id.txtemail)).getText().toString());
        EditText pin = signIn.findViewById(R.id.txtpass);
        pin.setText("9999");
        // Emptying the started-activity queue first lets the final null check prove the wrong-PIN
        // click opened nothing.
        shadowOf(signIn).clearNextStartedActivities();
        signIn.findViewById(R.id.btnsignin).performClick();

        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Pin is wrong.", shadowOf(alert).getMessage().toString());
        // The PIN field is emptied after a failed attempt.
        assertEquals("", pin.getText().toString());
        assertNull(shadowOf(signIn).getNextStartedActivity());
    }
}
