/*
 * Dialog button handler that dismisses the clicked dialog; unlike cancel(), dismiss() fires only
 * the dismiss listener, not the cancel listener.
 */
package com.nortanor.www;

import android.content.DialogInterface;

class DismissListener implements android.content.DialogInterface.OnClickListener {
    final UserAdminHomeNew.PolicyJsBridge adminHome;
    DismissListener(UserAdminHomeNew.PolicyJsBridge adminHome) {
        this.adminHome = adminHome;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
