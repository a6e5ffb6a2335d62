package com.nortanor.www;

import android.content.Intent;
import android.view.View;

/**
 * Click listener for the "Sign Up" entry point on the main activity.
 *
 * <p>When the user taps the Sign Up button, this method launches the
 * {@link RegisterAccountActivity} where they can create a new account.
 */
class OpenRegisterClickListener implements View.OnClickListener{
	/**
	 * Reference to the owning main activity. Used to launch the registration intent.
	 */
	final MainActivity activity;

	OpenRegisterClickListener(MainActivity activity) {
		this.activity = activity;
	}

	/**
	 * {@inheritDoc}
	 *
	 * <p>On click, this method creates an intent to {@link RegisterAccountActivity}
	 * and starts it. The main activity is not finished.
	 */
	@Override
	public void onClick(View v) {
		// Back from the registration screen returns here, because this activity stays on the
		// stack.
		Intent mainwindow = new Intent(activity, RegisterAccountActivity.class);
		activity.startActivity(mainwindow);
	}
}
