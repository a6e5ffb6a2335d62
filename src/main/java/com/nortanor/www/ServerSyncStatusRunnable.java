/*
 * Runs the server sync status check. It marks the shared static UserAdminHomeNew.statusFlag as
 * underProcess and requests the status for this registration and app version. It then stores the
 * raw reply in statusFlag and calls runServerSyncJob on the bridge.
 */
package com.nortanor.www;

import com.nortanor.www.util.ApiUtils;
import com.nortanor.www.util.AppState;
import com.nortanor.www.util.ServerConfig;

class ServerSyncStatusRunnable implements Runnable {
    final UserAdminHomeNew.PolicyJsBridge host;

    ServerSyncStatusRunnable(UserAdminHomeNew.PolicyJsBridge host) {
        this.host = host;
    }

    @Override
    public void run() {
        try {
            System.out.println(":::::::::::::::::::::::::::::::::: serverSyncStatus :::::::::::::::::::: START THREAD ::::: " + UserAdminHomeNew.statusFlag);
            UserAdminHomeNew.statusFlag = "underProcess";

            // Refreshes user profile data before the server sync request.
            try {
                PolicyDatabase policyDatabase = new PolicyDatabase(this.host.activity
                        .getApplicationContext());
                policyDatabase.loadProfile();
            } catch (Exception ignored) {
            }

            // Builds the sync request with current registration status and app version.
            String syncUrl = ServerConfig.baseUrl + "/myPolicyReminderServerSyncStatus.lic?data="
                    + AppState.registrationStatus + "," + AppState.appVersion;
            System.out.println("url ====== " + syncUrl);

            // The reply is stored in the flag before runServerSyncJob is called.
            UserAdminHomeNew.statusFlag = ApiUtils.httpGet(syncUrl);
            this.host.runServerSyncJob();

        } catch (Exception exception) {
            // Any exception, including one from runServerSyncJob after the reply was stored,
            // resets the flag to false.
            exception.printStackTrace();
            UserAdminHomeNew.statusFlag = "false";
        }
    }
}
