package com.nortanor.www;

import android.content.DialogInterface;

import com.nortanor.www.UserAdminHomeNew.PolicyJsBridge;

/**
 * OK button listener that navigates the SPA to the policy section.
 *
 * <p>Calls {@code go_to_policy_section} in the JavaScript layer with a "true"
 * argument.
 */
class GoToPolicySectionListener implements DialogInterface.OnClickListener{
	/**
	 * Reference to the owning bridge. Used to access {@code callJavascriptFunction}
	 * to drive the SPA to the policy page.
	 */
	final PolicyJsBridge bridge;

	GoToPolicySectionListener(PolicyJsBridge bridge) {
		this.bridge = bridge;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The argument is the string "true", not a boolean. It is sent when the button is tapped.
		bridge.callJavascriptFunction("go_to_policy_section", "true");
	}
}
