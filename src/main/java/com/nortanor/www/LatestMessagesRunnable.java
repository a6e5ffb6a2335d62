/*
 * Fetches the latest messages for this device and shows them as HTML in the home screen's sliding
 * panel. A JSON request is AES-encrypted with a one-off random key, and that key is RSA-encrypted
 * with the shared public key. Both, with the device id, are Base64-wrapped into the payLoad query
 * parameter of a GET.
 */
package com.nortanor.www;

import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Base64;
import android.widget.TextView;

import com.nortanor.www.util.AesCrypto;
import com.nortanor.www.util.ApiUtils;
import com.nortanor.www.util.HrTagHandler;
import com.nortanor.www.util.ITETRSystem;
import com.nortanor.www.util.RsaCrypto;
import com.nortanor.www.util.ServerConfig;

import org.json.JSONObject;

class LatestMessagesRunnable implements Runnable {
	final UserHome owner;
	final TextView   messageView;

	LatestMessagesRunnable(UserHome owner, TextView messageView) {
		this.owner = owner;
		this.messageView = messageView;
	}

	@Override
	public void run() {
		// Stays the literal "error" if building or encrypting the request throws; the GET is then
		// still sent with that literal as its payload.
		String encodedCredential = "error";
		try {
			JSONObject jsonRequest = new JSONObject();
			JSONObject jsonObject = new JSONObject();
			String token = ApiUtils.randomString(32);
			jsonObject.put("activateToken", "getLatestMessageSuccess");
			jsonObject.put("deviceId", ITETRSystem.deviceId);
			// tokenNo is a second, separate random string; it is not the AES key, which is token.
			jsonObject.put("tokenNo", ApiUtils.randomString(32));
			String timestamp = ApiUtils.currentTimestamp();
			jsonObject.put("tokenTime", timestamp);
			// token encrypts the payload; the server receives it RSA-encrypted as the challenge response
			RsaCrypto rsa = new RsaCrypto();
			byte[] encrypted = rsa.encrypt(token, ITETRSystem.publicKey);
			String challengeResponse  = Base64.encodeToString(encrypted,Base64.NO_WRAP);
			String encrypt = AesCrypto.encrypt(jsonObject.toString(), token);
			jsonRequest.put("aesPayload", encrypt);
			jsonRequest.put("challengeResponse", challengeResponse);
			jsonRequest.put("deviceId",ITETRSystem.deviceId);
			encodedCredential = jsonRequest.toString();
			encodedCredential = Base64.encodeToString(encodedCredential.getBytes(), Base64.NO_WRAP);
		} catch (Exception e) {}
		String urlstr      = ServerConfig.baseUrl+"/mobileLatestMessages.lic?payLoad="+encodedCredential;
		System.out.println("url ====== "+urlstr);
		String serverResult= ApiUtils.httpGet(urlstr);
		System.out.println("serverResult = " + serverResult);
		// This sets view text, so the runnable must run on the UI thread; HrTagHandler handles
		// tags during HTML parsing and LinkMovementMethod makes links tappable.
		this.messageView.setText(Html.fromHtml(serverResult,null, new HrTagHandler()));
		this.messageView.setMovementMethod(LinkMovementMethod.getInstance());
		this.owner.showSlidingPanel(this.messageView);
	}
}
