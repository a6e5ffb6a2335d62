/*
 * Button handler that cancels its dialog on any click, which also fires the dialog's cancel
 * listener; it stores the bridge it receives.
 */
package com.nortanor.www;

import android.content.DialogInterface;

class CancelAdminDialogListener implements DialogInterface.OnClickListener {

    final UserAdminHomeNew.PolicyJsBridge fragmentState;

    public void onClick(DialogInterface dialogInterface, int k)
    {
        dialogInterface.cancel();
    }

    CancelAdminDialogListener(UserAdminHomeNew.PolicyJsBridge userAdminHomeFragmentState) {
        fragmentState = userAdminHomeFragmentState;
    }
}
