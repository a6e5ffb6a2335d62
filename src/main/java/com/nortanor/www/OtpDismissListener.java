/*
 * Closes the OTP dialog on click; the verification activity it holds is not touched, so the
 * countdown keeps running.
 */
package com.nortanor.www;

import android.content.DialogInterface;

class OtpDismissListener implements
		android.content.DialogInterface.OnClickListener {
	final RegisterAccountVersification owner;

	OtpDismissListener(RegisterAccountVersification owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
