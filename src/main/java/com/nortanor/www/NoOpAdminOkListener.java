/*
 * Provides a do-nothing listener so the button can be shown; the dialog still dismisses itself
 * after the press.
 */
package com.nortanor.www;

import android.content.DialogInterface;

/**
 * Does nothing when clicked.
 */
class NoOpAdminOkListener implements DialogInterface.OnClickListener {
    final UserAdminHomeNew.PolicyJsBridge host;

    NoOpAdminOkListener(UserAdminHomeNew.PolicyJsBridge host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
