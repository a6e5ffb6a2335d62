/*
 * Cancelling instead of dismissing means the update dialog closes and any cancel listener set on
 * it is notified.
 */
package com.nortanor.www;

import android.content.DialogInterface;

/**
 * Cancels the dialog when clicked.
 */
class DueListUpdateCancelListener implements DialogInterface.OnClickListener {
    final UserAdminHomeNew.PolicyJsBridge host;

    DueListUpdateCancelListener(UserAdminHomeNew.PolicyJsBridge host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
