package com.nortanor.www;

import android.content.DialogInterface;
import android.widget.Toast;

import com.nortanor.www.UserAdminHomeNew.PolicyJsBridge;

/**
 * Button listener that displays the given message in a toast.
 *
 * <p>Shows the message in a long toast. No data capture or validation is
 * performed.
 */
class ShowServerDataToastListener implements DialogInterface.OnClickListener{
	/**
	 * Reference to the owning bridge. Used for {@code owner} as the toast context.
	 */
	final PolicyJsBridge bridge;
	/**
	 * Text appended to the toast message.
	 */
	final String message;

	ShowServerDataToastListener(PolicyJsBridge bridge, String message) {
		this.bridge = bridge;
		this.message = message;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The message follows a fixed prefix, and a null message appears as "null". The toast does
		// not depend on the dialog staying open.
		Toast.makeText(
				bridge.activity,
				"  Inside dialog box : Get Data from server side :  " + message,
				Toast.LENGTH_LONG).show();
	}
}
