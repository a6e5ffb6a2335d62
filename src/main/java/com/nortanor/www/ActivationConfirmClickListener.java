/*
 * When the activation-success dialog's button is pressed, marks this device's profile as activated
 * in the local database and opens MainActivity.
 */
package com.nortanor.www;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;

import com.nortanor.www.util.ITETRSystem;

class ActivationConfirmClickListener implements
		android.content.DialogInterface.OnClickListener {
	final ActivationSuccessRunnable owner;

	ActivationConfirmClickListener(ActivationSuccessRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// A fresh helper and a writable handle are stored on the activity, and the handle is
		// closed again before the dialog goes away.
		this.owner.owner.activity.dbHelper = new PolicyDatabase(
				this.owner.owner.activity.getApplicationContext());
		this.owner.owner.activity.database = this.owner.owner.activity.dbHelper
				.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("activationFlag", 1);
		String selection = "deviceId=?";
		// Only profile rows whose deviceId equals the shared ITETRSystem.deviceId get
		// activationFlag 1; if none match, nothing changes and MainActivity still opens.
		String[] selectionArgs = new String[] { ITETRSystem.deviceId };

		this.owner.owner.activity.database.update("profile", values, selection,
				selectionArgs);
		this.owner.owner.activity.database.close();
		dialog.dismiss();
		Intent i = new Intent(this.owner.owner.activity, MainActivity.class);
		this.owner.owner.activity.startActivity(i);
	}
}
