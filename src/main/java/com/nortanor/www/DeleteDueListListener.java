/*
 * Handles confirmation of a due-list delete. It asks the server to delete the policy's due entries
 * and removes the local rows only when the reply contains success. It then replaces the
 * confirmation with an information dialog that reports the outcome.
 */
package com.nortanor.www;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.nortanor.www.util.ApiUtils;
import com.nortanor.www.util.ServerConfig;

/**
 * Deletes the due list records for the given policy on the server and locally.
 */
class DeleteDueListListener implements DialogInterface.OnClickListener {
    final UserAdminHomeNew.PolicyJsBridge host;
    final String policyNo;

    DeleteDueListListener(UserAdminHomeNew.PolicyJsBridge host, String policyNo) {
        this.host = host;
        this.policyNo = policyNo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Stays as the failure text unless the server reply contains success and the local delete
        // completes; any exception keeps it.
        String message = "Invalid Data / Something went wrong please try again later!";

        // Refreshes the loaded profile before the delete request.
        try {
            // A failed profile load is ignored, so the delete request is still sent.
            PolicyDatabase policyDatabase = new PolicyDatabase(this.host.activity
                    .getApplicationContext());
            policyDatabase.loadProfile();
        } catch (Exception e) {
        }

        try {
            // Deletes the local record only after the server confirms the delete.
            if (ApiUtils.httpGet(ServerConfig.baseUrl + "/myPolicyReminderDeleteInsertDueLIst.lic?payLoad="
                    + ApiUtils.buildPolicyInsertDateRequest(this.policyNo)).contains("success")) {
                PolicyDatabase policyDatabase = new PolicyDatabase(this.host.activity
                        .getApplicationContext());
                policyDatabase.deleteUserPolicyByPdfDate(this.policyNo);
                message = "Your due list records has been delete successfully, Please check in \"LIC Due List\" tab or Click on \"Refresh\" button.";
            }
        } catch (Exception e) {
        }

        // The confirmation dialog is cancelled before the result dialog is built; that dialog's
        // button uses DueListDeletedOkListener.
        dialog.cancel();
        AlertDialog.Builder builder = new AlertDialog.Builder(this.host.activity);
        builder.setTitle("Information");
        builder.setMessage(message);
        builder.setPositiveButton("Okey", new DueListDeletedOkListener(this));
        builder.create().show();
    }
}
