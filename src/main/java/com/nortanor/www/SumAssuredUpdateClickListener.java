/*
 * Sends a policy's sum assured and survival benefit to the server, saves them locally and reports
 * the outcome in a new dialog. On a reply containing "success" the server's record id is used for
 * the local row; otherwise a random local id is used, so the values are stored locally either way.
 */
package com.nortanor.www;

import android.content.DialogInterface;
import android.widget.EditText;

import com.nortanor.www.util.ApiUtils;
import com.nortanor.www.util.ServerConfig;

class SumAssuredUpdateClickListener implements
		android.content.DialogInterface.OnClickListener {
	final UserAdminHomeNew.PolicyJsBridge owner;
	final EditText       sumAssuredField;
	final EditText       survivalField;
	final String         policyNumber;

	SumAssuredUpdateClickListener(UserAdminHomeNew.PolicyJsBridge owner,
			EditText sumAssuredField, EditText survivalField,
			String policyNumber) {
		this.owner = owner;
		this.sumAssuredField = sumAssuredField;
		this.survivalField = survivalField;
		this.policyNumber = policyNumber;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String msg = "Invalid Data / Something went wrong please try again later!";
		try {
			// Both values are sent as typed, with no digit filtering.
			String sumAssured = this.sumAssuredField.getText().toString();
			String survivalBs = this.survivalField.getText().toString();
			try {
				PolicyDatabase profile = new PolicyDatabase(this.owner.activity.getApplicationContext());
				profile.loadProfile();
			}catch(Exception e) {}
			String input = ApiUtils.buildUpdateSumAssuredRequest(this.policyNumber, sumAssured, survivalBs);
			String urlstr = ServerConfig.baseUrl+"/myPolicyReminderUpdatesumASAndSB.lic?payLoad="+input;
			// Uses POST, yet the payload still travels in the query string.
			String res = ApiUtils.httpPost(urlstr);
			String currentDate = ApiUtils.currentTimestamp();
			if(res.contains("success")) {
				// The id is the text after "success_": "success_42" gives 42; a missing or
				// non-numeric part throws, and the outer catch leaves the error message.
				int id = Integer.parseInt(res.split("success_")[1]);
				new PolicyDatabase(this.owner.activity.getApplicationContext()).saveAdditionalDetailsWithExtra(id, this.policyNumber, currentDate, sumAssured, survivalBs);
				msg = "Your Sum Assured and Survival Benefit has been update successfully. ";
			}else {
				// server did not accept the update: keep the values locally
				try {
					int id = new PolicyDatabase(this.owner.activity.getApplicationContext()).generateRandomId();
					new PolicyDatabase(this.owner.activity.getApplicationContext()).saveAdditionalDetailsWithExtra(id, this.policyNumber, currentDate, sumAssured, survivalBs);
					msg = "Your Sum Assured and Survival Benefit has been update successfully. ";
				}catch(Exception e) {e.printStackTrace();}
			}
		} catch (Exception e) {}
		// The input dialog is closed before the result dialog is built, whether or not any step
		// above failed.
		dialog.cancel();
		android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this.owner.activity);
		builder.setTitle("Information");
		builder.setMessage(msg);
		builder.setPositiveButton("Okey", new SumAssuredOkListener(this));
		android.support.v7.app.AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}
}
