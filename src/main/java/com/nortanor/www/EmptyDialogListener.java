/*
 * Empty dialog click handler: pressing the button executes nothing in this class, which only holds
 * the bridge passed at construction.
 */
package com.nortanor.www;

import android.content.DialogInterface;

class EmptyDialogListener implements DialogInterface.OnClickListener {

    final UserAdminHomeNew.PolicyJsBridge fragmentState;

    public void onClick(DialogInterface dialogInterface, int k) {
    }

    EmptyDialogListener(UserAdminHomeNew.PolicyJsBridge userAdminHomeFragmentState) {
        fragmentState = userAdminHomeFragmentState;
    }
}
