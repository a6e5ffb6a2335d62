/*
 * The start test keeps one intent at a time. It resolves the launcher activity, builds it and lets
 * the main looper run, then takes the next in-app start as the new intent, until a screen starts
 * none. The last screen built, or its showing dialog, supplies the window that printTexts walks
 * recursively and that is then drawn at a fixed size.
 */
package com.nortanor.www.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Runs the app in its host: starts the launcher activity as the system would, follows each
 * activity it starts, then prints the texts on the screen it settles on and writes a PNG of that
 * window to target/screen.png. Run it with the README's start command; the test suite leaves it
 * out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Takes the first matching activity; an app with no launcher activity fails here with
        // IndexOutOfBoundsException.
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(intent, 0).get(0);
        intent.setClassName(app, launcher.activityInfo.name);
        Activity screen = null;
        while (intent != null) {
            screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            // Runs tasks posted to the main looper, including delayed ones due within two seconds.
            // A screen that opens the next one after a 1500 ms delay is followed, while one
            // waiting 3000 ms ends the chain.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            intent = null;
            // Drains every started intent so that none carries into the next round. Only the first
            // one with an explicit component in the app's own package is followed; implicit
            // intents and other apps' screens are ignored.
            for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (intent == null && started.getComponent() != null && app.getPackageName().equals(started.getComponent().getPackageName())) {
                    intent = started;
                }
            }
        }
        View window = screen.getWindow().getDecorView();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A showing dialog has its own window, so it is pictured instead of the activity under it.
        if (dialog != null && dialog.isShowing()) {
            window = dialog.getWindow().getDecorView();
        }
        System.out.println("Screen: " + screen.getClass().getName());
        printTexts(window);
        // No real display sized this view, so it is measured and laid out at exactly 480 by 800
        // pixels to match the bitmap.
        window.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Window picture: target/screen.png");
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An EditText with no text shows its hint in brackets, such as [PIN]. Any other empty
            // TextView gives an empty string and is skipped.
            String shown = text.getText().length() > 0 || !(view instanceof EditText)
                    ? text.getText().toString() : "[" + text.getHint() + "]";
            if (!shown.isEmpty()) {
                System.out.println("  " + view.getClass().getSimpleName() + ": " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
