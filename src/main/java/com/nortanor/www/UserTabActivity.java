/*
 * Home container with four tabs (user home, policy details, notifications, settings), each hosting
 * its own activity. onCreate takes the name, email and Base64 profile image from its intent and
 * turns the image into a round 150-pixel tab icon, falling back to a default drawable. It passes
 * the same extras on to UserHome. The TabHost sits in a static field so selectTabByName and
 * TabChangeListener can switch and restyle tabs from outside, which works only after onCreate has
 * run.
 */
package com.nortanor.www;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Base64;
import android.widget.TabHost;

import com.nortanor.www.util.AppState;

public class UserTabActivity extends TabActivity {
    /**
     * Static, so it holds the tab host of the most recently created instance.
     */
    static TabHost tabHost;
    Resources resources;

    /**
     * Scales the bitmap so its shorter side equals paramInt, keeping the aspect ratio, then paints
     * its top-left paramInt square into a circle on a transparent square canvas. Example: a
     * 300x600 bitmap with paramInt 150 gives f = 2.0 and a 150x300 scaled bitmap, and its top
     * 150x150 part becomes the round image. A bitmap already exactly paramInt square skips
     * scaling.
     */
    private static Bitmap circularCrop(Bitmap paramBitmap, int paramInt) {
        if ((paramBitmap.getWidth() != paramInt ) || (paramBitmap.getHeight() != paramInt )) {
            float f = (float) Math.min(paramBitmap.getWidth(), paramBitmap.getHeight()) / paramInt ;
            paramBitmap = Bitmap.createScaledBitmap(paramBitmap, (int) (paramBitmap.getWidth() / f), (int) (paramBitmap.getHeight() / f), false);
        }
        Bitmap localBitmap = Bitmap.createBitmap(paramInt , paramInt , Bitmap.Config.ARGB_8888);
        Canvas localCanvas = new Canvas(localBitmap);
        Paint localPaint = new Paint();
        Rect localRect = new Rect(0, 0, paramInt , paramInt );
        localPaint.setAntiAlias(true);
        localPaint.setFilterBitmap(true);
        localPaint.setDither(true);
        // Clears the canvas to fully transparent, so everything outside the circle stays
        // see-through.
        localCanvas.drawARGB(0, 0, 0, 0);
        localPaint.setColor(Color.parseColor("#BAB399"));
        localCanvas.drawCircle(0.7f + (float) (paramInt  / 2), 0.7f + (float) (paramInt  / 2), 0.1f + (float) (paramInt  / 2), localPaint);
        // SRC_IN keeps the bitmap's pixels only where the circle was drawn, so the corners stay
        // transparent.
        localPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        localCanvas.drawBitmap(paramBitmap, localRect, localRect, localPaint);
        return localBitmap;
    }

    /**
     * Maps "policy_details" to tab 1 and "notification_list" to tab 2, ignoring case and
     * surrounding spaces; any other value, including null, leaves the current tab unchanged.
     */
    public static void selectTabByName(String str) {
        if ((str != null) && (str.trim().equalsIgnoreCase("policy_details"))) {
            tabHost.setCurrentTab(1);
            return;
        }
        if ((str != null) && (str.trim().equalsIgnoreCase("notification_list"))) {
            tabHost.setCurrentTab(2);
        }
    }

    /**
     * Paints every indicator in the normal colour and, once the loop has passed the last child,
     * repaints the current one darker. The highlight must come after the loop or the loop would
     * overwrite it.
     */
    public static void styleTabs(TabHost t) {
        int i = 0;
        for (; ; ) {
            if (i >= t.getTabWidget().getChildCount()) {
                t.getTabWidget().getChildAt(t.getCurrentTab()).setBackgroundColor(Color.parseColor("#000c93"));
                return;
            }
            t.getTabWidget().getChildAt(i).setBackgroundColor(Color.parseColor("#3F51B5"));
            i++;
        }
    }

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.success_tablayout);
        this.resources = getResources();
        tabHost = getTabHost();
        Intent localIntent1 = getIntent();
        String fullName = localIntent1.getStringExtra("fullname");
        String email = localIntent1.getStringExtra("email");
        String base64Image = localIntent1.getStringExtra("userBase64Image");
        // NotificationList sends AppState.userName back as the fullname extra, so the two must
        // stay paired.
        AppState.userName=fullName;
        // Decoding runs before the try block, so an exception from it is not caught here; only
        // failures in decodeByteArray or circularCrop fall back to the default icon.
        byte[] arrayOfByte = Base64.decode(base64Image, Base64.DEFAULT);
        Bitmap localBitmap = null;
        try {
            localBitmap = BitmapFactory.decodeByteArray(arrayOfByte, 0, arrayOfByte.length);
            // decodeByteArray returns null for bytes that are not an image; circularCrop then
            // throws on the null bitmap, and the catch below sets the default-icon path.
            localBitmap = circularCrop(localBitmap, 150);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            localBitmap = null;
        }
        // UserHome receives the same three extras this activity got, unchanged.
        Intent localIntent2 = new Intent().setClass(this, UserHome.class);
        localIntent2.putExtra("fullname", fullName);
        localIntent2.putExtra("email", email);
        localIntent2.putExtra("userBase64Image", base64Image);
        TabHost.TabSpec localTabSpec1;
        if (localBitmap != null) {
            localTabSpec1 = tabHost.newTabSpec("user_home").setIndicator("", new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(localBitmap, 150, 150, false))).setContent(localIntent2);
        } else {
            localTabSpec1 = tabHost.newTabSpec("user_home").setIndicator("", this.resources.getDrawable(R.drawable.user_default)).setContent(localIntent2);
        }
        Intent localIntent3 = new Intent().setClass(this, PolicyDetails.class);
        // The tag strings given to newTabSpec are the names selectTabByName compares against.
        TabHost.TabSpec localTabSpec2 = tabHost.newTabSpec("policy_details").setIndicator("", this.resources.getDrawable(R.drawable.policy_detail_icon)).setContent(localIntent3);
        Intent localIntent4 = new Intent().setClass(this, NotificationList.class);
        TabHost.TabSpec localTabSpec3 = tabHost.newTabSpec("notification_list").setIndicator("", this.resources.getDrawable(R.drawable.notification_icon)).setContent(localIntent4);
        Intent localIntent5 = new Intent().setClass(this, UserSettingActivity.class);
        TabHost.TabSpec localTabSpec4 = tabHost.newTabSpec("user_setting").setIndicator("", this.resources.getDrawable(R.drawable.setting_icon)).setContent(localIntent5);
        // Add order fixes the tab indexes 0 to 3 that selectTabByName and AppState.tabToOpen
        // rely on.
        tabHost.addTab(localTabSpec1);
        tabHost.addTab(localTabSpec2);
        tabHost.addTab(localTabSpec3);
        tabHost.addTab(localTabSpec4);
        // tabToOpen picks the starting tab and must be 0 to 3; NotificationList sets it to 2.
        tabHost.setCurrentTab(AppState.tabToOpen);
        styleTabs(tabHost);
        // The listener is attached after the first setCurrentTab, so opening on tabToOpen does not
        // trigger it; the styleTabs call above does the first highlighting instead.
        tabHost.setOnTabChangedListener(new TabChangeListener(this));
    }
}
