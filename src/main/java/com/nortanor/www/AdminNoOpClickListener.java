/*
 * Does nothing on click; on an AlertDialog button, the dialog still closes by itself after this
 * empty callback.
 */
package com.nortanor.www;

import android.content.DialogInterface;

class AdminNoOpClickListener implements
		android.content.DialogInterface.OnClickListener {
	final UserAdminHomeNew.PolicyJsBridge owner;

	AdminNoOpClickListener(UserAdminHomeNew.PolicyJsBridge owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
