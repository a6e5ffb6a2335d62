package com.nortanor.www;

import android.content.DialogInterface;

/**
 * Does nothing when the update result dialog is acknowledged.
 */
class NoOpUpdateOkListener implements DialogInterface.OnClickListener {
    final UpdatePolicyClickListener2 owner;

    /**
     * Keeps the owner reference; the dialog closes by itself after a button click.
     */
    NoOpUpdateOkListener(UpdatePolicyClickListener2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
