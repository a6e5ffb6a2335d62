package com.nortanor.www;

import android.content.DialogInterface;

/**
 * Cancels the dialog it is attached to; the stored fragment state is not read.
 */
class CancelDialogListener implements DialogInterface.OnClickListener {

    final UserAdminHomeNew.UserAdminHomeFragmentState fragmentState;

    public void onClick(DialogInterface dialogInterface, int k) {
        dialogInterface.cancel();
    }

    CancelDialogListener(UserAdminHomeNew.UserAdminHomeFragmentState userAdminHomeFragmentState) {
        fragmentState = userAdminHomeFragmentState;
    }
}
