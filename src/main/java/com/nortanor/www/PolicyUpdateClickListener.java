package com.nortanor.www;

import android.content.DialogInterface;
import android.util.Base64;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.nortanor.www.util.ApiUtils;
import com.nortanor.www.util.ServerConfig;

/**
 * Handles the policy edit dialog. It sends the fields to the server and mirrors them in the local
 * database whether or not the server accepts them, then shows the outcome.
 */
class PolicyUpdateClickListener implements
		android.content.DialogInterface.OnClickListener {
	final UserAdminHomeNew.PolicyJsBridge owner;
	final EditText       policyNoField;
	final String         policyNumber;
	final EditText       nameField;
	final EditText       addressField;
	final RadioGroup     genderGroup;
	final EditText       nomineeField;
	final EditText       dobField;
	final EditText       panField;
	final EditText       emailField;
	final EditText       mobileField;
	final EditText       occupationField;
	final EditText       pinField;
	final EditText       stateField;
	final EditText       cityField;
	final EditText       countryField;
	final EditText       remarksField;
	final String         sessionKey;
	final String         roleName;

	PolicyUpdateClickListener(UserAdminHomeNew.PolicyJsBridge owner, EditText policyNoField,
			EditText nameField, EditText addressField, RadioGroup genderGroup,
			EditText nomineeField, EditText dobField, EditText panField,
			EditText emailField, EditText mobileField,
			EditText occupationField, EditText pinField, EditText stateField,
			EditText cityField, EditText countryField, EditText remarksField,
			String policyNumber, String sessionKey, String roleName) {
		this.owner = owner;
		this.policyNoField = policyNoField;
		this.nameField = nameField;
		this.addressField = addressField;
		this.genderGroup = genderGroup;
		this.nomineeField = nomineeField;
		this.dobField = dobField;
		this.panField = panField;
		this.emailField = emailField;
		this.mobileField = mobileField;
		this.occupationField = occupationField;
		this.pinField = pinField;
		this.stateField = stateField;
		this.cityField = cityField;
		this.countryField = countryField;
		this.remarksField = remarksField;
		this.policyNumber = policyNumber;
		this.sessionKey = sessionKey;
		this.roleName = roleName;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Stays as the shown message whenever a step throws before msg is reassigned.
		String msg = "Invalid Data / Something went wrong please try again later!";
		try {
			String policyNo    = this.policyNoField.getText().toString();
			// Slashes become commas, then only digits and commas are kept. Example: "123/456 a"
			// becomes "123,456".
			try {policyNo = policyNo.replace("/", ","); policyNo = policyNo.replaceAll("[^0-9,]", "");} catch(Exception e) {}
			String name        = this.nameField.getText().toString();
			String address     = this.addressField.getText().toString();
			int selectedIdGen  = this.genderGroup.getCheckedRadioButtonId();
			// With no button checked the id is -1, findViewById returns null and getText throws.
			// The outer catch then keeps the default message.
			RadioButton rdoGen = (RadioButton) this.genderGroup.findViewById(selectedIdGen);
			String gender      = rdoGen.getText().toString();
			String nominee     = this.nomineeField.getText().toString();
			String dob         = this.dobField.getText().toString();
			String pan         = this.panField.getText().toString();
			String email       = this.emailField.getText().toString();
			String mobileno    = this.mobileField.getText().toString();
			String occupation  = this.occupationField.getText().toString();
			String pincode     = this.pinField.getText().toString();
			String state       = this.stateField.getText().toString();
			String city        = this.cityField.getText().toString();
			String country     = this.countryField.getText().toString();
			String remarks     = this.remarksField.getText().toString();
			// These fields keep digits only, including email, country and remarks. The digit-only
			// values are what is sent and stored.
			try {nominee       = nominee.replaceAll("[^0-9]", "");}       catch(Exception e) {}
			try {dob           = dob.replaceAll("[^0-9]", "");}           catch(Exception e) {}
			try {email         = email.replaceAll("[^0-9]", "");}         catch(Exception e) {}
			try {mobileno      = mobileno.replaceAll("[^0-9]", "");}      catch(Exception e) {}
			try {pincode       = pincode.replaceAll("[^0-9]", "");}       catch(Exception e) {}
			try {country       = country.replaceAll("[^0-9]", "");}       catch(Exception e) {}
			try {remarks       = remarks.replaceAll("[^0-9]", "");}       catch(Exception e) {}
			try{
				// Runs before the request, so the local paying term changes even when the server
				// call fails. Errors are ignored so the update still goes out.
				PolicyDatabase dbHelper = new PolicyDatabase(this.owner.activity.getApplicationContext());
				dbHelper.updatePayingTerm(this.policyNumber, dob);
			}catch(Exception e) { }
			try {
				// A failure here is ignored and the request is built anyway.
				PolicyDatabase profile = new PolicyDatabase(this.owner.activity.getApplicationContext());
				profile.loadProfile();
			}catch(Exception e) {}
			String input       = ApiUtils.buildPolicyDetailsRequest(this.sessionKey, gender, address, this.policyNumber, policyNo, name, "false", email, occupation, nominee, dob, pan, mobileno, pincode, state, city, country, remarks);
			String urlstr      = ServerConfig.baseUrl+"/myPolicyReminderUpdateMoreDetailDialog.lic?payLoad="+input;
			byte[] codedCred   = null;
			String serverResult= ApiUtils.httpGet(urlstr);
			String currentDate = ApiUtils.currentTimestamp();
			// Matches "success" anywhere in the reply, not only at the start.
			if(serverResult.contains("success")) {
				PolicyDatabase dbHelper = new PolicyDatabase(this.owner.activity.getApplicationContext());
				dbHelper.updateUserPolicyTerms(this.roleName, gender, address, nominee, dob, pan, mobileno, pincode, occupation);
				// Keeps the text after the first "success_". A reply containing "success" but not
				// "success_" throws here after the local terms were already updated.
				serverResult = serverResult.split("success_")[1];
				
				// payload after "success_" is Base64 of "<id>_<number--id,number--id,...>"
				codedCred = Base64.decode(serverResult, Base64.DEFAULT);
				String response = new String(codedCred, "UTF-8");
				// Only parts 0 and 1 are read. Example: "42_111--7,222--8" gives id 42 and the
				// shares (7, "111") and (8, "222").
				String[] resultArr = response.split("_", -1);
				new PolicyDatabase(this.owner.activity.getApplicationContext()).saveAdditionalDetailsFull(Integer.parseInt(resultArr[0]), this.policyNumber, name, currentDate , state, city, country, remarks);
				String policyNumbers = resultArr[1];
				// An empty list or "-1" means no shares. Both branches delete the existing shares
				// first, so the list replaces the old one instead of adding to it.
				if(policyNumbers!=null && !policyNumbers.equalsIgnoreCase("-1") && !policyNumbers.isEmpty()) {
					new PolicyDatabase(this.owner.activity.getApplicationContext()).deleteSharePolicy(this.policyNumber);
					for(String p_number : policyNumbers.split(",")) {
						new PolicyDatabase(this.owner.activity.getApplicationContext()).saveSharePolicy(Integer.parseInt(p_number.split("--")[1]), p_number.split("--")[0], this.policyNumber, currentDate);
					}
				}else {
					new PolicyDatabase(this.owner.activity.getApplicationContext()).deleteSharePolicy(this.policyNumber);
				}
				msg = "Your policy has been update successfully. ";
			}else {
				// server did not accept the update: keep the changes locally
				try {
					// No server id exists here, so ids come from generateRandomId. Shares are
					// rebuilt from the policy numbers the user typed.
					PolicyDatabase dbHelper = new PolicyDatabase(this.owner.activity.getApplicationContext());
					dbHelper.updateUserPolicyTerms(this.roleName, gender, address, nominee, dob, pan, mobileno, pincode, occupation);
					int id = new PolicyDatabase(this.owner.activity.getApplicationContext()).generateRandomId();
					new PolicyDatabase(this.owner.activity.getApplicationContext()).saveAdditionalDetailsFull(id, this.policyNumber, name, currentDate , state, city, country, remarks);
					new PolicyDatabase(this.owner.activity.getApplicationContext()).deleteSharePolicy(this.policyNumber);
					// An empty filtered list saves no shares, but the old ones were already
					// deleted above.
					if(policyNo!=null && !policyNo.isEmpty()) {
						for(String pnumb : policyNo.split(",")) {
							int id2 = new PolicyDatabase(this.owner.activity.getApplicationContext()).generateRandomId();
							new PolicyDatabase(this.owner.activity.getApplicationContext()).saveSharePolicy(id2, pnumb, this.policyNumber, currentDate);
						}
					}
					// The success text is shown even though the server refused, once the local
					// save completes.
					msg = "Your policy has been update successfully. ";
				}catch(Exception e) {e.printStackTrace();}
			} 
		} catch (Exception e) {}
		// The edit dialog closes before the result dialog is shown, whatever the outcome.
		dialog.cancel();
		android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this.owner.activity);
		builder.setTitle("Information");
		builder.setMessage(msg);
		builder.setPositiveButton("Okey", new GenericPolicyAfterUpdateListener(this));
		android.support.v7.app.AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}
}
