package com.nortanor.www.util;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Values shared across the app's screens for the life of the process. Several hold other things
 * than their names say: fcmToken is the profile's public key, registrationStatus the profile's
 * device id, deviceId the signed-in email and deviceModel the mobile number.
 */
public class AppState {
    public static String fcmToken;
    public static String registrationStatus;
    public static String deviceId;
    public static String deviceModel;
    public static String reportCreator;
    public static String profilePin;
    public static String profileEmail;
    public static String accountRole = "";
    public static String profileImage = "";
    public static String userName;
    public static String userEmail;
    public static String policyId = "";
    public static String accountEmail = "";
    public static String mobile = "";
    public static String appVersion = "1.0";
    public static boolean hasPdfSheetDateTimeColumn;
    public static boolean hasPayingTermColumn;
    public static int tabToOpen;
    public static List<String> policyNumbers = new ArrayList<>();
    private static Map<String, Bitmap> imageCache;

    public static Map<String, Bitmap> getImageCache() {
        return imageCache;
    }

    public static void setImageCache(Map<String, Bitmap> cache) {
        imageCache = cache;
    }
}
