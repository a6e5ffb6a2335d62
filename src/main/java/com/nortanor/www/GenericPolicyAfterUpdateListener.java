/*
 * Dialog button handler that ignores which button or dialog fired and asks the wrapped listener's
 * owner to run modeDetails_genericPolicyData with that listener's localPolicyId.
 */
package com.nortanor.www;

import android.content.DialogInterface;

class GenericPolicyAfterUpdateListener implements DialogInterface.OnClickListener {
    final PolicyUpdateClickListener listener;

    GenericPolicyAfterUpdateListener(final PolicyUpdateClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        this.listener.owner.modeDetails_genericPolicyData(this.listener.localPolicyId);
    }
}
