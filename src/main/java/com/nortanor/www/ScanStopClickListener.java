/*
 * Dismisses the pressed dialog first, then hands control to navigateToHome on the activity passed
 * as the second constructor argument.
 */
package com.nortanor.www;

import android.content.DialogInterface;

/**
 * Dismisses the dialog and navigates home.
 */
class ScanStopClickListener implements DialogInterface.OnClickListener {
    final NotificationList host;
    final NotificationList activity;

    ScanStopClickListener(NotificationList host, NotificationList activity) {
        this.host = host;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.navigateToHome();
    }
}
