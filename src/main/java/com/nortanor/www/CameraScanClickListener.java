/*
 * Dismisses the pressed dialog. On Android 6 and newer it then either starts the scanner view on
 * the activity or asks for camera permission. Below Android 6 the click only dismisses the dialog.
 */
package com.nortanor.www;

import android.content.DialogInterface;
import android.os.Build;

/**
 * Opens the camera scanner when permission is granted or requests it first.
 */
class CameraScanClickListener implements DialogInterface.OnClickListener {
    final NotificationList host;
    final NotificationList resultHandler;

    CameraScanClickListener(NotificationList host, NotificationList resultHandler) {
        this.host = host;
        this.resultHandler = resultHandler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Opens or requests the camera scanner for Android 6 and newer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (this.host.hasCameraPermission()) {
                // The scanner view is built once and kept in host.qrScanner, so later clicks reuse
                // it instead of replacing the content view again.
                if (this.host.qrScanner == null) {
                    this.host.qrScanner = new me.dm7.barcodescanner.zxing.ZXingScannerView(this.resultHandler);
                    this.host.setContentView(this.host.qrScanner);
                }

                this.host.qrScanner.setResultHandler(this.resultHandler);
                // The result handler is set again on each click before the camera starts, and the
                // activity's cameraRequestCode is passed to startCamera.
                this.host.qrScanner.startCamera(NotificationList.cameraRequestCode);
            } else {
                this.host.requestCameraPermission();
            }
        }
    }
}
