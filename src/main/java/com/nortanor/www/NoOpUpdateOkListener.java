package com.nortanor.www;

import android.content.DialogInterface;

/**
 * Does nothing when the update result dialog is acknowledged.
 */
class NoOpUpdateOkListener implements DialogInterface.OnClickListener {
    final DueListUpdateClickListener owner;

    /**
     * Keeps the owner reference; the dialog closes by itself after a button click.
     */
    NoOpUpdateOkListener(DueListUpdateClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
