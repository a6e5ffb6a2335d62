package com.nortanor.www;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.nortanor.www.util.AppState;

import java.util.HashMap;
import java.util.Map;

/**
 * Watches the email field of the registration screen. Once the text is a complete address, asks
 * the backend's checkUserInformation for the photo and name it knows for it (through
 * {@link RegisterAccountActivity.RegistrationTask} with "checkUserProfileImage"), and fills the
 * name field with the known name when the user has not typed one.
 *
 * <p>The task looks up {@code <part before @>@gmail.com} whatever domain was typed, so only
 * gmail.com addresses are looked up; any other address could bring back someone else's photo.
 * The photo lands in {@link AppState#planName}, which the profile stores at registration.
 */
class EmailTextWatcher implements TextWatcher {
	/**
	 * Domain that RegistrationTask puts after the local part for the lookup.
	 */
	private static final String LOOKUP_DOMAIN = "@gmail.com";

	/**
	 * The registration screen; its task does the lookup.
	 */
	final RegisterAccountActivity activity;
	/**
	 * The email field being watched.
	 */
	final EditText emailField;
	/**
	 * The name field, filled with the known name when it is empty.
	 */
	final EditText nameField;
	/**
	 * The PIN field of the same form; the lookup leaves it alone.
	 */
	final EditText pinField;
	/**
	 * The mobile field of the same form; the lookup leaves it alone.
	 */
	final EditText mobileField;
	/**
	 * The address last looked up, so each change of text does not start a new request.
	 */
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

	/**
	 * Drops the photo and name found for an earlier address once the text differs from it, and
	 * starts the lookup when the text has become a complete gmail.com address.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		try {
			final String address = s.toString().trim().toLowerCase();
			if (address.equals(lastLookup)) {
				return;
			}
			if (lastLookup.length() > 0) {
				// The photo and name belong to the previous address, which the profile must not
				// receive.
				clearLookup();
			}
			int at = address.indexOf('@');
			// A local part is needed, and the address must end exactly with the lookup domain.
			if (at <= 0 || !address.substring(at).equals(LOOKUP_DOMAIN)
					|| !android.util.Patterns.EMAIL_ADDRESS.matcher(address).matches()) {
				return;
			}
			lastLookup = address;

			// The cached entry for this address is removed so the task fetches it again and sets
			// the photo and name.
			Map<?, ?> cache = AppState.getImageCache();
			if (cache == null) {
				AppState.setImageCache(new HashMap<>());
			} else {
				cache.remove(address);
			}

			activity.new RegistrationTask() {
				/**
				 * The name and Base64 photo this lookup found; null when the address is unknown.
				 */
				String foundName;
				String foundPhoto;

				/**
				 * Runs the activity's lookup with the shared photo and name cleared first, and
				 * keeps what it found. Lookups run one after another on AsyncTask's serial
				 * executor, so the values read back are this lookup's own.
				 */
				@Override
				protected Void doInBackground(Object... params) {
					AppState.planName = "";
					AppState.userPhone = null;
					Void result = super.doInBackground(params);
					if (AppState.userPhone != null) {
						foundName = AppState.userPhone;
						foundPhoto = AppState.planName;
					}
					return result;
				}

				/**
				 * Runs on the UI thread once the lookup is over. When the field still holds this
				 * address, puts back its photo and name and fills an empty name field with the
				 * name; when the address was changed and nothing newer is being looked up, drops
				 * what this lookup left behind.
				 */
				@Override
				protected void onPostExecute(Void params) {
					super.onPostExecute(params);
					try {
						String typed = emailField.getText().toString().trim().toLowerCase();
						if (address.equals(lastLookup) && typed.equals(address)) {
							AppState.userPhone = foundName;
							AppState.planName = foundPhoto == null ? "" : foundPhoto;
							if (foundName != null && foundName.trim().length() > 0
									&& nameField.getText().toString().trim().length() == 0) {
								nameField.setText(foundName);
							}
						} else if (lastLookup.length() == 0) {
							clearLookup();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.execute(address, "checkUserProfileImage");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Forgets the last lookup and the photo and name it brought.
	 */
	private void clearLookup() {
		lastLookup = "";
		AppState.planName = "";
		AppState.userPhone = null;
	}
}
