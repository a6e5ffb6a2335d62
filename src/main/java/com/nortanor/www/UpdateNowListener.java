package com.nortanor.www;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * The Update button of the new-version dialog: opens the app's page in the app store, where the
 * new version is downloaded.
 */
class UpdateNowListener implements DialogInterface.OnClickListener {
	final UserAdminHomeNew.PolicyJsBridge bridge;

	UpdateNowListener(UserAdminHomeNew.PolicyJsBridge bridge) {
		this.bridge = bridge;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		bridge.activity.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + bridge.activity.getPackageName())));
	}
}
