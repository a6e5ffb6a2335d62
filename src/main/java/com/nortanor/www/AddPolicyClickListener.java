package com.nortanor.www;

import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.nortanor.www.UserAdminHomeNew.PolicyJsBridge;
import com.nortanor.www.util.ApiUtils;
import com.nortanor.www.util.ServerConfig;

/**
 * Save button click listener for the "Add Policy" entry dialog.
 *
 * <p>Reads the entered premium details and the chosen policy mode's display text,
 * looks up the policy's insurer/holder/plan/dates from the local database (with
 * the LIC name shortened), and sends them to the backend via
 * {@link ApiUtils#httpGet}. On a successful reply the row is stored locally under
 * the returned id; otherwise it is stored under the next offline policy id.
 * Shows an information alert with the outcome.
 */
class AddPolicyClickListener implements DialogInterface.OnClickListener{
	/**
	 * Reference to the owning bridge. Used for {@code owner} access for the database
	 * and alert dialog.
	 */
	final PolicyJsBridge bridge;
	/**
	 * Reference to the "premium amount" input.
	 */
	final EditText amountField;
	/**
	 * Reference to the "payment date" input.
	 */
	final EditText dateField;
	/**
	 * Reference to the notes input.
	 */
	final EditText notesField;
	/**
	 * Reference to the payment mode radio group.
	 */
	final RadioGroup modeGroup;
	/**
	 * Policy number being linked.
	 */
	final String policyNo;

	AddPolicyClickListener(PolicyJsBridge bridge,
						   EditText amountField, EditText dateField, EditText notesField,
						   RadioGroup modeGroup, String policyNo) {
		this.bridge = bridge;
		this.amountField = amountField;
		this.dateField = dateField;
		this.notesField = notesField;
		this.modeGroup = modeGroup;
		this.policyNo = policyNo;
	}

	/**
	 * {@inheritDoc}
	 *
	 * <p>On click, this method sends the policy to the backend. If the reply
	 * contains "success", the returned id is used to insert the local row;
	 * otherwise the next offline policy id is used. Any failure shows the error
	 * message instead. No validation is performed on numeric/date fields.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Every path below assigns a message before the alert is built, so the alert never shows a
		// null text.
		String msg = null;
		try {
			String premiumAmount = amountField.getText().toString();
			String premiumDate = dateField.getText().toString();
			String premiumNote = notesField.getText().toString();

			// With no option checked the id is -1, the lookup yields null and the next line
			// throws, which ends in the generic error alert with nothing sent or stored.
			RadioButton selectedMode = (RadioButton) modeGroup.findViewById(
					modeGroup.getCheckedRadioButtonId()
			);
			String premiumMode = selectedMode.getText().toString();

			SQLiteDatabase db = new PolicyDatabase(bridge.activity.getApplicationContext()).getReadableDatabase();
			String sqlQuery = "SELECT * FROM  user_policy where policyNo= ?";
			Cursor cursor = db.rawQuery(sqlQuery, new String[]{String.valueOf(policyNo)});
			// These defaults are sent unchanged when no local row matches the policy number: "NA"
			// for the core fields, empty text for the later four.
			String policyCompanyLocal ="NA";
			String policyNoLocal =policyNo;
			String policyHolderNameLocal ="NA";
			String doc ="NA";
			String policyTerm ="NA";
			String policyPlan ="NA";
			String policyMode ="NA";
			String payingTerm = "";
			String additional1 = "";
			String vehicleName = "";
			String policyType = "";
			if(cursor!=null && cursor.getCount()>0) {
				// Only the first matching row is read.
				if(cursor.moveToFirst()) {
					policyCompanyLocal =  cursor.getString(cursor.getColumnIndex("policyCompany"));
					policyNoLocal =  policyNo;
					// Shorten the full LIC company name
					try{
						// Matches only this exact text, trailing period included, ignoring case. A
						// null company throws here and is ignored, so the value stays null.
						if(policyCompanyLocal.equalsIgnoreCase("Life Insurance Corporation.")){
							policyCompanyLocal = "LIC";
						}
					}catch (Exception e){}
					policyHolderNameLocal =  cursor.getString(cursor.getColumnIndex("policyHolderName"));
					doc =  cursor.getString(cursor.getColumnIndex("doc"));
					policyTerm =  cursor.getString(cursor.getColumnIndex("policyTerm"));
					policyPlan =  cursor.getString(cursor.getColumnIndex("policyPlan"));
					policyMode =  cursor.getString(cursor.getColumnIndex("policyMode"));
					payingTerm = cursor.getString(cursor.getColumnIndex("payingTerm"));
					additional1 = cursor.getString(cursor.getColumnIndex("additional1"));
					vehicleName = cursor.getString(cursor.getColumnIndex("vehicleName"));
					policyType = cursor.getString(cursor.getColumnIndex("policyType"));
				}
			}
			// The read handle is released before the network request below.
			cursor.close();
			db.close();

			// Failures here are ignored so the add still goes ahead.
			try {
				PolicyDatabase loadprofile_obj = new PolicyDatabase(bridge.activity.getApplicationContext());
				loadprofile_obj.loadProfile();
			} catch (Exception z) {
			}

			// Argument order must match the parameter order of buildPolicyCreateRequest.
			String finalUrl = ServerConfig.baseUrl +"/myPolicyReminderAddCustomerPolicy.lic?payLoad="+ ApiUtils.buildPolicyCreateRequest(
					policyCompanyLocal,
					policyNoLocal,
					policyHolderNameLocal,
					doc,
					policyTerm,
					policyPlan,
					policyMode,
					premiumAmount,
					premiumDate,
					premiumMode,
					premiumNote,
					payingTerm,
					additional1,
					vehicleName,
					policyType);

			System.out.println("url ====== "+finalUrl);
			String webpage = ApiUtils.httpGet(finalUrl);
			// Any reply containing "success" counts. The id is the text between the first and
			// second underscore, so "success_42" gives 42. With no underscore, -1 is stored. A
			// non-numeric id throws, and the error alert shows with no local row saved.
			if(webpage.contains("success")){
				String insId = "-1";
				if(webpage.contains("_")){
					String[] valuesString = webpage.split("_");
					insId = valuesString[1];
				}
				int policyId = Integer.parseInt(insId);
				PolicyDatabase pDatabase_obj = new PolicyDatabase(bridge.activity.getApplicationContext());
				pDatabase_obj.insertUserPolicyDetails(policyId, policyCompanyLocal, policyNoLocal, policyHolderNameLocal, doc, policyTerm, policyPlan, policyMode,
						premiumAmount, premiumDate, premiumMode, premiumNote,
						payingTerm, additional1, vehicleName, policyType);
				msg = "Your policy has been add successfully, Please check in \"All Policy\" tab or Click on \"Refresh\" button. ";
			}else{
				try{
					PolicyDatabase pDatabase_obj1 = new PolicyDatabase(bridge.activity.getApplicationContext());
					int policyId  = pDatabase_obj1.getNextOfflinePolicyId();
					PolicyDatabase pDatabase_obj = new PolicyDatabase(bridge.activity.getApplicationContext());
					pDatabase_obj.insertUserPolicyDetails(policyId, policyCompanyLocal, policyNoLocal, policyHolderNameLocal, doc, policyTerm, policyPlan, policyMode,
							premiumAmount, premiumDate, premiumMode, premiumNote,
							payingTerm, additional1, vehicleName, policyType);
					msg = "Your policy has been add successfully, Please check in \"All Policy\" tab or Click on \"Refresh\" button. ";
				}catch (Exception z){
					z.printStackTrace();
					msg = "Invalid Data / Something went wrong please try again later!";
				}
			}

		} catch (Exception e) {
			msg = "Invalid Data / Something went wrong please try again later!";
		}
		// The entry dialog is closed before the result alert appears.
		dialog.cancel();
		AlertDialog.Builder builder = new AlertDialog.Builder(bridge.activity);
		builder.setTitle("Information");
		builder.setMessage(msg);
		builder.setPositiveButton("Okey",new EmptyOwnerDialogListener(this));
		builder.create().show();
	}
}
