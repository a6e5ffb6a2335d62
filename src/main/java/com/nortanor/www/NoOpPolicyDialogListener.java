package com.nortanor.www;

import android.content.DialogInterface;

import com.nortanor.www.UserAdminHomeNew.PolicyJsBridge;

/**
 * Dialog button listener that performs no operation.
 */
class NoOpPolicyDialogListener implements DialogInterface.OnClickListener{
	/**
	 * Reference to the owning bridge. Not used by this listener.
	 */
	final PolicyJsBridge bridge;

	NoOpPolicyDialogListener(PolicyJsBridge bridge) {
		this.bridge = bridge;
	}

	/**
	 * The dialog button closes the dialog by itself. Nothing else happens.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
