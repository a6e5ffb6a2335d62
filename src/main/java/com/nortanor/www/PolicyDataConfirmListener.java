package com.nortanor.www;

import android.content.DialogInterface;

/**
 * The Edit button of a policy's details dialog: opens the edit dialog for the same policy.
 */
class PolicyDataConfirmListener implements DialogInterface.OnClickListener {
	final UserAdminHomeNew.PolicyJsBridge bridge;
	final String policyId;

	PolicyDataConfirmListener(UserAdminHomeNew.PolicyJsBridge bridge, String policyId) {
		this.bridge = bridge;
		this.policyId = policyId;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		bridge.edit_modeDetails_genericPolicyData(policyId);
	}
}
