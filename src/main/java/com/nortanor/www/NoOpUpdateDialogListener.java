package com.nortanor.www;

import android.content.DialogInterface;

/**
 * OK button listener used for the update-policy result dialog.
 *
 * <p>No operation is performed.
 */
class NoOpUpdateDialogListener implements DialogInterface.OnClickListener{
	/**
	 * Reference to the owning {@link UpdatePolicyClickListener}. Not used by this
	 * listener.
	 */
	final UpdatePolicyClickListener owner;

	NoOpUpdateDialogListener(UpdatePolicyClickListener owner) {
		this.owner = owner;
	}

	/**
	 * The dialog button closes the dialog by itself. The owner reference is not used.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
