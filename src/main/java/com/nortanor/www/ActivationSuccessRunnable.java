/*
 * Builds and shows the activation-success dialog on the verification task's activity; its button
 * goes to ActivationConfirmClickListener, which records activation and opens MainActivity.
 */
package com.nortanor.www;

class ActivationSuccessRunnable implements Runnable {
	final RegisterAccountVersification.ActivationKeyTask owner;

	ActivationSuccessRunnable(
			RegisterAccountVersification.ActivationKeyTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Creating and showing a dialog requires running on the UI thread.
		android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(
				this.owner.activity);
		builder.setTitle("Thank You !");
		builder.setMessage("Your Account is Successfully Activate. Please login again.");
		builder.setPositiveButton("Okey", new ActivationConfirmClickListener(this));
		android.support.v7.app.AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}
}
