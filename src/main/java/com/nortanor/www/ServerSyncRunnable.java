package com.nortanor.www;

import com.nortanor.www.UserAdminHomeNew.PolicyJsBridge;

/**
 * Background runnable that syncs data between the server and the local database.
 *
 * <p>Runs each sync step in its own try-catch block so that one failure does not
 * prevent the others from running.
 */
class ServerSyncRunnable implements Runnable {
    /**
     * Reference to the owning bridge.
     */
    final PolicyJsBridge bridge;

    ServerSyncRunnable(PolicyJsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        try {
            System.out.println(":::::::::::::::::::::::::::::::::: serverSyncBackgroundJob :::::::::::::::::::: START THREAD ::::: ");
            // Order: full sync, then policy sync, then upload of pending data. Each step uses its
            // own PolicyDatabase, and a failure is logged without stopping the later steps.
            try {
                PolicyDatabase pDatabase_obj = new PolicyDatabase(bridge.activity.getApplicationContext());
                pDatabase_obj.syncAllFromServer();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                PolicyDatabase pDatabase_obj = new PolicyDatabase(bridge.activity.getApplicationContext());
                pDatabase_obj.syncPoliciesFromServer();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                PolicyDatabase pDatabase_obj = new PolicyDatabase(bridge.activity.getApplicationContext());
                pDatabase_obj.uploadPendingData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
