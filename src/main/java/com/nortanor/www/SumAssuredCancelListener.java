/*
 * Dialog button listener that cancels its dialog; unlike a plain dismiss, this also fires any
 * cancel listener set on the dialog.
 */
package com.nortanor.www;

import android.content.DialogInterface;

class SumAssuredCancelListener implements DialogInterface.OnClickListener
{
	final UserAdminHomeNew.PolicyJsBridge bridge;

	SumAssuredCancelListener(UserAdminHomeNew.PolicyJsBridge PolicyJsBridge) {
		this.bridge=PolicyJsBridge;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.cancel();
	}
}
