package com.nortanor.www;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.widget.EditText;

import com.nortanor.www.UserAdminHomeNew.PolicyJsBridge;
import com.nortanor.www.util.ApiUtils;
import com.nortanor.www.util.ServerConfig;

/**
 * Save button click listener for the "Update Policy" dialog.
 *
 * <p>Reads the editable fields (additional phone numbers, premium date, premium
 * linked name), sends them to the backend, and updates the local SQLite records
 * for the policy. Also replaces any existing SMS-share rows for the policy with
 * one row per linked phone number. Shows an information alert with the outcome.
 */
class UpdatePolicyClickListener implements DialogInterface.OnClickListener{
	/**
	 * Reference to the owning bridge. Used for {@code owner} access for the database
	 * and alert dialog.
	 */
	final PolicyJsBridge bridge;
	/**
	 * Reference to the comma-separated list of additional phone numbers input.
	 */
	final EditText numbersField;
	/**
	 * Reference to the "premium linked name" input.
	 */
	final EditText nameField;
	/**
	 * Reference to the "premium date" input.
	 */
	final EditText dateField;
	/**
	 * Policy number being updated.
	 */
	final String policyNo;

	UpdatePolicyClickListener(PolicyJsBridge bridge,
							  EditText mobileNumbersField, EditText nameField,
							  EditText dateField, String policyNo) {
		this.bridge = bridge;
		this.numbersField = mobileNumbersField;
		this.nameField = nameField;
		this.dateField = dateField;
		this.policyNo = policyNo;
	}

	/**
	 * {@inheritDoc}
	 *
	 * <p>Reads and sanitises the input fields and sends them to the backend. If the
	 * reply contains "success", parses the returned policy id and mapping of
	 * SMS-share ids; otherwise generates local ids. Replaces all pre-existing share
	 * rows for the policy with the new set. Any failure shows the error message.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Preset to the error text, so a failed offline save below still reports an error.
		String msg = "Invalid Data / Something went wrong please try again later!";
		try {
			String mobileNumbers_updatePolicy = numbersField.getText().toString();
			try{
				// Slashes become commas, then every character except digits and commas is removed.
				// For example, "98 76/12-34" becomes "9876,1234".
				mobileNumbers_updatePolicy = mobileNumbers_updatePolicy.replace("/",",");
				mobileNumbers_updatePolicy = mobileNumbers_updatePolicy.replaceAll("[^0-9,]","");
			}catch (Exception z){}

			String premiumNote = nameField.getText().toString();
			String premiumDate = dateField.getText().toString();

			try {
				PolicyDatabase loadprofile_obj = new PolicyDatabase(bridge.activity.getApplicationContext());
				loadprofile_obj.loadProfile();
			} catch (Exception z) {
			}
			String baseUrl = ServerConfig.baseUrl + "/myPolicyReminderUpdatePolicyMainData.lic";
			String payload = ApiUtils.buildUpdatePolicyRequest(policyNo, mobileNumbers_updatePolicy,
					premiumNote, premiumDate);
			String serverResult = ApiUtils.httpPost(baseUrl + "?payLoad=" + payload);
			// One timestamp is taken for the policy row and all share rows.
			String d = ApiUtils.currentTimestamp();
			if (serverResult.contains("success")) {
				// The text after "success_" is Base64 of "<policyId>_<shareEntries>". For example,
				// decoded "15_9876--3,1234--4" gives policy id 15 and share rows (3, "9876") and
				// (4, "1234"). A malformed entry throws after the policy row is saved, and the
				// error alert is shown.
				String resultParts[] = serverResult.split("success_");
				String splitValue = resultParts[1].toString();
				byte[] data = Base64.decode(splitValue, Base64.DEFAULT);
				String text2 = new String(data, "UTF-8");
				String s_gt[] = text2.split("_");
				int tmp_policyId = Integer.parseInt(s_gt[0]);
				PolicyDatabase pDatabase_obj = new PolicyDatabase(bridge.activity.getApplicationContext());
				pDatabase_obj.saveAdditionalDetailsComplete(tmp_policyId, policyNo,
						premiumDate, premiumNote, d,
						null, null, null, null);
				String smsMobileIds = s_gt[1];
				// "-1" or an empty value means no share numbers. The existing share rows are still
				// cleared.
				if (smsMobileIds != null && !smsMobileIds.equalsIgnoreCase("-1")
						&& !smsMobileIds.isEmpty()) {
					PolicyDatabase databaseDataRemove_obj = new PolicyDatabase(bridge.activity.getApplicationContext());
					// Old rows are deleted before the new ones are inserted, so the stored set is
					// replaced, not merged.
					databaseDataRemove_obj.deleteSharePolicy(policyNo);
					// Each entry has the form "<mobile>--<id>"
					String[] smsMobileIdsArryTemp = smsMobileIds.split(",");
					for (int gm = 0; gm < smsMobileIdsArryTemp.length; gm++) {
						int numId = Integer.parseInt(smsMobileIdsArryTemp[gm].split("--")[1]);
						String mobileNumbr = smsMobileIdsArryTemp[gm].split("--")[0];
						PolicyDatabase sharePolicy_obj = new PolicyDatabase(bridge.activity.getApplicationContext());
						sharePolicy_obj.saveSharePolicy(numId, mobileNumbr, policyNo, d);
					}
				}else{
					PolicyDatabase databaseDataRemove_obj = new PolicyDatabase(bridge.activity.getApplicationContext());
					databaseDataRemove_obj.deleteSharePolicy(policyNo);
				}
				msg = "Your policy has been update successfully. ";

			} else {
				// Offline path: locally generated random ids stand in for server ids. An empty
				// number list leaves no share rows.
				try {
					PolicyDatabase pDatabase_obj1 = new PolicyDatabase(bridge.activity.getApplicationContext());
					int pk_policyEntry_addAdditionalDetail = pDatabase_obj1.generateRandomId();
					PolicyDatabase pDatabase_obj = new PolicyDatabase(bridge.activity.getApplicationContext());
					pDatabase_obj.saveAdditionalDetailsComplete(pk_policyEntry_addAdditionalDetail, policyNo,
							premiumDate, premiumNote, d,
							null, null, null, null);
					PolicyDatabase databaseDataRemove_obj = new PolicyDatabase(bridge.activity.getApplicationContext());
					databaseDataRemove_obj.deleteSharePolicy(policyNo);
					if(mobileNumbers_updatePolicy!=null && !mobileNumbers_updatePolicy.isEmpty()){
						String smsMobileIdsArryTemp[] = mobileNumbers_updatePolicy.split(",");
						for (int oj = 0 ;oj<smsMobileIdsArryTemp.length;oj++){
							PolicyDatabase idGenerator_obj = new PolicyDatabase(bridge.activity.getApplicationContext());
							int pk_policyEntry_sharePolicy = idGenerator_obj.generateRandomId();

							String mobile_number = smsMobileIdsArryTemp[oj];
							PolicyDatabase pDatabase_obj2 = new PolicyDatabase(bridge.activity.getApplicationContext());
							pDatabase_obj2.saveSharePolicy(pk_policyEntry_sharePolicy, mobile_number, policyNo, d);
						}
					}
					msg = "Your policy has been update successfully. ";
				} catch (Exception z2) {
					// msg keeps its error text, so the alert reports the failure.
					z2.printStackTrace();
				}
			}

		} catch (Exception e) {
			msg = "Invalid Data / Something went wrong please try again later!";
		}
		dialog.cancel();
		AlertDialog.Builder builder = new AlertDialog.Builder(bridge.activity);
		builder.setTitle("Information");
		builder.setMessage(msg);
		builder.setPositiveButton("Okey", new NoOpUpdateDialogListener(this));
		AlertDialog alert = builder.create();
		alert.show();
	}
}
