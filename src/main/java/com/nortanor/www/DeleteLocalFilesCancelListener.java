package com.nortanor.www;

import android.content.DialogInterface;

import com.nortanor.www.UserAdminHomeNew.PolicyJsBridge;

/**
 * Cancel button listener that simply dismisses a dialog.
 *
 * <p>No data is captured or sent to the server; tapping Cancel closes the dialog.
 */
class DeleteLocalFilesCancelListener implements DialogInterface.OnClickListener{
	/**
	 * Reference to the owning bridge. Not used by this listener.
	 */
	final PolicyJsBridge bridge;

	DeleteLocalFilesCancelListener(PolicyJsBridge bridge) {
		this.bridge = bridge;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Unlike dismiss(), cancel() also fires any cancel listener set on the dialog.
		dialog.cancel();
	}
}
