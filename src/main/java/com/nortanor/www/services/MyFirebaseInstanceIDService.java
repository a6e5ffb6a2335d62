package com.nortanor.www.services;

import a.b.e.h.b_2;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import java.util.Map;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService
{

    private static Map<String, FirebaseInstanceId> instanceCache = new b_2<>();

    /**
     * Only logs the value read through FirebaseInstanceId at debug level under the "TOKEN: " tag;
     * nothing stores it.
     */
    @Override
    public void a()
    {
        String gcmToken = FirebaseInstanceId.b().c();
        Log.d("TOKEN: ", gcmToken);
    }
}
