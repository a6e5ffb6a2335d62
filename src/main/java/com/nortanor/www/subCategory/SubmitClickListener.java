/*
 * Starts a due-list submission. It keeps the activity and the Uri to upload, shows a blocking
 * progress dialog, disables Submit, and starts SubmitRunnable on a new thread.
 */
package com.nortanor.www.subCategory;

import android.app.ProgressDialog;
import android.net.Uri;
import android.view.View;

class SubmitClickListener implements View.OnClickListener
{
    final InsertDueListFromOutSideApp app;
    final Uri selectedUri;
    SubmitClickListener(InsertDueListFromOutSideApp app, Uri selectedFile)
    {
        this.app = app;
        this.selectedUri = selectedFile;
    }
    @Override
    public void onClick(View view)
    {
        // The dialog is indeterminate and not cancelable, so only the cancel call in
        // GenerateDueListTask closes it.
        final ProgressDialog progressDialog = ProgressDialog.show(app,"Please wait...","loading...", true,false);
        app.submitButton.setText("Please Wait....");
        app.submitButton.setClickable(false);
        new Thread(new SubmitRunnable(SubmitClickListener.this, progressDialog)).start();
    }
}
