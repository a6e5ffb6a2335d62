/*
 * Does nothing when its dialog button is pressed; the onClick body is empty, and the constructor
 * just keeps the bridge reference.
 */
package com.nortanor.www;

import android.content.DialogInterface;

class EmptyConfirmListener implements DialogInterface.OnClickListener {

    final UserAdminHomeNew.PolicyJsBridge fragmentState;

    public void onClick(DialogInterface dialogInterface, int k) {
    }

    EmptyConfirmListener(UserAdminHomeNew.PolicyJsBridge userAdminHomeFragmentState) {
        fragmentState = userAdminHomeFragmentState;
    }
}
