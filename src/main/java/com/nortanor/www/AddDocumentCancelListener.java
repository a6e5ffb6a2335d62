/*
 * Cancels the dialog whose button was pressed, whichever button, so the dialog's cancel listener
 * also runs; the bridge reference is only stored.
 */
package com.nortanor.www;

import android.content.DialogInterface;

class AddDocumentCancelListener implements DialogInterface.OnClickListener {

    final UserAdminHomeNew.PolicyJsBridge fragmentState;

    public void onClick(DialogInterface dialogInterface, int k) {
        dialogInterface.cancel();
    }

    AddDocumentCancelListener(UserAdminHomeNew.PolicyJsBridge userAdminHomeFragmentState) {
        fragmentState = userAdminHomeFragmentState;
    }
}
