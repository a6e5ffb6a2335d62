package com.nortanor.www.util;

/**
 * Sets the backend's address from the setting {@code policy.backend.url}, which points at this
 * machine unless it is given.
 */
public class RemoteConfig {
    public static final String SERVER_URL_SETTING = "policy.backend.url";

    public static void fetchServerUrl() {
        ServerConfig.baseUrl = System.getProperty(SERVER_URL_SETTING, "http://127.0.0.1:8086");
    }
}
