/*
 * Runs the user's home screen: a welcome line, a marquee, an auto-sliding banner pager, a
 * latest-messages panel fetched from the server, and a permission request for camera and storage.
 * onCreate sets the layout and then wires these pieces, starting a background task for the
 * messages and a timer for the banners that onDestroy cancels. Both server requests follow one
 * pattern: a JSON body is AES-encrypted with a fresh random key, that key is RSA-encrypted with
 * AppState.fcmToken, and the outer JSON is Base64-encoded into a payLoad query value. Login data
 * is read from static AppState fields.
 */
package com.nortanor.www;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.Base64;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONObject;

import com.nortanor.www.util.AesCrypto;
import com.nortanor.www.util.ApiUtils;
import com.nortanor.www.util.AppState;
import com.nortanor.www.util.HrTagHandler;
import com.nortanor.www.util.NoUnderlineUrlSpan;
import com.nortanor.www.util.PermissionHelper;
import com.nortanor.www.util.RsaCrypto;
import com.nortanor.www.util.ServerConfig;

public class UserHome extends Activity {
    /**
     * Static, so it is shared by every instance and reassigned whenever setupBannerSlider runs.
     */
    static ViewPager pager;
    static int currentBanner = 0;
    /**
     * Set by policyDOCDatePicker to the current date just before its picker opens.
     */
    private int selectedYear, selectedMonth, selectedDay;
    private Button addPolicyButton;
    /**
     * Set in onCreate from ApiUtils.getFcmToken; stays empty if that call throws.
     */
    private static String deviceId = "";
    private PermissionHelper permissionRequester;
    /** Slides the banners; cancelled when the screen is destroyed. */
    private Timer swipeTimer;
    /**
     * Drawable ids copied into bannerIds in this order by setupBannerSlider.
     */
    final static Integer[] bannerImages = {
            R.drawable.advertisement_banner_1,
            R.drawable.advertisement_banner_2};


    /**
     * Filled by setupBannerSlider and handed to the pager adapter.
     */
    private ArrayList<Integer> bannerIds = new ArrayList<Integer>();


    final Context context = this;

    public UserHome() {

        System.out.println("-------------------------" + "");

    }

    /**
     * Swaps every URLSpan in the view's text for a NoUnderlineUrlSpan over the same range with the
     * same URL, then sets the rebuilt text back; only spans already present are swapped, so it
     * must run after the text is set.
     */
    private void makeLinksClickable(TextView textView) {
        Spannable textViewSpannable = new SpannableString(textView.getText());
        URLSpan[] urls = textViewSpannable.getSpans(0, textViewSpannable.length(),
                URLSpan.class);

        for (URLSpan span : urls) {
            int start = textViewSpannable.getSpanStart(span);
            int end = textViewSpannable.getSpanEnd(span);
            // The old span is removed before the new one goes in, so the range is never covered by
            // two spans.
            textViewSpannable.removeSpan(span);
            span = new NoUnderlineUrlSpan(span.getURL());
            textViewSpannable.setSpan(span, start, end, 0);

        }

        textView.setText(textViewSpannable);
    }


    /**
     * Posts LatestMessagesRunnable with the banner view to the UI thread; imgUrl is not passed on.
     */
    private void refreshBanner(TextView bannerTv, String imgUrl) {
        runOnUiThread(new LatestMessagesRunnable(UserHome.this, bannerTv));
    }


    private void loadPolicyNumbers(UserHome hc) {
        runOnUiThread(new LoadPoliciesRunnable(UserHome.this, hc));
    }

    /**
     * Slides the freshly filled message view in from the right.
     */
    public void showSlidingPanel(TextView messageView) {
        // Starts one parent width to the right (1f relative to the parent) and ends at the view's
        // own position, with no vertical movement, over 500 ms.
        TranslateAnimation slide = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1f,
                Animation.RELATIVE_TO_PARENT, 0f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f);
        slide.setDuration(500);
        messageView.startAnimation(slide);
    }


    /**
     * HomeSuccessCallback is handed to the helper together with the two permissions.
     */
    private void requestPermissions() {
        permissionRequester.checkPermissions(UserHome.this,
                new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                124, new HomeSuccessCallback(UserHome.this));
    }

    /**
     * Must run after setContentView, since it looks up the pager and indicator views; the
     * indicator is bound after the adapter is set.
     */
    private void setupBannerSlider() {
        // Fill banner image list.
        for (int i = 0; i < bannerImages.length; i++) {
            bannerIds.add(bannerImages[i]);
        }

        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new ImagePagerAdapter(this, bannerIds));

        CircleIndicator indicator = (CircleIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(pager);

        // Slide images.
        final Handler handler = new Handler();
        final Runnable slideRunner = new HomeSlideRunnable(this);

        // The first delay and the period are both 2500 ms, so the task fires every 2.5 s on the
        // timer's own thread, holding the handler and the slide runnable.
        swipeTimer = new Timer();
        TimerTask t = new HomeRefreshTimerTask(UserHome.this, handler, slideRunner);
        swipeTimer.schedule(t, 2500, 2500);

    }


    /**
     * Builds an encrypted request for the given ad id, loads it in a new WebView with JavaScript
     * on, and shows that view in a dialog with one dismiss button; any exception means no dialog
     * appears.
     */
    public void showAdvertisement(String adId) {
        try {


            final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(UserHome.this, R.style.MyDialogTheme);
            String webUrl = "";

            // A null or blank id becomes "default".
            if (adId == null || adId.trim().equals("")) {
                adId = "default";
            }
            webUrl = ServerConfig.baseUrl + "/getAdvertisement.lic?payLoad=";

            // Stays "error" if building or encrypting the payload throws, and that text is then
            // sent as the payLoad value.
            String payload = "error";
            try {

                JSONObject finalPayload = new JSONObject();
                JSONObject payloadParameters = new JSONObject();

                // A fresh 32-character key per request; it is sent RSA-encrypted as
                // challengeResponse next to the AES-encrypted parameters.
                String aesKey = ApiUtils.randomString(32);
                // AES encrypted payload (adId, deviceId, tokenNo, tokenTime)
                payloadParameters.put("adId", adId);
                payloadParameters.put("deviceId", AppState.registrationStatus);
                payloadParameters.put("tokenNo", ApiUtils.randomString(32));
                payloadParameters.put("tokenTime", ApiUtils.currentTimestamp());

                // Encrypt the AES key
                RsaCrypto rsaCrypto = new RsaCrypto();
                byte[] encryptedAESKey = rsaCrypto.encrypt(aesKey, AppState.fcmToken);

                finalPayload.put("aesPayload",
                        AesCrypto.encrypt(payloadParameters.toString(), aesKey));
                finalPayload.put("challengeResponse",
                        Base64.encodeToString(encryptedAESKey, Base64.NO_WRAP));
                finalPayload.put("deviceId", AppState.registrationStatus);

                payload = finalPayload.toString();
                // NO_WRAP keeps line breaks out of the Base64 text, which is appended straight to
                // the URL.
                payload = Base64.encodeToString(payload.getBytes(), Base64.NO_WRAP);
            } catch (Exception ee) {
            }
            webUrl += payload;

            WebView wv = new WebView(this);
            wv.loadUrl(webUrl);
            wv.setWebViewClient(new HomeWebViewClient(UserHome.this));
            wv.clearCache(true);
            wv.clearHistory();
            wv.getSettings().setJavaScriptEnabled(true);
            wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            builder.setView(wv);
            builder.setNegativeButton("Ok ! I got it.", new HomeDismissClickListener(UserHome.this));

            builder.show();

        } catch (Exception e) { }

    }


    /**
     * The tapped view's text is taken as the policy id and stored in AppState.policyId before the
     * policy_details tab is selected, so the id is already set when the tab opens; a view that is
     * not a TextView makes the cast throw, which is only printed.
     */
    public void onClickPolicyDetails(View v) {

        try {
            TextView tv = (TextView) v;
            String policyNumber = tv.getText().toString();
            System.out.println("policyNumber ========== " + policyNumber);
            AppState.policyId = policyNumber;
            UserTabActivity.selectTabByName("policy_details");
        } catch (Exception ee) {
            System.out.println("Error message :- " + ee.getMessage());
            ee.printStackTrace();
        }
    }


    public void onClickUpdateLatestMessage(View v) {

        ImageView updateLogo = (ImageView) v;

        TextView bannerTv = (TextView) findViewById(R.id.ad_banner_text);
        // Every tap refreshes the messages, whichever view was tapped.
        refreshBanner(bannerTv, null);

        // Only the refreshLatestUpdates view spins: one full turn around its center in 1 s, held
        // at the end by setFillAfter.
        if (v.getId() == R.id.refreshLatestUpdates) {
            RotateAnimation animation = new RotateAnimation(0, 360,
                    updateLogo.getWidth() / 2, updateLogo.getHeight() / 2);
            animation.setDuration(1000);
            animation.setFillAfter(true);
            updateLogo.startAnimation(animation);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Permits every operation on the main thread, network access included.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        TextView t = new TextView(this);
        t.setText("This is user home");
        setContentView(t);
        // Replaces the placeholder TextView set just before it.
        setContentView(R.layout.user_home);
        TextView userWelcomeMessage = (TextView) findViewById(R.id.userWelcomeMessage);
        TextView MarqueeText = (TextView) findViewById(R.id.MarqueeText);
        MarqueeText.setSelected(true);
        MarqueeText.setSingleLine(true);

        String msg = "";
        // A name needs at least two characters; for example "A" gives "Welcome , Admin".
        if (AppState.userName != null && AppState.userName.length() > 1) {
            msg = "Welcome , " + AppState.userName;

        } else {
            msg = "Welcome , Admin";
        }

        try {
            deviceId = ApiUtils.getFcmToken(UserHome.this);
        } catch (Exception e) {
        }

        // The arguments are never read by doInBackground.
        new LatestMessageTask().execute("test", null);

        userWelcomeMessage.setText(msg);
        // These need the views from setContentView; the permission helper is created just before
        // requestPermissions uses it.
        setupBannerSlider();
        loadPolicyNumbers(UserHome.this);
        permissionRequester = new PermissionHelper();
        requestPermissions();
        try {
            // Blocks the main thread for one second before the add-policy button is wired.
            Thread.sleep(1000);
        } catch (Exception e) {
        }

        addPolicyButton = (Button) findViewById(R.id.addPolicyInputDialog);
        addPolicyButton.setOnClickListener(new PolicyDialogClickListener(UserHome.this));

    }


    /**
     * Fetches the latest messages as HTML in the background and shows them in the banner view; the
     * progress bar is visible from onPreExecute until onPostExecute.
     */
    private class LatestMessageTask extends AsyncTask<Object, String, Void> {

        /**
         * Looked up when the task is created, so the layout must already be set; onCreate creates
         * the task after setContentView.
         */
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progreebar_advertisement);

        /**
         * Same span swap as the activity's own method, applied after the HTML text is set.
         */
        private void makeLinksClickable(TextView textView) {
            Spannable textViewSpannable = new SpannableString(textView.getText());
            URLSpan[] urls = textViewSpannable.getSpans(0, textViewSpannable.length(),
                    URLSpan.class);
            for (URLSpan span : urls) {
                int start = textViewSpannable.getSpanStart(span);
                int end = textViewSpannable.getSpanEnd(span);
                textViewSpannable.removeSpan(span);
                span = new NoUnderlineUrlSpan(span.getURL());
                textViewSpannable.setSpan(span, start, end, 0);

            }

            textView.setText(textViewSpannable);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressBar.setVisibility(View.INVISIBLE);


        }

        @Override    
        protected Void doInBackground(Object... arr) {


            try {


                String payload = "error";
                try {

                    JSONObject finalPayload = new JSONObject();
                    JSONObject payloadParameters = new JSONObject();

                    String aesKey = ApiUtils.randomString(32);
                    // AES encrypted payload (activateToken, deviceId, tokenNo, tokenTime)
                    payloadParameters.put("activateToken", "getLatestMessageSuccess");
                    payloadParameters.put("deviceId", AppState.registrationStatus);
                    payloadParameters.put("tokenNo", ApiUtils.randomString(32));
                    payloadParameters.put("tokenTime", ApiUtils.currentTimestamp());

                    // Encrypt the AES key
                    RsaCrypto rsaCrypto = new RsaCrypto();
                    byte[] encryptedAESKey = rsaCrypto.encrypt(aesKey, AppState.fcmToken);

                    finalPayload.put("aesPayload",
                            AesCrypto.encrypt(payloadParameters.toString(), aesKey));
                    finalPayload.put("challengeResponse",
                            Base64.encodeToString(encryptedAESKey, Base64.NO_WRAP));
                    finalPayload.put("deviceId", AppState.registrationStatus);

                    payload = finalPayload.toString();
                    payload = Base64.encodeToString(payload.getBytes(), Base64.NO_WRAP);
                } catch (Exception ee) {
                }

                // If payload building failed, the literal "error" is sent as the payLoad value.
                String urlStr = ServerConfig.baseUrl + "/mobileLatestMessages.lic?payLoad=" + payload;

                System.out.println("url ====== " + urlStr);

                String serverResult = ApiUtils.httpGet(urlStr);
                System.out.println("serverResult = " + serverResult);

                // Any exception here is printed and the task still returns, so onPostExecute hides
                // the progress bar. The banner is filled on the UI thread, in onProgressUpdate.
                publishProgress(serverResult);
            } catch (final Exception e) {
                e.printStackTrace();
            }

            return null;

        }

        @Override
        protected void onProgressUpdate(String... serverResult) {
            TextView bannerTv = (TextView) findViewById(R.id.ad_banner_text);
            bannerTv.setText(Html.fromHtml(serverResult[0], null, new HrTagHandler()));
            bannerTv.setMovementMethod(LinkMovementMethod.getInstance());
            makeLinksClickable(bannerTv);
        }

        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        System.out.println("----------Again Execute UserHome Object---------  ");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the banner timer so its task does not keep firing after the activity is gone; it
        // relies on setupBannerSlider having set it in onCreate.
        swipeTimer.cancel();
    }

    /**
     * The view must be an EditText. The picker opens at today's date, with a zero-based month, and
     * PolicyStartDateSetListener receives the EditText.
     */
    public void policyDOCDatePicker(View v) {


        final Calendar c = Calendar.getInstance();
        selectedYear = c.get(Calendar.YEAR);
        selectedMonth = c.get(Calendar.MONTH);
        selectedDay = c.get(Calendar.DAY_OF_MONTH);

        // Launch Date Picker Dialog
        EditText edittext = (EditText) v;

        // The listener gets the activity and the tapped EditText; the three fields only supply the
        // picker's starting date.
        DatePickerDialog dpd = new DatePickerDialog(UserHome.this, new PolicyStartDateSetListener(UserHome.this, edittext),
                selectedYear, selectedMonth, selectedDay);
        dpd.show();

    }


}
