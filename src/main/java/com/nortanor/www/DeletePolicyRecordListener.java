/*
 * Deletes a policy record by id locally and has the bridge's page reopen policy details with
 * policyData[2]; unlike DeleteAttachedFileListener, no file is removed.
 */
package com.nortanor.www;

import android.content.DialogInterface;

class DeletePolicyRecordListener implements android.content.DialogInterface.OnClickListener {
    final UserAdminHomeNew.PolicyJsBridge adminHome;
    final String policyId;
    final String[] policyData;
    DeletePolicyRecordListener(UserAdminHomeNew.PolicyJsBridge adminHome, String policyId, String[] policyData) {
        this.adminHome = adminHome;
        this.policyId = policyId;
        this.policyData = policyData;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try{
            new PolicyDatabase(adminHome.activity.getApplicationContext()).deletePolicyData(policyId);
            // Skipped if the delete throws, so the page is refreshed only after a successful
            // delete.
            adminHome.callJavascriptFunction("open_sub_myAllPolicyDataDetails", policyData[2]);

        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}
