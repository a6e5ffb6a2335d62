/*
 * Saves an edited policy from an update dialog: it reads and cleans the form, sends it to the
 * server, mirrors the result into the local PolicyDatabase and shows a result dialog. A reply
 * containing "success" supplies the record ids and share entries; otherwise the same changes are
 * stored locally with random ids. The message starts as an error text and is replaced only after
 * one of the two paths finishes its writes.
 */
package com.nortanor.www;

import android.content.DialogInterface;
import android.util.Base64;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.nortanor.www.util.ApiUtils;
import com.nortanor.www.util.ServerConfig;

class PolicyUpdateClickListener implements
		android.content.DialogInterface.OnClickListener {
	final UserAdminHomeNew.PolicyJsBridge owner;
	final EditText       mobileField;
	final String         policyNumber;
	final EditText       addressField;
	final EditText       remarksField;
	final RadioGroup     paymentStatusGroup;
	final EditText       termField;
	final EditText       payingTermField;
	final EditText       planField;
	final EditText       premiumField;
	final EditText       taxField;
	final EditText       paymentMonthField;
	final EditText       dueField;
	final EditText       dobField;
	final EditText       nomineeField;
	final EditText       sumAssuredField;
	final EditText       survivalBenefitField;
	/**
	 * serverPolicyId goes into the server request, while localPolicyId selects the local row for
	 * the term update.
	 */
	final String         serverPolicyId;
	final String         localPolicyId;

	PolicyUpdateClickListener(UserAdminHomeNew.PolicyJsBridge owner, EditText mobileField,
			EditText addressField, EditText remarksField, RadioGroup paymentStatusGroup,
			EditText termField, EditText payingTermField, EditText planField,
			EditText premiumField, EditText taxField,
			EditText paymentMonthField, EditText dueField, EditText dobField,
			EditText nomineeField, EditText sumAssuredField, EditText survivalBenefitField,
			String policyNumber, String serverPolicyId, String localPolicyId) {
		this.owner = owner;
		this.mobileField = mobileField;
		this.addressField = addressField;
		this.remarksField = remarksField;
		this.paymentStatusGroup = paymentStatusGroup;
		this.termField = termField;
		this.payingTermField = payingTermField;
		this.planField = planField;
		this.premiumField = premiumField;
		this.taxField = taxField;
		this.paymentMonthField = paymentMonthField;
		this.dueField = dueField;
		this.dobField = dobField;
		this.nomineeField = nomineeField;
		this.sumAssuredField = sumAssuredField;
		this.survivalBenefitField = survivalBenefitField;
		this.policyNumber = policyNumber;
		this.serverPolicyId = serverPolicyId;
		this.localPolicyId = localPolicyId;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String msg = "Invalid Data / Something went wrong please try again later!";
		try {
			String mobiles          = this.mobileField.getText().toString();
			// Slashes become commas, then only digits and commas stay: "98765 43210/91234-56789"
			// becomes "9876543210,9123456789", which is later split on commas.
			try {mobiles = mobiles.replace("/", ","); mobiles = mobiles.replaceAll("[^0-9,]", "");} catch(Exception e) {}
			String address          = this.addressField.getText().toString();
			String remarks          = this.remarksField.getText().toString();
			int selectedStatusId    = this.paymentStatusGroup.getCheckedRadioButtonId();
			// With no radio button checked the id is -1 and findViewById returns null, so the next
			// line throws into the outer catch and the error message is shown.
			RadioButton statusButton = (RadioButton) this.paymentStatusGroup.findViewById(selectedStatusId);
			String paymentStatus    = statusButton.getText().toString();
			String term             = this.termField.getText().toString();
			String payingTerm       = this.payingTermField.getText().toString();
			String plan             = this.planField.getText().toString();
			String premium          = this.premiumField.getText().toString();
			String tax              = this.taxField.getText().toString();
			String paymentMonth     = this.paymentMonthField.getText().toString();
			String due              = this.dueField.getText().toString();
			String dob              = this.dobField.getText().toString();
			String nomineeName      = this.nomineeField.getText().toString();
			String sumAssured       = this.sumAssuredField.getText().toString();
			String survivalBenefit  = this.survivalBenefitField.getText().toString();
			// The numeric fields keep digits only: term, paying term, premium, tax, due, sum assured
			// and survival benefit. The digit-only values are what is sent and stored.
			try {term            = term.replaceAll("[^0-9]", "");}              catch(Exception e) {}
			try {payingTerm      = payingTerm.replaceAll("[^0-9]", "");}        catch(Exception e) {}
			try {premium         = premium.replaceAll("[^0-9]", "");}           catch(Exception e) {}
			try {tax             = tax.replaceAll("[^0-9]", "");}               catch(Exception e) {}
			try {due             = due.replaceAll("[^0-9]", "");}               catch(Exception e) {}
			try {sumAssured      = sumAssured.replaceAll("[^0-9]", "");}        catch(Exception e) {}
			try {survivalBenefit = survivalBenefit.replaceAll("[^0-9]", "");}   catch(Exception e) {}
			// The paying term is written locally before the server call, so it is kept even if
			// every later step fails.
			try{
				PolicyDatabase dbHelper = new PolicyDatabase(this.owner.activity.getApplicationContext());
				dbHelper.updatePayingTerm(this.policyNumber, payingTerm);
			}catch(Exception e) { }
			try {
				PolicyDatabase profile = new PolicyDatabase(this.owner.activity.getApplicationContext());
				profile.loadProfile();
			}catch(Exception e) {}
			// Address, plan, payment month, remarks, dob and nominee are sent unfiltered; the
			// seventh argument is always the literal "false".
			String input       = ApiUtils.buildPolicyDetailsRequest(this.serverPolicyId, paymentStatus, remarks, this.policyNumber, mobiles, address, "false", premium, paymentMonth, term, payingTerm, plan, tax, due, dob, nomineeName, sumAssured, survivalBenefit);
			String urlstr      = ServerConfig.baseUrl+"/myPolicyReminderUpdateMoreDetailDialog.lic?payLoad="+input;
			byte[] codedCred   = null;
			String serverResult= ApiUtils.httpGet(urlstr);
			String currentDate = ApiUtils.currentTimestamp();
			// A match anywhere in the reply counts; the text after "success_" must then be the
			// Base64 payload, or the index below throws.
			if(serverResult.contains("success")) {
				PolicyDatabase dbHelper = new PolicyDatabase(this.owner.activity.getApplicationContext());
				dbHelper.updateUserPolicyTerms(this.localPolicyId, paymentStatus, remarks, term, payingTerm, plan, tax, due, paymentMonth);
				// Terms are written locally before the reply is parsed, so they stay even if
				// decoding then fails.
				serverResult = serverResult.split("success_")[1];
				
				// payload after "success_" is Base64 of "<id>_<number--id,number--id,...>"
				codedCred = Base64.decode(serverResult, Base64.DEFAULT);
				String response = new String(codedCred, "UTF-8");
				// The -1 limit keeps empty fields: "57_" yields ["57", ""], so an empty share list
				// reaches the check below instead of throwing.
				String[] resultArr = response.split("_", -1);
				// The first field is the server's record id for the additional-details row.
				new PolicyDatabase(this.owner.activity.getApplicationContext()).saveAdditionalDetailsFull(Integer.parseInt(resultArr[0]), this.policyNumber, address, currentDate , dob, nomineeName, sumAssured, survivalBenefit);
				String policyNumbers = resultArr[1];
				// Old shares are cleared in both branches; new ones are saved only when the list
				// is neither empty nor "-1".
				if(policyNumbers!=null && !policyNumbers.equalsIgnoreCase("-1") && !policyNumbers.isEmpty()) {
					new PolicyDatabase(this.owner.activity.getApplicationContext()).deleteSharePolicy(this.policyNumber);
					for(String p_number : policyNumbers.split(",")) {
						// Each entry is number--id: "9876543210--12" saves share id 12 for mobile
						// 9876543210 under this policy.
						new PolicyDatabase(this.owner.activity.getApplicationContext()).saveSharePolicy(Integer.parseInt(p_number.split("--")[1]), p_number.split("--")[0], this.policyNumber, currentDate);
					}
				}else {
					new PolicyDatabase(this.owner.activity.getApplicationContext()).deleteSharePolicy(this.policyNumber);
				}
				msg = "Your policy has been update successfully. ";
			}else {
				// server did not accept the update: keep the changes locally
				try {
					PolicyDatabase dbHelper = new PolicyDatabase(this.owner.activity.getApplicationContext());
					dbHelper.updateUserPolicyTerms(this.localPolicyId, paymentStatus, remarks, term, payingTerm, plan, tax, due, paymentMonth);
					// Each row here gets its own id from generateRandomId in place of a
					// server-assigned id.
					int id = new PolicyDatabase(this.owner.activity.getApplicationContext()).generateRandomId();
					new PolicyDatabase(this.owner.activity.getApplicationContext()).saveAdditionalDetailsFull(id, this.policyNumber, address, currentDate , dob, nomineeName, sumAssured, survivalBenefit);
					new PolicyDatabase(this.owner.activity.getApplicationContext()).deleteSharePolicy(this.policyNumber);
					if(mobiles!=null && !mobiles.isEmpty()) {
						// Each cleaned mobile becomes its own share row; an empty field yields
						// none, after the old shares were already deleted.
						for(String pnumb : mobiles.split(",")) {
							int id2 = new PolicyDatabase(this.owner.activity.getApplicationContext()).generateRandomId();
							new PolicyDatabase(this.owner.activity.getApplicationContext()).saveSharePolicy(id2, pnumb, this.policyNumber, currentDate);
						}
					}
					msg = "Your policy has been update successfully. ";
				}catch(Exception e) {e.printStackTrace();}
			} 
		} catch (Exception e) {}
		// Closes the update dialog first, then shows the message in a fresh dialog, on both
		// success and failure.
		dialog.cancel();
		android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this.owner.activity);
		builder.setTitle("Information");
		builder.setMessage(msg);
		builder.setPositiveButton("Okey", new GenericPolicyAfterUpdateListener(this));
		android.support.v7.app.AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}
}
