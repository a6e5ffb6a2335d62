package com.nortanor.www;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.widget.EditText;

/**
 * Watches the email field of the registration screen. Once the text is a complete address, asks
 * the backend's checkUserInformation (through RegistrationTask with "checkUserProfileImage") for
 * the photo and name it knows for it; RegistrationTask keeps them in AppState for the profile.
 */
class EmailTextWatcher implements TextWatcher {
	final RegisterAccountActivity activity;

	EmailTextWatcher(RegisterAccountActivity activity, EditText emailField, EditText nameField,
			EditText pinField, EditText mobileField) {
		this.activity = activity;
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
		if (Patterns.EMAIL_ADDRESS.matcher(address).matches()) {
			activity.new RegistrationTask().execute(address, "checkUserProfileImage");
		}
	}
}
