package com.nortanor.www;

import android.content.DialogInterface;

/**
 * Button listener used by {@link DeleteDueListListener}.
 *
 * <p>{@code onClick} is empty — clicking the button simply dismisses the dialog
 * (Android's default behaviour).
 */
class DueListDeletedOkListener implements DialogInterface.OnClickListener{
	/**
	 * Reference to the owning {@link DeleteDueListListener}. Not used by this
	 * listener.
	 */
	final DeleteDueListListener owner;

	DueListDeletedOkListener(DeleteDueListListener owner) {
		this.owner = owner;
	}

	/**
	 * The dialog button closes the dialog by itself. The owner reference is not used.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
