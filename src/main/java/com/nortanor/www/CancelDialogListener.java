/*
 * Cancels the owning dialog when any of its buttons is clicked, triggering any cancel listener,
 * and keeps the bridge passed in.
 */
package com.nortanor.www;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {

    final UserAdminHomeNew.PolicyJsBridge fragmentState;

    public void onClick(DialogInterface dialogInterface, int k) {
        dialogInterface.cancel();
    }

    CancelDialogListener(UserAdminHomeNew.PolicyJsBridge userAdminHomeFragmentState) {
        fragmentState = userAdminHomeFragmentState;
    }
}
