/*
 * Cancels its dialog when clicked, just as AdminCancelClickListener does; the held bridge
 * reference is never read.
 */
package com.nortanor.www;

import android.content.DialogInterface;

class AdminDialogCancelListener implements
		android.content.DialogInterface.OnClickListener {
	final UserAdminHomeNew.PolicyJsBridge owner;

	AdminDialogCancelListener(UserAdminHomeNew.PolicyJsBridge owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
