/*
 * Logs the Firebase instance ID token at debug level each time onTokenRefresh reports a new one;
 * the token is read from the default FirebaseInstanceId and is neither sent nor saved by this
 * class.
 */
package com.nortanor.www.services;

import android.util.ArrayMap;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import java.util.Map;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService
{

    private static Map<String, FirebaseInstanceId> instanceCache = new ArrayMap<>();

    @Override
    public void onTokenRefresh()
    {
        String gcmToken = FirebaseInstanceId.getInstance().getToken();
        Log.d("TOKEN: ", gcmToken);
    }
}
