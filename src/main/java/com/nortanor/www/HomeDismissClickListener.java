/*
 * Dismisses its dialog on click without firing cancel callbacks; the home activity reference is
 * stored but never used.
 */
package com.nortanor.www;

import android.content.DialogInterface;

class HomeDismissClickListener implements
		android.content.DialogInterface.OnClickListener {
	final UserHome owner;

	HomeDismissClickListener(UserHome owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
