package com.nortanor.www;

import android.content.DialogInterface;

/**
 * "NO" button of the existing-account prompt on the registration screen (see
 * {@link RegisterAccountActivity#confirmDelete(RegisterAccountActivity)}): the existing account is
 * kept, and the registration screen is closed so Back leads to the login screen again.
 */
class FinishActivityClickListener implements DialogInterface.OnClickListener {
	/**
	 * The registration screen that is closed.
	 */
	final RegisterAccountActivity activity;

	FinishActivityClickListener(RegisterAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
