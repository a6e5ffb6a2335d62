/*
 * Dialog button listener that restarts the flow at MainStartup as the only activity of a new task;
 * any exception from starting it is printed and otherwise ignored.
 */
package com.nortanor.www;

import android.content.DialogInterface;
import android.content.Intent;

class RestartStartupListener implements DialogInterface.OnClickListener {
	final UserAdminHomeNew adminHome;

	RestartStartupListener(UserAdminHomeNew adminHome) {
		this.adminHome=adminHome;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		try {
			Intent localIntent = new Intent(this.adminHome, MainStartup.class);
			// The old back stack is removed.
			localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			this.adminHome.startActivity(localIntent);
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}
}
