/*
 * Reacts to a policy chosen in the spinner. It stores the number on PolicyDetails, shows the
 * progress dialog and the WebView, and loads the policy info page with an encrypted payload.
 * PolicyWebViewClient hides the progress dialog when the page finishes, and
 * PolicyPdfDownloadListener handles any file the page offers.
 */
package com.nortanor.www;

import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;

import com.nortanor.www.util.AesCrypto;
import com.nortanor.www.util.ApiUtils;
import com.nortanor.www.util.AppState;
import com.nortanor.www.util.RsaCrypto;
import com.nortanor.www.util.ServerConfig;

import org.json.JSONObject;

class PolicySelectedListener implements AdapterView.OnItemSelectedListener {
    final PolicyDetails details;

    PolicySelectedListener(PolicyDetails details) {
        this.details = details;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String policyNumber = parent.getItemAtPosition(position).toString();
        this.details.policyNumber = policyNumber;

        this.details.progressDialog.show();
        this.details.webView.setVisibility(View.VISIBLE);
        this.details.webView.setWebViewClient(new PolicyWebViewClient(this));

        // The placeholder entry is sent as an empty policy number, though the stored policyNumber
        // keeps the placeholder text.
        if (policyNumber.equalsIgnoreCase("select policy")) {
            policyNumber = "";
        }

        // Sends the selected policy details to the server as encrypted request payload.
        String request = "error";

        // A random 32-character key AES-encrypts the policy JSON. That key is itself encrypted by
        // RsaCrypto with AppState.fcmToken and Base64-encoded as the challenge. The outer JSON is
        // Base64-encoded without line breaks for the URL.
        try {
            JSONObject requestObject = new JSONObject();
            JSONObject policyObject = new JSONObject();
            String aesKey = ApiUtils.randomString(32);

            policyObject.put("policyNo", policyNumber);
            policyObject.put("deviceId", AppState.registrationStatus);
            policyObject.put("tokenNo", ApiUtils.randomString(32));
            policyObject.put("tokenTime", ApiUtils.currentTimestamp());

            RsaCrypto rsa = new RsaCrypto();
            String challenge = Base64.encodeToString(rsa.encrypt(aesKey, AppState.fcmToken), Base64.NO_WRAP);

            requestObject.put("aesPayload", AesCrypto.encrypt(policyObject.toString(), aesKey));
            requestObject.put("challengeResponse", challenge);
            requestObject.put("deviceId", AppState.registrationStatus);

            request = requestObject.toString();
            request = Base64.encodeToString(request.getBytes(), Base64.NO_WRAP);
        } catch (Exception ignored) {
        }

        // If any step above throws, the literal text error is sent as the payload.
        this.details.webView.loadUrl(ServerConfig.baseUrl + "/policyInfo.lic?payLoad=" + request);
        this.details.webView.setDownloadListener(new PolicyPdfDownloadListener(this));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
