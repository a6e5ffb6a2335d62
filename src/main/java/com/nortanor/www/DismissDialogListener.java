/*
 * Dismisses the dialog on any button click without the cancel path, so no cancel listener runs;
 * the login listener is stored.
 */
package com.nortanor.www;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

    final LoginClickListener loginClickListener;

    public void onClick(DialogInterface dialogInterface, int k) {
        dialogInterface.dismiss();
    }

    DismissDialogListener(LoginClickListener loginclicklistener) {
        loginClickListener = loginclicklistener;
    }
}
