package com.nortanor.www;

import android.content.DialogInterface;

class GenericPolicyClickListener2 implements DialogInterface.OnClickListener {
    final PolicyUpdateClickListener listener;

    GenericPolicyClickListener2(final PolicyUpdateClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // The button index is ignored, so any button using this listener loads generic policy data
        // for the same role name.
        PolicyUpdateClickListener updateListener = this.listener;
        updateListener.owner.modeDetails_genericPolicyData(updateListener.roleName);
    }
}
