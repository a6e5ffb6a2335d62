/*
 * Click handler for a dialog that edits a policy's customer name. A trimmed, non-empty name is
 * saved with updateCustomerName for policyKey, the dialog closes, and the bridge calls the
 * JavaScript function open_sub_myAllPolicyDataDetails with that key. A blank entry keeps the
 * dialog open and puts an error on the field. Every exception is swallowed.
 */
package com.nortanor.www;

import android.view.View;
import android.widget.EditText;

class PolicyNameClickListener implements View.OnClickListener
{
	final UserAdminHomeNew.PolicyJsBridge bridge;
	final EditText nameInput;
	final android.support.v7.app.AlertDialog dialog;
	final String policyKey;

	PolicyNameClickListener(UserAdminHomeNew.PolicyJsBridge PolicyJsBridge, EditText paramEditText, android.support.v7.app.AlertDialog alertDialog, String paramString) {
		this.bridge=PolicyJsBridge;
		this.nameInput=paramEditText;
		this.dialog=alertDialog;
		this.policyKey=paramString;
	}

	@Override
	public void onClick(View paramView) {
		try {
			String str = this.nameInput.getText().toString();
			try {
				str = str.trim();
			} catch (Exception localException) {
			}
			try {
				// A failure while loading the profile is ignored and does not block the save.
				new PolicyDatabase(this.bridge.activity.getApplicationContext()).loadProfile();
			} catch (Exception localException1) {

			}
			if ((this.nameInput != null) && (str.length() != 0)) {
				this.dialog.dismiss();
				new PolicyDatabase(this.bridge.activity.getApplicationContext()).updateCustomerName(this.policyKey, str);
				this.bridge.callJavascriptFunction("open_sub_myAllPolicyDataDetails", this.policyKey);
			} else {
				this.nameInput.requestFocus();
				this.nameInput.setError("Please Enter Name. ");
			}
		} catch (Exception localException2) {
		}
	}
}
