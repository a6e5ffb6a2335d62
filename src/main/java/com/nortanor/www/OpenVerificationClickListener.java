package com.nortanor.www;

import android.content.DialogInterface;
import android.content.Intent;

import com.nortanor.www.util.AppState;
import com.nortanor.www.util.ITETRSystem;

/**
 * "Okey" button of the account-created dialog shown by {@link RegistrationSuccessRunnable}: opens
 * the activation screen {@link RegisterAccountVersification} for the account just registered and
 * closes the registration screen. Does the job of {@link RegisterVerifyClickListener} for the
 * dialog that RegistrationSuccessRunnable builds.
 */
class OpenVerificationClickListener implements DialogInterface.OnClickListener {
	/**
	 * The dialog runnable; its task leads to the registration activity and the account's fields.
	 */
	final RegistrationSuccessRunnable owner;

	OpenVerificationClickListener(RegistrationSuccessRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		RegisterAccountActivity activity = this.owner.task.activity;
		// Copied into the shared statics before the activity is finished below.
		// ActivationConfirmClickListener finds the profile row by ITETRSystem.deviceId.
		ITETRSystem.deviceId = activity.deviceId;
		ITETRSystem.publicKey = activity.publicKey;
		// The activation screen builds its envelope from these two, which otherwise are set only
		// at login: registrationStatus is the profile's deviceId and fcmToken its public key.
		AppState.registrationStatus = activity.deviceId;
		AppState.fcmToken = activity.publicKey;

		// Masks everything before index 6, so 9876543210 becomes ******3210. RegisterSubmitListener
		// only accepts 10-digit numbers.
		String mobileno = "******" + activity.mobile.substring(6);

		Intent intent = new Intent(activity, RegisterAccountVersification.class);
		intent.putExtra("mobile_number", mobileno);
		intent.putExtra("_txtemail", activity.email);
		intent.putExtra("_txtpass", activity.password);

		activity.startActivity(intent);
		activity.finish();
	}
}
