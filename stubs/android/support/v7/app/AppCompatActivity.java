package android.support.v7.app;

import android.app.Activity;

/**
 * Stand-in for the support library's AppCompatActivity: a plain framework Activity, since the
 * support library's classes and themes are not on this build's class path.
 */
public class AppCompatActivity extends Activity {
}
