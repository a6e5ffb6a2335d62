/*
 * Closes the dialog it is attached to and does nothing else; the held verification activity is
 * never read.
 */
package com.nortanor.www;

import android.content.DialogInterface;

class ActivationDismissListener implements
		android.content.DialogInterface.OnClickListener {
	final RegisterAccountVersification owner;

	ActivationDismissListener(RegisterAccountVersification owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
