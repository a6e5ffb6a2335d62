package com.nortanor.www;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.nortanor.www.util.AppState;
import com.nortanor.www.util.ITETRSystem;

/**
 * Click listener for the login (Sign in) button on the main activity.
 *
 * <p>On click, this method queries the local SQLite database for a matching email
 * and password. If found, it reads the activation flag and either:
 * <ul>
 *   <li>Caches the user profile and navigates to {@link UserAdminHomeNew}, or</li>
 *   <li>Navigates to {@link RegisterAccountVersification} for verification
 *       when the account is not yet activated.</li>
 * </ul>
 * If no matching record is found, displays an error alert.
 */
class LoginClickListener implements View.OnClickListener{
	/**
	 * Reference to the owning main activity. Used for database access and UI context.
	 */
	final MainActivity activity;
	/**
	 * Reference to the email input field.
	 */
	final EditText emailField;
	/**
	 * Reference to the password input field.
	 */
	final EditText passwordField;

	LoginClickListener(MainActivity activity, EditText emailField, EditText passwordField) {
		this.activity = activity;
		this.emailField = emailField;
		this.passwordField = passwordField;
	}

	/**
	 * {@inheritDoc}
	 *
	 * <p>Queries the local {@code profile} table for a matching email-password pair.
	 * On match and activation, launches {@link UserAdminHomeNew}. On match but not
	 * activated, opens account verification. On no match, shows an error alert.
	 */
	@Override
	public void onClick(View v) {
		String userEmail = emailField.getText().toString();
		String userPass = passwordField.getText().toString();

		// The email and password are bound as parameters and must match the stored values exactly.
		// The result replaces the activity's previous cursor, which is closed first.
		if (activity.cursor != null) {
			activity.cursor.close();
		}
		activity.cursor = activity.database.rawQuery("SELECT *FROM profile WHERE email=? AND password=?",
				new String[]{userEmail, userPass});
		if (activity.cursor != null) {
			if (activity.cursor.getCount() > 0) {
				activity.cursor.moveToFirst();
				// Only the value 1 counts as activated; any other value goes to verification.
				Integer activationStatus = activity.cursor
						.getInt(activity.cursor.getColumnIndex("activationFlag"));
				// These two AppState fields are set for both activated and non-activated accounts.
				AppState.registrationStatus = activity.cursor.getString(activity.cursor
						.getColumnIndex("deviceId"));
				AppState.fcmToken = activity.cursor.getString(activity.cursor.getColumnIndex("publicKey"));
				// ActivationConfirmClickListener finds this profile by ITETRSystem.deviceId.
				ITETRSystem.deviceId = AppState.registrationStatus;
				String _mobilenumber = activity.cursor.getString(activity.cursor.getColumnIndex("mobile"));
				String _email = activity.cursor.getString(activity.cursor.getColumnIndex("email"));
				String _password = activity.cursor.getString(activity.cursor.getColumnIndex("password"));
				if (activationStatus == 1) {
					String _fullname = activity.cursor.getString(activity.cursor.getColumnIndex("fullname"));
					String _profileEmail = activity.cursor.getString(activity.cursor.getColumnIndex("email"));
					AppState.deviceId = _profileEmail;
					AppState.deviceModel = activity.cursor.getString(activity.cursor.getColumnIndex("mobile"));
					AppState.mobile = AppState.deviceModel;
					AppState.reportCreator = _fullname.toUpperCase() + " [ " + _profileEmail + " ] [ +91-"
							+ AppState.deviceModel + " ]";
					// The settings tab and the latest-messages refresh read the signed-in account here.
					ITETRSystem.publicKey = AppState.fcmToken;
					ITETRSystem.userName = _fullname;
					ITETRSystem.userEmail = _profileEmail;
					ITETRSystem.userMobile = AppState.deviceModel;
					activity.cursor.getString(activity.cursor.getColumnIndex("profileimg"));

					Toast.makeText(activity, "Login Success", Toast.LENGTH_SHORT).show();
					Intent mainOBj = new Intent(activity, UserAdminHomeNew.class);
					mainOBj.putExtra("fullname", _fullname);
					mainOBj.putExtra("email", _profileEmail);
					activity.startActivity(mainOBj);
					// Finishing the login screen keeps Back from returning to it.
					activity.finish();
				} else {
					// Keeps everything after the first six characters, so "9876543210" becomes
					// "******3210". A number shorter than six characters throws here, and nothing
					// in this method catches it.
					_mobilenumber = "******"
							+ _mobilenumber.substring(6);
					Intent moveforactive = new Intent(
							activity,
							RegisterAccountVersification.class);
					moveforactive.putExtra("mobile_number", _mobilenumber);
					moveforactive.putExtra("_txtemail", _email);
					moveforactive.putExtra("_txtpass", _password);
					// The login screen is not finished, so Back returns to it.
					activity.startActivity(moveforactive);
				}
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						activity);
				builder.setTitle("Alert");
				builder.setMessage("Pin is wrong.");
				builder.setPositiveButton("Ok", new DismissDialogListener(this));
				AlertDialog alert = builder.create();
				alert.show();
				// The password is cleared after a failed match so the next attempt starts empty.
				passwordField.setText("");
			}
		}
	}
}
