package com.nortanor.www;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.widget.EditText;

import com.nortanor.www.util.AppState;

/**
 * Watches the email field of the registration screen. Once the text is a complete address, asks
 * the backend's checkUserInformation (through RegistrationTask with "checkUserProfileImage") for
 * the photo and name it knows for it; the photo is kept in AppState.planName for the profile, and
 * the name fills the name field when that is still empty.
 */
class EmailTextWatcher implements TextWatcher {
	final RegisterAccountActivity activity;
	final EditText emailField;
	final EditText nameField;
	final EditText pinField;
	final EditText mobileField;
	private String lastLookup = "";

	EmailTextWatcher(RegisterAccountActivity activity, EditText emailField, EditText nameField,
			EditText pinField, EditText mobileField) {
		this.activity = activity;
		this.emailField = emailField;
		this.nameField = nameField;
		this.pinField = pinField;
		this.mobileField = mobileField;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String address = s.toString().trim();
		if (address.equals(lastLookup) || !Patterns.EMAIL_ADDRESS.matcher(address).matches()) {
			return;
		}
		lastLookup = address;
		activity.new RegistrationTask() {
			@Override
			protected void onPostExecute(Void params) {
				super.onPostExecute(params);
				if (AppState.userPhone != null && nameField.getText().toString().trim().isEmpty()) {
					nameField.setText(AppState.userPhone);
				}
			}
		}.execute(address, "checkUserProfileImage");
	}
}
