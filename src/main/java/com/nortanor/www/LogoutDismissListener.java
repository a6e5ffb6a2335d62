/*
 * Dialog button listener that dismisses the dialog it was pressed in; the UserAdminHomeNew
 * reference is only stored.
 */
package com.nortanor.www;

import android.content.DialogInterface;

class LogoutDismissListener implements DialogInterface.OnClickListener
{
	final UserAdminHomeNew adminHome;

	LogoutDismissListener(UserAdminHomeNew UserAdminHomeNew) {
		this.adminHome=UserAdminHomeNew;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
	}
}
