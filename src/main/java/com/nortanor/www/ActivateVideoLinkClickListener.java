package com.nortanor.www;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Click listener for the activation-video link on the main login screen: opens the video that
 * shows how to activate an account.
 */
class ActivateVideoLinkClickListener implements View.OnClickListener {
	final MainActivity activity;

	ActivateVideoLinkClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse(activity.getString(R.string.activation_video_url))));
	}
}
