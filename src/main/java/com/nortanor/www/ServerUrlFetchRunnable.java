package com.nortanor.www;

import com.nortanor.www.util.RemoteConfig;

/**
 * Background runnable that fetches remote configuration on a separate thread.
 *
 * <p>Discovers the backend server URL via {@link RemoteConfig#fetchServerUrl()}.
 */
class ServerUrlFetchRunnable implements Runnable {
    /**
     * Reference to the owning main activity.
     */
    final MainActivity activity;

    ServerUrlFetchRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Only the remote fetch runs here. The activity reference is not used.
        RemoteConfig.fetchServerUrl();
    }
}
