package com.nortanor.www;

import android.content.DialogInterface;

/**
 * Button handler whose click does nothing; the stored fragment state is not read.
 */
class EmptyDialogListener implements DialogInterface.OnClickListener {

    final UserAdminHomeNew.UserAdminHomeFragmentState fragmentState;

    public void onClick(DialogInterface dialogInterface, int k) {
    }

    EmptyDialogListener(UserAdminHomeNew.UserAdminHomeFragmentState userAdminHomeFragmentState) {
        fragmentState = userAdminHomeFragmentState;
    }
}
