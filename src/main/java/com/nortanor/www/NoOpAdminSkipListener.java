/*
 * Its onClick body is empty, so choosing this button only closes the dialog through standard
 * alert-dialog behavior.
 */
package com.nortanor.www;

import android.content.DialogInterface;

/**
 * Does nothing when clicked.
 */
class NoOpAdminSkipListener implements DialogInterface.OnClickListener {
    final UserAdminHomeNew.PolicyJsBridge host;

    NoOpAdminSkipListener(UserAdminHomeNew.PolicyJsBridge host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
