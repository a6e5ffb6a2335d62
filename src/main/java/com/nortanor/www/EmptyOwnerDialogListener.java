/*
 * Empty dialog click handler that holds the AddPolicyClickListener given to it; pressing the
 * button runs no code of its own.
 */
package com.nortanor.www;

import android.content.DialogInterface;

class EmptyOwnerDialogListener implements DialogInterface.OnClickListener {

    final AddPolicyClickListener addPolicyClickListener;

    public void onClick(DialogInterface dialogInterface, int k) {
    }

    EmptyOwnerDialogListener(AddPolicyClickListener addpolicyclicklistener) {
        addPolicyClickListener = addpolicyclicklistener;
    }
}
