package com.nortanor.www;

import android.content.DialogInterface;

/**
 * Does nothing when the password information dialog is acknowledged.
 */
class NoOpDownloadOkListener implements DialogInterface.OnClickListener {
    final PolicyPdfDownloadListener owner;

    /**
     * Keeps the owner reference; the dialog closes by itself after a button click.
     */
    NoOpDownloadOkListener(PolicyPdfDownloadListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
