package com.nortanor.www;

import android.content.DialogInterface;

import com.nortanor.www.UserAdminHomeNew.PolicyJsBridge;

/**
 * Cancel button listener that simply dismisses a dialog.
 *
 * <p>No data capture or validation is performed; clicking Cancel closes the dialog.
 */
class AbortDialogListener implements DialogInterface.OnClickListener{
	/**
	 * Reference to the owning bridge. Not used by this listener.
	 */
	final PolicyJsBridge bridge;

	AbortDialogListener(PolicyJsBridge bridge) {
		this.bridge = bridge;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Unlike dismiss(), cancel() also fires any cancel listener set on the dialog.
		dialog.cancel();
	}
}
