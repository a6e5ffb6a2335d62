package com.nortanor.www;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.nortanor.www.util.ApiUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Click listener for the Register button of {@link RegisterAccountActivity}.
 *
 * <p>Checks the form (name, email and PIN filled, 10-digit mobile number), then sets the
 * activity fields that {@link RegisterAccountActivity.RegistrationTask} stores with the profile
 * (fullName, email, password, mobile, deviceId, publicKey, database, progressDialog), records the
 * chosen account type in role_manage, shows the progress dialog and starts the task with the
 * registration text for the backend's profileRegistrationNew.
 *
 * <p>The registration text is a JSON object: fullName, email, pin, mobile, deviceId, publicKey,
 * privateKey, role, model and registeredTime. Later requests carry an AES key encrypted with
 * publicKey, which only privateKey opens, so the backend gets both here.
 */
class RegisterSubmitListener implements View.OnClickListener {
	/**
	 * Length of the random device id that names this profile at the backend.
	 */
	private static final int DEVICE_ID_LENGTH = 16;

	/**
	 * The registration screen; holds the fields the registration task reads.
	 */
	final RegisterAccountActivity activity;
	final EditText nameField;
	final EditText emailField;
	final EditText pinField;
	final EditText mobileField;
	/**
	 * Account type; the checked button's text is the role value (see role_manage).
	 */
	final RadioGroup roleGroup;

	RegisterSubmitListener(RegisterAccountActivity activity, EditText nameField, EditText emailField,
			EditText pinField, EditText mobileField, RadioGroup roleGroup) {
		this.activity = activity;
		this.nameField = nameField;
		this.emailField = emailField;
		this.pinField = pinField;
		this.mobileField = mobileField;
		this.roleGroup = roleGroup;
	}

	/**
	 * {@inheritDoc}
	 *
	 * <p>An empty field, or a mobile number that is not 10 digits (it is shown as +91-mobile and
	 * masked from index 6), gets its error on the field and nothing is sent.
	 */
	@Override
	public void onClick(View v) {
		String name = nameField.getText().toString().trim();
		String mail = emailField.getText().toString().trim();
		String pin = pinField.getText().toString().trim();
		String mobileNo = mobileField.getText().toString().trim();
		for (EditText field : new EditText[] { nameField, emailField, pinField }) {
			if (field.getText().toString().trim().isEmpty()) {
				field.setError("Required");
				return;
			}
		}
		if (!mobileNo.matches("[0-9]{10}")) {
			mobileField.setError("Invalid Mobile No , Enter 10 digits mobile no. without (+91) ");
			return;
		}
		String role = ((RadioButton) activity.findViewById(roleGroup.getCheckedRadioButtonId())).getText().toString();

		// The fields read by RegistrationTask.doInBackground and saveProfile.
		activity.fullName = name;
		activity.email = mail;
		activity.password = pin;
		activity.mobile = mobileNo;
		// Nothing on the device provides an id, so a random one names the profile; it is stored in
		// profile.deviceId and sent as the outer deviceId of later envelopes.
		activity.deviceId = ApiUtils.randomString(DEVICE_ID_LENGTH);
		activity.publicKey = activity.cryptoKeys[0];
		activity.database = activity.dbHelper.getWritableDatabase();

		String model = android.os.Build.MODEL;
		String registeredTime = ApiUtils.currentTimestamp();
		// Any existing account was deleted by the prompt on opening this screen, so the role of the
		// new one replaces what role_manage held.
		activity.saveRole(role, model, registeredTime);

		JSONObject registration = new JSONObject();
		try {
			registration.put("fullName", name);
			registration.put("email", mail);
			registration.put("pin", pin);
			registration.put("mobile", mobileNo);
			registration.put("deviceId", activity.deviceId);
			registration.put("publicKey", activity.cryptoKeys[0]);
			registration.put("privateKey", activity.cryptoKeys[1]);
			registration.put("role", role);
			registration.put("model", model);
			registration.put("registeredTime", registeredTime);
		} catch (JSONException e) {
			activity.showMessage("Please try again.There is some problem while connecting to server", 1);
			return;
		}

		// RegistrationTask dismisses this dialog, the activity's own, when it is done.
		activity.progressDialog = new ProgressDialog(activity);
		activity.progressDialog.setMessage("\tProcessing your request Please wait...");
		activity.progressDialog.setCancelable(false);
		activity.progressDialog.show();

		// The second argument only has to differ from "checkUserProfileImage".
		activity.new RegistrationTask().execute(registration.toString(), "profileRegistration");
	}
}
