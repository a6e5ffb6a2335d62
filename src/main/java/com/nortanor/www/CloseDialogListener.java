/*
 * On any button click, cancels the dialog, which runs its cancel listener before dismissing; the
 * constructor only stores the given bridge.
 */
package com.nortanor.www;

import android.content.DialogInterface;

class CloseDialogListener implements DialogInterface.OnClickListener {

    final UserAdminHomeNew.PolicyJsBridge fragmentState;

    public void onClick(DialogInterface dialogInterface, int k) {
        dialogInterface.cancel();
    }

    CloseDialogListener(UserAdminHomeNew.PolicyJsBridge userAdminHomeFragmentState) {
        fragmentState = userAdminHomeFragmentState;
    }
}
