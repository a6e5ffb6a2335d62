/*
 * Shows an information dialog on the registration task's activity, saying the account was created
 * and now awaits verification. Its single button passes this runnable on to
 * OpenVerificationClickListener.
 */
package com.nortanor.www;

import android.support.v7.app.AlertDialog;

/** Invoked on successful registration of user */
class RegistrationSuccessRunnable implements Runnable {
    final RegisterAccountActivity.RegistrationTask task;

    RegistrationSuccessRunnable(final RegisterAccountActivity.RegistrationTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // The dialog is built on task.activity, so this must run on the UI thread while that
        // activity is alive.
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this.task.activity);
        alertDialog.setTitle("Information");
        alertDialog.setMessage("Your account has been successfully created and there is a maximum waiting time of 8 hours for your verification process. When your account is confirmed then the activation key will be sent to your registered mobile number, so please check it before activate..");
        alertDialog.setPositiveButton("Okey", new OpenVerificationClickListener(this));
        // Each run builds and shows a new dialog, so running it twice stacks two dialogs.
        alertDialog.create().show();
    }
}
