package com.nortanor.www;

import android.content.DialogInterface;

/**
 * Button listener used by {@link MainActivity}.
 *
 * <p>{@code onClick} is empty — clicking the button simply dismisses the dialog
 * (Android's default behaviour).
 */
class NoOpMainDialogListener implements DialogInterface.OnClickListener{
	/**
	 * Reference to the owning main activity. Not used by this listener.
	 */
	final MainActivity activity;

	NoOpMainDialogListener(MainActivity activity) {
		this.activity = activity;
	}

	/**
	 * The dialog button closes the dialog by itself. The activity reference is not used.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
