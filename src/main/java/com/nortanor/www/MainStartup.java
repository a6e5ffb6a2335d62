/*
 * Splash screen. It shows a progress bar, requests a banner ad, starts PreloadTask and posts
 * StartupNavigationRunnable to run on the main thread about 100 ms after creation. finishLoading
 * separately runs StartupSyncRunnable on the UI thread and ignores any exception from posting it.
 */
package com.nortanor.www;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.google.android.gms.ads.AdView;

public class MainStartup extends android.support.v7.app.AppCompatActivity {
    ProgressBar progressBar;
    ImageView imageView;

    final void finishLoading() {
        try {
            runOnUiThread(new StartupSyncRunnable(this));
        } catch (Exception ex) {
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.loading_activity);
        this.progressBar = (ProgressBar) findViewById(R.id.progressBar);
        this.imageView = (ImageView) findViewById(R.id.imageViewTab);
        this.progressBar.setVisibility(View.VISIBLE);
        AdView mAdView = (AdView) findViewById(R.id.adView);
        mAdView.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
        new PreloadTask().execute(new Object[]{"", null});
        // Handler() binds to the main looper because onCreate runs on the main thread, so the
        // runnable runs there no sooner than 100 ms later.
        new Handler().postDelayed(new StartupNavigationRunnable(this), 100);
    }

    /**
     * The background step returns null at once, and the pre and post hooks only call the
     * superclass, so running this task does nothing beyond scheduling.
     */
    private class PreloadTask extends AsyncTask<Object, String, Void> {
        @Override
        protected void onPostExecute(Void voidR) {
            super.onPostExecute(voidR);
        }

        @Override
        protected Void doInBackground(Object... objArr) {
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

}
