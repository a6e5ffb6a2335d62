/*
 * Captures one policy number at creation and, on click, passes it to the bridge's
 * modeDetails_genericPolicyData, so each dialog button carries its own policy.
 */
package com.nortanor.www;

import android.content.DialogInterface;

class GenericPolicyClickListener implements
		android.content.DialogInterface.OnClickListener {
	final UserAdminHomeNew.PolicyJsBridge owner;
	final String         policyNumber;

	GenericPolicyClickListener(UserAdminHomeNew.PolicyJsBridge owner, String policyNumber) {
		this.owner = owner;
		this.policyNumber = policyNumber;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.owner.modeDetails_genericPolicyData(this.policyNumber);
	}
}
