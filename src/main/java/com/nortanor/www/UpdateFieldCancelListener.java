/*
 * Dialog button listener that calls cancel on its dialog, which closes it and also triggers the
 * dialog's cancel listener if one is set.
 */
package com.nortanor.www;

import android.content.DialogInterface;

class UpdateFieldCancelListener implements DialogInterface.OnClickListener
{
	final UserAdminHomeNew.PolicyJsBridge bridge;

	UpdateFieldCancelListener(UserAdminHomeNew.PolicyJsBridge PolicyJsBridge) {
		this.bridge=PolicyJsBridge;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.cancel();
	}
}
