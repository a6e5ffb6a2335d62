/*
 * Deletes a policy record by id from the local database, has the bridge's page reopen policy
 * details with policyData[2], then removes the file named by policyData[4]. A database or page
 * failure skips the file step.
 */
package com.nortanor.www;

import android.content.DialogInterface;

import java.io.File;

class DeleteAttachedFileListener implements android.content.DialogInterface.OnClickListener {
    final UserAdminHomeNew.PolicyJsBridge adminHome;
    final String policyId;
    final String[] policyData;
    DeleteAttachedFileListener(UserAdminHomeNew.PolicyJsBridge adminHome, String policyId, String[] policyData) {
        this.adminHome = adminHome;
        this.policyId = policyId;
        this.policyData = policyData;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try{
            new PolicyDatabase(adminHome.activity.getApplicationContext()).deletePolicyData(policyId);
            adminHome.callJavascriptFunction("open_sub_myAllPolicyDataDetails", policyData[2]);
            try{
                File file=new File(policyData[4].replace("file://", ""));
                file.delete();
            }catch(Exception e){
                e.printStackTrace();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}
