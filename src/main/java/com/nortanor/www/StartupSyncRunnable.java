package com.nortanor.www;

import com.nortanor.www.util.RemoteConfig;
import com.nortanor.www.util.ServerConfig;

/**
 * Background runnable that fetches remote configuration and saves the server
 * URL to the local database.
 *
 * <p>After fetching the server URL, stores it via
 * {@link PolicyDatabase#saveServerIp(String)}.
 */
class StartupSyncRunnable implements Runnable {
    /**
     * Reference to the owning splash activity.
     */
    final MainStartup startup;

    StartupSyncRunnable(MainStartup startup) {
        this.startup = startup;
    }

    @Override
    public void run() {
        // The fetch runs first so the value saved below is whatever it left in ServerConfig. Save
        // errors are ignored.
        RemoteConfig.fetchServerUrl();
        try {
            PolicyDatabase policyDatabase = new PolicyDatabase(
                    startup.getApplicationContext());
            policyDatabase.saveServerIp(ServerConfig.baseUrl);
        } catch (Exception z) {
        }
    }
}
