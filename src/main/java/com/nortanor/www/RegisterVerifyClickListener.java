/*
 * After account creation, copies the new device id and public key into the shared ITETRSystem
 * fields. It then opens the verification screen with the masked mobile, email and password, and
 * closes the registration activity.
 */
package com.nortanor.www;

import android.content.DialogInterface;
import android.content.Intent;

import com.nortanor.www.util.ITETRSystem;

class RegisterVerifyClickListener implements
		android.content.DialogInterface.OnClickListener {
	final AccountCreatedDialogRunnable owner;

	RegisterVerifyClickListener (AccountCreatedDialogRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ITETRSystem.deviceId  = this.owner.owner.activity.deviceId;
		ITETRSystem.publicKey = this.owner.owner.activity.publicKey;
		
		// Characters after the sixth are kept: "9876543210" is passed as "******3210"; a mobile
		// shorter than six characters throws.
		String mobileno = "******"+this.owner.owner.activity.mobile.substring(6);
		
		Intent intent = new Intent(this.owner.owner.activity, RegisterAccountVersification.class);
		intent.putExtra("mobile_number", mobileno);
		intent.putExtra("_txtemail", this.owner.owner.activity.email);
		intent.putExtra("_txtpass", this.owner.owner.activity.password);
		
		this.owner.owner.activity.startActivity(intent);
		this.owner.owner.activity.finish();
		
	}
}
