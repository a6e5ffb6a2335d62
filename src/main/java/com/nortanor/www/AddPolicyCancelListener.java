package com.nortanor.www;

import android.content.DialogInterface;

import com.nortanor.www.UserAdminHomeNew.PolicyJsBridge;

/**
 * OK button listener that simply dismisses a dialog.
 *
 * <p>No data capture or validation is performed; clicking OK cancels the dialog.
 */
class AddPolicyCancelListener implements DialogInterface.OnClickListener{
	/**
	 * Reference to the owning bridge. Not used by this listener.
	 */
	final PolicyJsBridge bridge;

	AddPolicyCancelListener(PolicyJsBridge bridge) {
		this.bridge = bridge;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Unlike dismiss(), cancel() also fires any cancel listener set on the dialog.
		dialog.cancel();
	}
}
