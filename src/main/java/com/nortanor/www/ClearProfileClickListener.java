package com.nortanor.www;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;

import com.nortanor.www.util.AppState;

/**
 * "YES" button of the existing-account prompt on the registration screen (see
 * {@link RegisterAccountActivity#confirmDelete(RegisterAccountActivity)}): deletes the stored
 * profile of the account named in the prompt ({@link AppState#userEmail}) so a new one can be
 * registered, and forgets that email so the login screen no longer fills it in.
 */
class ClearProfileClickListener implements DialogInterface.OnClickListener {
	/**
	 * The registration screen that showed the prompt; used for the database context.
	 */
	final RegisterAccountActivity activity;

	ClearProfileClickListener(RegisterAccountActivity activity, RegisterAccountActivity registerActivity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			SQLiteDatabase db = new PolicyDatabase(activity.getApplicationContext()).getWritableDatabase();
			// Only the account named in the prompt is removed; the email is bound as a parameter.
			db.delete("profile", "email=?", new String[] { AppState.userEmail });
			db.close();
			AppState.userEmail = "";
		} catch (Exception e) {
			e.printStackTrace();
		}
		dialog.dismiss();
	}
}
