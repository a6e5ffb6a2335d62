/*
 * Cancels its dialog, which also fires any cancel listener set on that dialog; the held bridge is
 * never read.
 */
package com.nortanor.www;

import android.content.DialogInterface;

class AdminCancelClickListener implements
		android.content.DialogInterface.OnClickListener {
	final UserAdminHomeNew.PolicyJsBridge owner;

	AdminCancelClickListener(UserAdminHomeNew.PolicyJsBridge owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
