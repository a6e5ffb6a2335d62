package com.nortanor.www;

import android.content.Intent;
import android.os.StrictMode;

import com.nortanor.www.util.ServerConfig;

/**
 * Runnable that launches the main activity from the splash screen.
 *
 * <p>If the server URL is unset or still the default, permits all operations on
 * the current thread and calls {@link MainStartup#finishLoading()} first. Then
 * launches {@link MainActivity}.
 */
class StartupNavigationRunnable implements Runnable{
	/**
	 * Reference to the owning splash activity.
	 */
	final MainStartup startup;

	StartupNavigationRunnable(MainStartup startup) {
		this.startup = startup;
	}

	@Override
	public void run() {
		String baseUrl = ServerConfig.baseUrl;
		// A null or default URL relaxes StrictMode for the current thread before finishLoading
		// runs.
		if (baseUrl == null || baseUrl.equals("http://www.policy-backend.example")) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
			startup.finishLoading();
		}

		// MainActivity is launched in every case. The splash activity is not finished here.
		Intent startapp = new Intent(startup,
				MainActivity.class);
		startup.startActivity(startapp);
	}
}
