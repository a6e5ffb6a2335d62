/*
 * Closes the policy page's progress dialog once loading finishes, and shows a short toast with the
 * description of any load error.
 */
package com.nortanor.www;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

class PolicyWebViewClient extends WebViewClient {
    final PolicySelectedListener owner;

    PolicyWebViewClient(PolicySelectedListener owner) {
        this.owner = owner;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // The isShowing check lets later page-finish callbacks skip the dismiss once the dialog is
        // already gone.
        if (this.owner.details.progressDialog.isShowing()) {
            this.owner.details.progressDialog.dismiss();
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // The WebView's error description is shown as it is.
        Toast.makeText(this.owner.details.activity, description, Toast.LENGTH_SHORT).show();
    }
}
