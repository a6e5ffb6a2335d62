/*
 * Closes the incorrect-key dialog; the key field was already cleared and focused before the dialog
 * appeared, so nothing else remains.
 */
package com.nortanor.www;

import android.content.DialogInterface;

class IncorrectKeyDismissListener implements
		android.content.DialogInterface.OnClickListener {
	final IncorrectKeyRunnable owner;

	IncorrectKeyDismissListener(IncorrectKeyRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
