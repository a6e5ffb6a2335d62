package com.nortanor.www.util;

/**
 * The backend's address. It starts at the placeholder that StartupNavigationRunnable reads as
 * "not set yet"; RemoteConfig.fetchServerUrl and PolicyDatabase.loadDeviceAndServerIp set it.
 */
public class ServerConfig {
    public static String baseUrl = "http://www.policy-backend.example";
}
