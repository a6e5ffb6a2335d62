/*
 * Click handler for a dialog that edits one policy value. Trimmed, non-empty text is saved through
 * updatePolicyData with policyKey and policyValues[0], the dialog closes, and the bridge calls
 * open_sub_myAllPolicyDataDetails with policyValues[2]. Blank text keeps the dialog open and puts
 * an error on the field.
 */
package com.nortanor.www;

import android.view.View;
import android.widget.EditText;

class PolicyValueClickListener implements View.OnClickListener
{
	final UserAdminHomeNew.PolicyJsBridge bridge;
	final EditText valueInput;
	final android.support.v7.app.AlertDialog dialog;
	final String policyKey;
	final String[] policyValues;

	PolicyValueClickListener(UserAdminHomeNew.PolicyJsBridge PolicyJsBridge, EditText paramEditText, android.support.v7.app.AlertDialog alertDialog, String paramString, String[] paramArrayOfString) {
		this.bridge=PolicyJsBridge;
		this.valueInput=paramEditText;
		this.dialog=alertDialog;
		this.policyKey=paramString;
		this.policyValues=paramArrayOfString;
	}

	@Override
	public void onClick(View paramView) {
		try {
			String str = this.valueInput.getText().toString();
			try {
				str = str.trim();
			} catch (Exception localException) {
			}
			try {
				new PolicyDatabase(this.bridge.activity.getApplicationContext()).loadProfile();
			} catch (Exception localException1) {
			}
			if ((this.valueInput != null) && (str.length() != 0)) {
				this.dialog.dismiss();
				// policyValues needs at least three entries: index 0 goes to updatePolicyData and
				// index 2 to the JavaScript call. A shorter array throws after the dialog is
				// already dismissed, and the outer catch swallows the exception.
				new PolicyDatabase(this.bridge.activity.getApplicationContext()).updatePolicyData(this.policyKey, this.policyValues[0], str);
				this.bridge.callJavascriptFunction("open_sub_myAllPolicyDataDetails", this.policyValues[2]);
			} else {
				this.valueInput.requestFocus();
				this.valueInput.setError("Please Enter Value. ");
			}
		} catch (Exception localException2) {
		}
	}
}
