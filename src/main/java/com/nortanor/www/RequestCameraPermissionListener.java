package com.nortanor.www;

import android.content.DialogInterface;
import android.os.Build;

/**
 * Requests camera permission after the warning dialog is accepted.
 */
class RequestCameraPermissionListener implements DialogInterface.OnClickListener {
    final NotificationList activity;

    RequestCameraPermissionListener(NotificationList activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Requests camera permission on Android 6 and newer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Before Android 6 the permission is granted at install, so nothing is requested. 5 is
            // the request code the result callback receives.
            this.activity.requestPermissions(new String[]{"android.permission.CAMERA"}, 5);
        }
    }
}
