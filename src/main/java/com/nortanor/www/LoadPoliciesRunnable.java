package com.nortanor.www;

import android.widget.TextView;

/**
 * Loads the latest messages into the home screen's message view (ad_banner_text) on the thread
 * that runs it, which UserHome makes the UI thread, so the view may be filled there.
 */
class LoadPoliciesRunnable implements Runnable {
	final UserHome owner;
	final UserHome home;

	LoadPoliciesRunnable(UserHome owner, UserHome home) {
		this.owner = owner;
		this.home = home;
	}

	@Override
	public void run() {
		TextView messageView = (TextView) this.home.findViewById(R.id.ad_banner_text);
		// LatestMessagesRunnable fetches, renders and then shows the panel through owner.
		new LatestMessagesRunnable(this.owner, messageView).run();
	}
}
