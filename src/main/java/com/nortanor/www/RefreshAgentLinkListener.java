package com.nortanor.www;

import android.content.DialogInterface;

/**
 * OK button listener for the alert shown after an agent link deletion.
 *
 * <p>When the user taps OK, this calls {@code refreshAgentLinkToolPage} in the
 * SPA with the agent link identifier.
 */
class RefreshAgentLinkListener implements DialogInterface.OnClickListener{
	/**
	 * Reference to the parent {@link DeleteAgentLinkClickListener} that holds the
	 * bridge reference and the agent link value.
	 */
	final DeleteAgentLinkClickListener agentLinkHolder;

	RefreshAgentLinkListener(DeleteAgentLinkClickListener agentLinkHolder) {
		this.agentLinkHolder = agentLinkHolder;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Called whichever result the alert showed, because the delete listener uses this for both
		// outcomes.
		agentLinkHolder.bridge.callJavascriptFunction(
				"refreshAgentLinkToolPage",
				agentLinkHolder.agentLink);
	}
}
