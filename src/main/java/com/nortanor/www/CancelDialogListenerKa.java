package com.nortanor.www;

import android.content.DialogInterface;

class CancelDialogListenerKa implements DialogInterface.OnClickListener
{
	final UserAdminHomeNew.PolicyJsBridge bridge;

	CancelDialogListenerKa(UserAdminHomeNew.PolicyJsBridge PolicyJsBridge) {
		this.bridge=PolicyJsBridge;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		// cancel() rather than dismiss(), so any cancel listener set on the dialog also fires.
		dialogInterface.cancel();
	}
}
