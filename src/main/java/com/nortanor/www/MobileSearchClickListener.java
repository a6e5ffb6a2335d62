/*
 * Checks a mobile number typed into a search dialog. When exactly ten digits remain, it closes the
 * dialog and asks the page's JavaScript to list that number's policies; otherwise it marks the
 * field with an error.
 */
package com.nortanor.www;

import android.view.View;
import android.widget.EditText;

class MobileSearchClickListener implements View.OnClickListener {
	final UserAdminHomeNew.PolicyJsBridge       owner;
	final EditText                              mobileField;
	final android.support.v7.app.AlertDialog    dialog;

	MobileSearchClickListener(UserAdminHomeNew.PolicyJsBridge owner,
			EditText mobileField, android.support.v7.app.AlertDialog dialog) {
		this.owner = owner;
		this.mobileField = mobileField;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		try {
			String mobileno = this.mobileField.getText().toString();
			try {mobileno = mobileno.replace("/", ","); mobileno = mobileno.replaceAll("[^0-9]", ""); mobileno = mobileno.trim(); }catch(Exception e) { }
			try{
				PolicyDatabase profile = new PolicyDatabase(this.owner.activity.getApplicationContext());
				profile.loadProfile();
			}catch(Exception e) { }
			// Together the length checks demand exactly ten digits: "98765/43210" becomes
			// "9876543210" and passes, while "+91 9876543210" keeps 12 digits and is rejected.
			if(mobileno.length()>=10 && !mobileno.contains("+") && mobileno.length()<=10) {
				this.dialog.dismiss();
				this.owner.callJavascriptFunction("open_sub_myAllPolicyDataDetails", mobileno);
			}else {
				this.mobileField.requestFocus();
				this.mobileField.setError("Invalid Mobile No , Enter 10 digits mobile no. without (+91) ");
			}
		} catch (Exception e) {}
	}
}
