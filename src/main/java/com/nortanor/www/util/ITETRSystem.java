package com.nortanor.www.util;

/**
 * The account being activated or shown: its device id, public key, name, email and mobile.
 */
public class ITETRSystem {
    public static String deviceId;
    public static String publicKey;
    public static String userName;
    public static String userEmail;
    public static String userMobile;
}
