/*
 * Tests the tools that the admin home page exposes to its WebView through the PolicyJsBridge
 * registered as MyServiceController, plus the two Firebase services. bridge() builds
 * UserAdminHomeNew, keeps it in home so the activities it starts can be read, and takes the bridge
 * from the shadow WebView. Calculator tests follow the intent the bridge starts into MyCalculator
 * and press buttons by id. The push test starts both services directly and checks the database,
 * the notification manager and the log.
 */
package com.nortanor.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.nortanor.www.services.MyFirebaseInstanceIDService;
import com.nortanor.www.services.MyFirebaseMessagingService;
import com.nortanor.www.subCategory.MyCalculator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ToolsAndPushTest {

    /**
     * Replaced by each bridge() call, so checks on started activities must come after that call.
     */
    private UserAdminHomeNew home;

    private UserAdminHomeNew.PolicyJsBridge bridge() {
        home = Robolectric.buildActivity(UserAdminHomeNew.class).setup().get();
        // Returns null if no interface is registered under that name.
        return (UserAdminHomeNew.PolicyJsBridge) shadowOf((WebView) home.findViewById(R.id.webViewDisplayVirusUpdate))
                .getJavascriptInterface("MyServiceController");
    }

    /** Opens the calculator from the page and presses the buttons of keys. */
    private MyCalculator typeOnCalculator(int... keys) {
        bridge().showCalculaterTool();
        // getNextStartedActivity takes the intent the bridge started, so the calculator is built
        // exactly as it was launched.
        MyCalculator calculator = Robolectric.buildActivity(MyCalculator.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        for (int key : keys) {
            calculator.findViewById(key).performClick();
        }
        return calculator;
    }

    @Test
    public void calculatorWorksOutTheTypedExpression() {
        // 2+3*4 gives 14 because multiplication is done before addition. Left to right it would
        // give 20.
        MyCalculator calculator = typeOnCalculator(R.id.button2, R.id.buttonAdd, R.id.button3, R.id.buttonMultiply, R.id.button4);
        calculator.findViewById(R.id.buttonEquals).performClick();
        assertEquals("14", ((TextView) calculator.findViewById(R.id.display)).getText().toString());
    }

    @Test
    public void calculatorShrinksALongExpressionAndShowsAnErrorForAMalformedOne() {
        MyCalculator calculator = typeOnCalculator(R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5,
                R.id.button6, R.id.button7, R.id.button8, R.id.buttonAdd, R.id.buttonMultiply, R.id.button9);
        TextView display = calculator.findViewById(R.id.display);
        // The typed text, 12345678+*9, is long enough to make the display shrink its text to 35.
        assertEquals(35f, display.getTextSize(), 0f);
        calculator.findViewById(R.id.buttonEquals).performClick();
        // The adjacent + and * make the expression malformed, so Error is shown and the text size
        // goes back to 50.
        assertEquals("Error", display.getText().toString());
        assertEquals(50f, display.getTextSize(), 0f);
    }

    @Test
    public void ageCalculatorGivesTheSpanTheFormOrAFutureDateNotice() {
        UserAdminHomeNew.PolicyJsBridge bridge = bridge();
        // From 1990-08-25 to 2024-09-10: 34 years, and 25 August to 10 September is 0 months and
        // 31-25+10 = 16 days. Empty dates return the form, and a second date earlier than the
        // first returns the notice.
        assertEquals("Age is 34\tYears\t\t0\tMonths\t\t16\tDays", bridge.ageCalctool("1990-08-25", "2024-09-10"));
        assertTrue(bridge.ageCalctool("", "").startsWith("<h2>Age calculator</h2>"));
        assertEquals("Future Date Selected", bridge.ageCalctool("2024-03-10", "2024-01-01"));
    }

    @Test
    public void ageCalculatorBorrowsTheDaysOfTheMonthBeforeTheSecondDate() {
        // From 2000-05-20 to 2024-03-10 it is 23 years and 9 months. The days borrow February
        // 2024's 29 days: 29-20+10 = 19.
        assertEquals("Age is 23\tYears\t\t9\tMonths\t\t19\tDays", bridge().ageCalctool("2000-05-20", "2024-03-10"));
    }

    @Test
    public void whatsAppFormSendsTheMessageToWhatsApp() {
        ComponentName whatsApp = new ComponentName("com.whatsapp", "com.whatsapp.Conversation");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        // Registers an activity that answers VIEW intents with https data, so the WhatsApp intent
        // resolves instead of finding no handler.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(whatsApp);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(whatsApp, filter);
        UserAdminHomeNew.PolicyJsBridge bridge = bridge();

        assertTrue(bridge.showWhatsappChatFormTool("").startsWith("<h2>WhatsApp chat</h2>"));
        // An empty message returns the form and starts no activity.
        assertNull(shadowOf(home).getNextStartedActivity());
        bridge.showWhatsappChatFormTool("Premium due & paid?");
        Intent sent = shadowOf(home).getNextStartedActivity();
        assertEquals("com.whatsapp", sent.getPackage());
        // The text is form-encoded: spaces become +, & becomes %26 and ? becomes %3F.
        assertEquals(Uri.parse("https://api.whatsapp.com/send?phone=910000000000&text=Premium+due+%26+paid%3F"), sent.getData());
    }

    @Test
    public void deliveredMessageIsStoredAndNotifiedAndANewTokenIsLogged() {
        Context app = RuntimeEnvironment.getApplication();
        Intent delivery = new Intent(app, MyFirebaseMessagingService.class)
                .putExtra("title", "Premium due").putExtra("message", "Policy 12345 is due on 28 Feb");
        // startCommand hands the service the intent with its title and message extras.
        Robolectric.buildService(MyFirebaseMessagingService.class, delivery).create().startCommand(0, 1);

        Cursor row = new PolicyDatabase(app).getReadableDatabase()
                .rawQuery("SELECT title, message, is_view FROM fcm_notification", null);
        assertEquals(1, row.getCount());
        row.moveToFirst();
        assertEquals("Premium due", row.getString(0));
        assertEquals("Policy 12345 is due on 28 Feb", row.getString(1));
        // A stored message starts with is_view set to 0.
        assertEquals(0, row.getInt(2));
        row.close();

        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals(app.getString(R.string.default_notification_channel_id), shown.getChannelId());
        assertEquals("Premium due", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Policy 12345 is due on 28 Feb", shown.extras.getString(Notification.EXTRA_TEXT));
        assertTrue(shadowOf(shown.contentIntent).isActivityIntent());
        // Tapping the notification opens MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

        Robolectric.buildService(MyFirebaseInstanceIDService.class, new Intent(app, MyFirebaseInstanceIDService.class))
                .create().startCommand(0, 1);
        // The tag includes the colon and trailing space, and only the first entry under it is
        // checked.
        ShadowLog.LogItem logged = ShadowLog.getLogsForTag("TOKEN: ").get(0);
        assertEquals(Log.DEBUG, logged.type);
        assertEquals(FirebaseInstanceId.getInstance().getToken(), logged.msg);
    }
}
