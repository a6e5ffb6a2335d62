/*
 * Builds UserAdminHomeNew through the full Robolectric lifecycle, then checks that its WebView
 * loaded the packaged asset page and that the object registered under the JavaScript name
 * MyServiceController gives the sync message.
 */
package com.nortanor.www;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserAdminHomeNewTest {

    @Test
    public void homeLoadsItsPageAndRegistersTheBridge() {
        UserAdminHomeNew home = Robolectric.buildActivity(UserAdminHomeNew.class).setup().get();
        WebView webView = home.findViewById(R.id.webViewDisplayVirusUpdate);
        assertEquals("file:///android_asset/myPolicyReminder.html", shadowOf(webView).getLastLoadedUrl());

        // If another type is registered under that name, the cast fails. If nothing is registered,
        // the cast gives null and the call below fails.
        UserAdminHomeNew.PolicyJsBridge bridge =
                (UserAdminHomeNew.PolicyJsBridge) shadowOf(webView).getJavascriptInterface("MyServiceController");
        assertEquals("Successfully data sync from server", bridge.getNotification_Message());
    }
}
