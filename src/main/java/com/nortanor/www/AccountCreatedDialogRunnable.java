/*
 * Shows the notice that a new account awaits verification, using the registration task's activity
 * as context. Its button is wired to RegisterVerifyClickListener, which moves on to the
 * verification screen.
 */
package com.nortanor.www;

class AccountCreatedDialogRunnable implements Runnable {
	final RegisterAccountActivity.RegistrationTask owner;

	AccountCreatedDialogRunnable(RegisterAccountActivity.RegistrationTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Building and showing the dialog needs the UI thread while the task's activity is still
		// alive.
		android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this.owner.activity);
		builder.setTitle("Information");
		builder.setMessage("Your account has been successfully created and there is a maximum waiting time of 8 hours for your verification process. When your account is confirmed then the activation key will be sent to your registered mobile number, so please check it before activate..");
		builder.setPositiveButton("Okey", new RegisterVerifyClickListener(this));
		android.support.v7.app.AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}
}
