package com.nortanor.www;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.nortanor.www.UserAdminHomeNew.PolicyJsBridge;
import com.nortanor.www.util.ApiUtils;
import com.nortanor.www.util.ServerConfig;

/**
 * DELETE button click listener for the "Delete Agent Link" confirmation dialog.
 *
 * <p>On click, this listener builds the request payload for the agent link,
 * sends it to the backend for deletion, and on success removes it from the local
 * database. Shows a confirmation alert on success; otherwise shows the generic
 * error alert. When the alert is acknowledged, the SPA's
 * {@code refreshAgentLinkToolPage} handler is called (see
 * {@link RefreshAgentLinkListener}).
 */
class DeleteAgentLinkClickListener implements DialogInterface.OnClickListener{
	/**
	 * Reference to the owning bridge. Used for {@code owner} access and the
	 * SPA callback after the alert.
	 */
	final PolicyJsBridge bridge;
	/**
	 * Agent link identifier to delete.
	 */
	final String agentLink;

	DeleteAgentLinkClickListener(PolicyJsBridge bridge, String agentLink) {
		this.bridge = bridge;
		this.agentLink = agentLink;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// This default covers both a non-success reply and any exception below.
		String msg = "Invalid Data / Something went wrong please try again later!";
		try {
			PolicyDatabase loadprofile_obj;
			// Failures here are ignored so the delete request is still sent.
			try {
				loadprofile_obj = new PolicyDatabase(
						bridge.activity.getApplicationContext());
				loadprofile_obj.loadProfile();
			} catch (Exception z) {
			}

			String payLoad = ApiUtils.buildDeleteAgentRequest(agentLink);

			String url_deleteAgentlink = ServerConfig.baseUrl
					+ "/myPolicyReminderDeleteAgentLink.lic?payLoad=" + payLoad;

			String webpage = ApiUtils.httpGet(url_deleteAgentlink);
			// The local link is removed only after the server confirms. Otherwise it stays.
			if (webpage.contains("success")) {
				PolicyDatabase deleteAgentlink_obj = new PolicyDatabase(
						bridge.activity.getApplicationContext());
				deleteAgentlink_obj.deleteAgentLink(agentLink);
				msg = "Your agent link has been successfully removed, you will no longer receive any updates from this agent.";
			}

		} catch (Exception e) {
		}
		// The same alert serves both outcomes, and its OK button refreshes the agent page either
		// way.
		dialog.cancel();
		AlertDialog.Builder builder = new AlertDialog.Builder(
				bridge.activity);
		builder.setTitle("Information");
		builder.setMessage(msg);
		builder.setPositiveButton("Okey", new RefreshAgentLinkListener(this));
		AlertDialog alert = builder.create();
		alert.show();
	}
}
