/*
 * Runs on the worker thread that SubmitClickListener starts, and only posts GenerateDueListTask to
 * the activity's UI thread, where all the submission work happens.
 */
package com.nortanor.www.subCategory;

import android.app.ProgressDialog;

class SubmitRunnable implements Runnable
{
    final SubmitClickListener parentListener;
    final ProgressDialog progressDialog;
    SubmitRunnable(SubmitClickListener parentListener, ProgressDialog progressDialog)
    {
        this.parentListener = parentListener;
        this.progressDialog = progressDialog;
    }
    @Override
    public void run()
    {
        parentListener.app.runOnUiThread(new GenerateDueListTask(SubmitRunnable.this));
    }
}
