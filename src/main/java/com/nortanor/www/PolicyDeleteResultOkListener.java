/*
 * Dialog button listener with an empty click handler, so pressing the button just lets the dialog
 * close; it holds the PolicyDeleteListener given to it.
 */
package com.nortanor.www;

import android.content.DialogInterface;

class PolicyDeleteResultOkListener implements DialogInterface.OnClickListener
{
	final PolicyDeleteListener deleteListener;

	PolicyDeleteResultOkListener(PolicyDeleteListener listener) {
		this.deleteListener=listener;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {}
}
