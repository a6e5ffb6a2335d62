/*
 * Dialog button listener whose click handler is empty; pressing the button just lets the dialog
 * close by its default behaviour.
 */
package com.nortanor.www;

import android.content.DialogInterface;

class EmptyUpdateFieldListener implements DialogInterface.OnClickListener
{
	final UserAdminHomeNew.PolicyJsBridge bridge;

	EmptyUpdateFieldListener(UserAdminHomeNew.PolicyJsBridge PolicyJsBridge) {
		this.bridge=PolicyJsBridge;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {	}
}
