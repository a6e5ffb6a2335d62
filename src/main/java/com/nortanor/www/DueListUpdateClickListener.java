/*
 * Saves edits from the due-list update form. It reads premium, active months, due date and payment
 * mode, compares them with the stored user_policy row, and sends an update to the server. It then
 * rewrites the local policy status, additional-details row and share rows. A success reply
 * supplies the ids; any other reply leads to the same local writes with ids from generateRandomId.
 * Every path ends by cancelling the form and showing an information dialog.
 */
package com.nortanor.www;

import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.nortanor.www.util.ApiUtils;
import com.nortanor.www.util.ServerConfig;

/**
 * Updates a policy on the server and in the local database, saving it with locally generated ids
 * when the server does not confirm the update.
 */
class DueListUpdateClickListener implements DialogInterface.OnClickListener {
    final UserAdminHomeNew.PolicyJsBridge host;
    final EditText monthsField;
    final EditText premiumField;
    final EditText dueDateField;
    final RadioGroup paymentModeGroup;
    final String policyId;

    DueListUpdateClickListener(UserAdminHomeNew.PolicyJsBridge host, EditText monthsField,
                               EditText premiumField, EditText dueDateField,
                               RadioGroup paymentModeGroup, String policyId) {
        this.host = host;
        this.monthsField = monthsField;
        this.premiumField = premiumField;
        this.dueDateField = dueDateField;
        this.paymentModeGroup = paymentModeGroup;
        this.policyId = policyId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Shown unless one of the two branches reaches its own success message; an exception
        // anywhere in the outer try leaves this text.
        String message = "Invalid Data / Something went wrong please try again later!";

        try {
            // Reads form values and normalizes active month separators.
            String premium = this.premiumField.getText().toString();
            String activeMonths = this.monthsField.getText().toString();
            String dueDate = this.dueDateField.getText().toString();

            try {
                // Slashes become commas, then everything except digits and commas is dropped, so
                // "1/4/7" becomes "1,4,7" and "Jan 3, 5" becomes "3,5".
                activeMonths = activeMonths.replace("/", ",");
                activeMonths = activeMonths.replaceAll("[^0-9,]", "");
            } catch (Exception e) {
            }

            // The checked button's label is the payment mode. If nothing in the group is checked,
            // the id is -1, the lookup yields null, and getText throws into the outer catch, so
            // the failure message is shown.
            int selectedPaymentId = this.paymentModeGroup.getCheckedRadioButtonId();
            RadioButton selectedPayment = (RadioButton) paymentModeGroup.findViewById(selectedPaymentId);
            String paymentMode = selectedPayment.getText().toString();

            // Looks up stored policy fields so server sync knows whether payment changed.
            PolicyDatabase policyDatabase = new PolicyDatabase(this.host.activity
                    .getApplicationContext());
            SQLiteDatabase database = policyDatabase.getReadableDatabase();
            Cursor cursor = database.rawQuery("SELECT server_policy_id ,policyNo,paymentStatus , policyPremium , policyPaymentMonth FROM  user_policy where policy_id= ?",
                    new String[]{String.valueOf(this.policyId)});

            // These defaults are sent when no row matches policyId, so the server then gets -1 as
            // both the server id and the policy number.
            String paymentChanged = "false";
            String localPolicyNo = "-1";
            String previousPremium = "0";
            String previousActiveMonths = "";
            String serverPolicyId = "-1";

            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                serverPolicyId = cursor.getString(cursor.getColumnIndex("server_policy_id"));
                localPolicyNo = cursor.getString(cursor.getColumnIndex("policyNo"));

                // Payment mode counts as changed only when it differs from the stored
                // paymentStatus after trimming and ignoring case, so "Paid " and "paid" match.
                if (!paymentMode.trim().equalsIgnoreCase(
                        cursor.getString(cursor.getColumnIndex("paymentStatus")).trim())) {
                    paymentChanged = "true";
                }

                previousPremium = cursor.getString(cursor.getColumnIndex("policyPremium"));
                previousActiveMonths = cursor.getString(cursor.getColumnIndex("policyPaymentMonth"));
            }

            cursor.close();
            database.close();

            // Sends the policy update request to the server API.
            try {
                // A failed profile load is swallowed, so the update request is still sent.
                PolicyDatabase db = new PolicyDatabase(this.host.activity.getApplicationContext());
                db.loadProfile();
            } catch (Exception e) {
            }

            String request = ServerConfig.baseUrl + "/myPolicyReminderUpdateInsertDueLIst.lic?payLoad="
                    + ApiUtils.buildPolicyUpdateRequest(serverPolicyId, paymentMode, dueDate, localPolicyNo, activeMonths, premium,
                    paymentChanged, previousPremium, previousActiveMonths);
            String response = ApiUtils.httpGet(request);
            // One timestamp is taken per click and stamped on every row written below.
            String createdTimestamp = ApiUtils.currentTimestamp();

            // Saves updated policy locally using the new server policy id or generated fallback id.
            if (response.contains("success")) {
                PolicyDatabase policyDatabase1 = new PolicyDatabase(this.host.activity
                        .getApplicationContext());
                policyDatabase1.updateUserPolicyStatus(this.policyId, paymentMode, dueDate);

                // The text after success_ is Base64 for underscore-separated parts. Splitting with
                // limit -1 keeps an empty second part instead of dropping it. For a decoded
                // payload of 42_3--101,6--102, the details row gets id 42 and two share rows are
                // saved: value 3 with id 101 and value 6 with id 102. A reply containing success
                // but not success_ throws here into the outer catch after the status update has
                // already run, so the failure message is shown.
                String encodedPayload = response.split("success_")[1];
                byte[] decodedBytes = Base64.decode(encodedPayload, Base64.DEFAULT);
                String decodedPayload = new String(decodedBytes, "UTF-8");
                String[] payloadParts = decodedPayload.split("_", -1);

                PolicyDatabase policyDatabase2 = new PolicyDatabase(this.host.activity
                        .getApplicationContext());
                policyDatabase2.saveAdditionalDetailsBasic(Integer.parseInt(payloadParts[0]),
                        localPolicyNo, premium, createdTimestamp);

                // Share rows for the policy are deleted first in either branch, so the reply's
                // list replaces them rather than adding to them; -1 or empty leaves none.
                String shareEntries = payloadParts[1];
                if (shareEntries == null || shareEntries.equalsIgnoreCase("-1") || shareEntries.isEmpty()) {
                    PolicyDatabase policyDatabase3 = new PolicyDatabase(this.host.activity
                            .getApplicationContext());
                    policyDatabase3.deleteSharePolicy(localPolicyNo);
                } else {
                    PolicyDatabase policyDatabase3 = new PolicyDatabase(this.host.activity
                            .getApplicationContext());
                    policyDatabase3.deleteSharePolicy(localPolicyNo);

                    for (String shareEntry : shareEntries.split(",")) {
                        String[] entryParts = shareEntry.split("--");
                        PolicyDatabase policyDatabase4 = new PolicyDatabase(this.host.activity
                                .getApplicationContext());
                        policyDatabase4.saveSharePolicy(Integer.parseInt(entryParts[1]),
                                entryParts[0], localPolicyNo, createdTimestamp);
                    }
                }

                message = "Your policy has been update successfully, Please check in \"LIC Due List\" tab or Click on \"Refresh\" button. ";
            } else {
                // Saves the policy locally with generated ids when the server does not confirm the update.
                try {
                    PolicyDatabase policyDatabase1 = new PolicyDatabase(this.host.activity
                            .getApplicationContext());
                    policyDatabase1.updateUserPolicyStatus(this.policyId, paymentMode, dueDate);

                    PolicyDatabase policyDatabase2 = new PolicyDatabase(this.host.activity
                            .getApplicationContext());
                    // Without server ids, one random id goes to the details row and a fresh one to
                    // each share row.
                    int localPolicyId = policyDatabase2.generateRandomId();

                    PolicyDatabase policyDatabase3 = new PolicyDatabase(this.host.activity
                            .getApplicationContext());
                    policyDatabase3.saveAdditionalDetailsBasic(localPolicyId, localPolicyNo,
                            premium, createdTimestamp);

                    PolicyDatabase policyDatabase4 = new PolicyDatabase(this.host.activity
                            .getApplicationContext());
                    policyDatabase4.deleteSharePolicy(localPolicyNo);

                    // Each comma-separated month from the cleaned form value becomes one share
                    // row, so "3,5" writes two rows; an empty value writes none.
                    if (activeMonths != null && !activeMonths.isEmpty()) {
                        for (String monthValue : activeMonths.split(",")) {
                            PolicyDatabase policyDatabase5 = new PolicyDatabase(this.host.activity
                                    .getApplicationContext());
                            int shareId = policyDatabase5.generateRandomId();

                            PolicyDatabase policyDatabase6 = new PolicyDatabase(this.host.activity
                                    .getApplicationContext());
                            policyDatabase6.saveSharePolicy(shareId, monthValue, localPolicyNo,
                                    createdTimestamp);
                        }
                    }

                    message = "Your policy has been update successfully, Please check in \"LIC Due List\" tab or Click on \"Refresh\" button. ";
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
        }

        // The result dialog is shown on the activity after the form dialog is cancelled, whichever
        // branch ran.
        dialog.cancel();
        AlertDialog.Builder builder = new AlertDialog.Builder(this.host.activity);
        builder.setTitle("Information");
        builder.setMessage(message);
        builder.setPositiveButton("Okey", new NoOpUpdateOkListener(this));
        builder.create().show();
    }
}
