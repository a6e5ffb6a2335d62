/*
 * The result dialog's button handler is empty; as an AlertDialog button, the dialog still closes
 * after it returns.
 */
package com.nortanor.www;

import android.content.DialogInterface;

class SumAssuredOkListener implements
		android.content.DialogInterface.OnClickListener {
	final SumAssuredUpdateClickListener owner;

	SumAssuredOkListener(SumAssuredUpdateClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
