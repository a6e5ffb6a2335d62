package com.nortanor.www;

import android.view.View;

import com.nortanor.www.util.ApiUtils;
import com.nortanor.www.util.AppState;
import com.nortanor.www.util.ServerConfig;

/**
 * Click listener for the "Forgot PIN" link on the main login screen.
 *
 * <p>Checks the current device registration, then sends a GET request to the
 * backend to send a PIN to the registered email. On success, an alert is shown;
 * on server-side failure or the attempt limit, an appropriate message is
 * displayed.
 */
class ForgotPinClickListener implements View.OnClickListener{
	/**
	 * Reference to the owning main activity. Used for database access and alerts.
	 */
	final MainActivity activity;

	ForgotPinClickListener(MainActivity activity) {
		this.activity = activity;
	}

	/**
	 * {@inheritDoc}
	 *
	 * <p>Checks the device's registration status. If registered, sends a GET
	 * request to the PIN generation endpoint. On success, shows the stored email
	 * with all but its first four characters before the {@code @} masked. On
	 * failure or exception, an appropriate alert is shown.
	 */
	@Override
	public void onClick(View v) {
		// Runs before AppState is read below. Failures are ignored, and the check then uses
		// whatever AppState already holds.
		try {
			PolicyDatabase loadprofile_obj = new PolicyDatabase(
					activity.getApplicationContext());
			loadprofile_obj.loadProfile();
		} catch (Exception z) {
		}

		try {
			String registrationStatus = AppState.registrationStatus;
			// Null, empty and "Not Registered" are all treated as not registered.
			if (registrationStatus == null || registrationStatus.isEmpty() || registrationStatus.equals("Not Registered")) {
				activity.showAlert("Your account is not yet registered, Please sign up now !",
						1);
			} else {
				String payLoad = ApiUtils.buildUserPinRequest(AppState.profilePin);

				String url = ServerConfig.baseUrl
						+ "/myPolicyReminderForgotPin.lic?payLoad=" + payLoad;
				String response = ApiUtils.httpGet(url);
				// "success" is tested before "exceed", so a reply containing both counts as
				// success.
				if (response.contains("success")) {
					String remail = AppState.profileEmail;
					try {
						remail = remail.replaceAll("(^[^@]{4}|(?!^)\\G)[^@]",
								"$1*");
					} catch (Exception z) {
					}
					activity.showAlert("PIN has been sent to your registered email ID,  "
							+ remail, 0);
				} else if(response.contains("exceed")) {
					activity.showAlert(
							"You have exceeded the maximum number of PIN generate attempts, Please try again after 24 hours.",
							1);
				}else{
					activity.showAlert(
							"Something went wrong Please try again after some time.",
							1);
				}
			}
		} catch (Exception z) {
			// Both branches show the same alert.
			try{
				activity.showAlert(
						"Something went wrong Please try again after some time.",
						1);
			}catch (Exception z1){
				activity.showAlert(
						"Something went wrong Please try again after some time.",
						1);
			}

		}
	}
}
