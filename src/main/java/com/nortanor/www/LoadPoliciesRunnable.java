package com.nortanor.www;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nortanor.www.util.AppState;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the policy numbers stored on the device into AppState.policyNumbers, the list the policy
 * tab (PolicyDetails) offers in its spinner; UserHome runs it when it starts.
 */
class LoadPoliciesRunnable implements Runnable {
	final UserHome home;

	LoadPoliciesRunnable(UserHome owner, UserHome home) {
		this.home = home;
	}

	@Override
	public void run() {
		List<String> policyNumbers = new ArrayList<String>();
		SQLiteDatabase db = new PolicyDatabase(this.home).getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT DISTINCT policyNo FROM user_policy", null);
		while (cursor.moveToNext()) {
			policyNumbers.add(cursor.getString(0));
		}
		cursor.close();
		db.close();
		AppState.policyNumbers = policyNumbers;
	}
}
