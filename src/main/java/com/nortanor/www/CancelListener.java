/*
 * Dialog button handler that cancels the clicked dialog rather than dismissing it, so any cancel
 * listener set on that dialog also runs.
 */
package com.nortanor.www;

import android.content.DialogInterface;

class CancelListener implements android.content.DialogInterface.OnClickListener {
    final UserAdminHomeNew.PolicyJsBridge adminHome;
    CancelListener(UserAdminHomeNew.PolicyJsBridge adminHome) {
        this.adminHome = adminHome;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
