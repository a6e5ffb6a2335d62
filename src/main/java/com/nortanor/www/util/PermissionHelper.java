package com.nortanor.www.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks runtime permissions: reports success at once when all are granted, otherwise asks the
 * user for the missing ones.
 */
public class PermissionHelper {

    /**
     * Told when every permission asked for is already granted.
     */
    public interface PermissionCallback {
        void onSuccess();
    }

    /**
     * Calls callback.onSuccess when every permission is granted; otherwise requests only the
     * missing ones with requestCode, and the answer goes to the activity's
     * onRequestPermissionsResult.
     */
    public void checkPermissions(Activity activity, String[] permissions, int requestCode,
                                 PermissionCallback callback) {
        List<String> missing = new ArrayList<String>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }

        if (missing.isEmpty()) {
            callback.onSuccess();
        } else {
            ActivityCompat.requestPermissions(activity,
                    missing.toArray(new String[missing.size()]), requestCode);
        }
    }
}
