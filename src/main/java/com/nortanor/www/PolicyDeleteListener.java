/*
 * Confirm-button handler that deletes one policy. It looks up the server-side id of the local
 * policy row, asks the server to delete that id, and removes the local row only when the reply
 * contains "success". Whatever happens, the confirming dialog is then cancelled and an information
 * dialog shows either the success text or the default failure text, which any exception leaves in
 * place. The network call runs inside onClick, on the thread that delivers the click.
 */
package com.nortanor.www;

import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.v7.app.AlertDialog;

import com.nortanor.www.util.ApiUtils;
import com.nortanor.www.util.ServerConfig;

class PolicyDeleteListener implements android.content.DialogInterface.OnClickListener {
    final UserAdminHomeNew.PolicyJsBridge adminHome;
    final String policyId;
    PolicyDeleteListener(UserAdminHomeNew.PolicyJsBridge adminHome, String policyId) {
        this.adminHome = adminHome;
        this.policyId=policyId;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        String result = "Invalid Data / Something went wrong please try again later!";
        try {
            SQLiteOpenHelper dbHelper = new PolicyDatabase(adminHome.activity.getApplicationContext());
            SQLiteDatabase database = dbHelper.getReadableDatabase();

            final Cursor policyCursor = database.rawQuery("SELECT server_policy_id FROM  user_policy where policy_id= ?", new String[]{String.valueOf(policyId)});
            // Stays "-1" when no row matches, and that value is still sent to the server below.
            String serverPolicyId = "-1";
            if (policyCursor != null && policyCursor.getCount() > 0) {
                if (policyCursor.moveToFirst()) {
                    serverPolicyId = policyCursor.getString(policyCursor.getColumnIndex("server_policy_id"));
                }
            }
            policyCursor.close();
            database.close();

            try {
                // Failures here are swallowed so that the delete request below still goes out.
                new PolicyDatabase(adminHome.activity.getApplicationContext()).loadProfile();
            } catch (Exception e) {
            }

            String payLoad = ApiUtils.buildPolicyIdsRequest(serverPolicyId);
            String url = ServerConfig.baseUrl + "/myPolicyReminderDeletePolicyData.lic?payLoad=" + payLoad;
            String str = ApiUtils.httpGet(url);
            // Any reply that contains the word passes, not only an exact "success"; only then is
            // the local row removed and the message switched.
            if (str.contains("success")) {
                new PolicyDatabase(adminHome.activity.getApplicationContext()).deleteUserPolicy(policyId);
                result = "Your policy has been delete successfully, Please check in \"All Policy\" tab or Click on \"Refresh\" button.";
            }
        } catch (Exception e) {
        }


        // Reached even after an exception, because the catch above is empty, so the user always
        // gets a result dialog.
        dialog.cancel();
        AlertDialog.Builder builder = new AlertDialog.Builder(adminHome.activity);
        builder.setTitle("Information");
        builder.setMessage(result);
        builder.setPositiveButton("Okey", new PolicyDeleteResultOkListener(this));
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

}
