/*
 * Handles the confirm button of a dialog that records a premium payment for a policy. It reads the
 * payment date, premium, details and the checked installment option, looks up the server-side id
 * for the local policy id, sends the data to the server with an HTTP GET and then writes it to the
 * local policy table. It then cancels the dialog and shows an information dialog: the success text
 * if every step got through, or the generic error text if any step threw.
 */
package com.nortanor.www;

import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.nortanor.www.util.ApiUtils;
import com.nortanor.www.util.ServerConfig;

class PolicyUpdateListener implements DialogInterface.OnClickListener {

    final UserAdminHomeNew.PolicyJsBridge adminHome;
    final EditText paymentDateInput;
    final EditText premiumInput;
    final EditText detailsInput;
    final RadioGroup radioGroup;
    final String policyId;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SQLiteDatabase db;
        Cursor cursor;
        String serverPolicyId;
        int selectedId;
        RadioButton radioBtn;
        // Starts as the error text and is replaced by the success text only at the end of the try
        // block, so every early exception leaves the error shown.
        String errorMessage = "Invalid Data / Something went wrong please try again later!";

        try {
            String paymentDate = paymentDateInput.getText().toString();
            String premium = premiumInput.getText().toString();
            String details = detailsInput.getText().toString();

            selectedId = radioGroup.getCheckedRadioButtonId();
            // With no button checked, getCheckedRadioButtonId gives -1, findViewById returns null
            // and the getText call throws, so the error text is shown and nothing is sent or
            // saved.
            radioBtn = (RadioButton) radioGroup.findViewById(selectedId);
            String installments = radioBtn.getText().toString();

            db = new PolicyDatabase(adminHome.activity.getApplicationContext()).getReadableDatabase();

            // The local id is bound as a query argument rather than joined into the SQL text.
            cursor = db.rawQuery("SELECT server_policy_id FROM  user_policy where policy_id= ?",
                    new String[]{String.valueOf(policyId)});

            // Stays -1 when no row matches policyId, and that -1 is still sent to the server.
            serverPolicyId = "-1";
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                serverPolicyId = cursor.getString(cursor.getColumnIndex("server_policy_id"));
            }
            // The database handle is closed here; the later PolicyDatabase calls each open their
            // own instance.
            cursor.close();
            db.close();

            try {
                (new PolicyDatabase(adminHome.activity.getApplicationContext())).loadProfile();
            } catch (Exception ee) {
            }

            // The payload built from the server id and the four inputs is appended as the payLoad
            // query value.
            String payload = ApiUtils.buildPaymentRequest(serverPolicyId, paymentDate, premium, installments, details);
            String urlStr = ServerConfig.baseUrl + "/myPolicyReminderUpdatePolicyData.lic?payLoad=";
            String serverResult = ApiUtils.httpGet(urlStr + payload);

            // The policy is stored locally whether or not the server accepted it.
            if (serverResult.contains("success")) {
                (new PolicyDatabase(adminHome.activity.getApplicationContext())).updateUserPolicyPayment(
                        policyId, paymentDate, premium, installments, details);
            } else {
                // Reached when the reply lacks "success"; the local update still runs, and a
                // failure is printed and rethrown to the outer catch, which keeps the error text.
                try {
                    (new PolicyDatabase(adminHome.activity.getApplicationContext())).updateUserPolicyPayment(
                            policyId, paymentDate, premium, installments, details);
                } catch (Exception err) {
                    err.printStackTrace();
                    throw err;
                }
            }

            // Reached only if nothing above threw, for example after a reply containing "success"
            // and a completed local update.
            errorMessage = "Your policy has been update successfully, "
                    + "Please check in \"All Policy\" tab or Click on \"Refresh\" button. ";
        } catch (Exception err) {
        }

        // Runs after the catch in every case, so the input dialog always closes and a result
        // dialog always follows, whether or not the update worked.
        dialog.cancel();

        android.support.v7.app.AlertDialog.Builder builder =
                new android.support.v7.app.AlertDialog.Builder(adminHome.activity);
        builder.setTitle("Information");

        builder.setMessage(errorMessage);
        builder.setPositiveButton("Okey", new UpdateOkListener(this));
        builder.create().show();
    }

    PolicyUpdateListener(UserAdminHomeNew.PolicyJsBridge userAdminHomeFragmentState,
                         EditText edittext, EditText edittext1, EditText edittext2,
                         RadioGroup radioGroup1, String policyId) {
        adminHome = userAdminHomeFragmentState;
        paymentDateInput = edittext;
        premiumInput = edittext1;
        detailsInput = edittext2;
        radioGroup = radioGroup1;
        this.policyId = policyId;
    }
}
