/*
 * Handles a file download started by the policy WebView. It shows a notice about the PDF password
 * and, without waiting for that notice to be acknowledged, queues the download with the system
 * DownloadManager and shows a toast.
 */
package com.nortanor.www;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.webkit.DownloadListener;
import android.widget.Toast;

class PolicyPdfDownloadListener implements DownloadListener {
    final PolicySelectedListener owner;

    PolicyPdfDownloadListener(PolicySelectedListener owner) {
        this.owner = owner;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        AlertDialog.Builder messageBox = new AlertDialog.Builder(this.owner.details);
        messageBox.setTitle("Information");
        messageBox.setMessage("Your file a password-protected PDF. your password is last 4 digit of mobile number.");
        messageBox.setPositiveButton("Okey", new NoOpDownloadOkListener(this));
        messageBox.create().show();

        // The suffix is joined with an ampersand, so it adds a parameter to the URL's existing
        // query.
        String downloadUrl = url + "&requestType=mobile";
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The file is saved in the public Downloads folder under a name built from the selected
        // policy number, and a notification appears when the download completes.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "Policy No. : " + this.owner.details.policyNumber);

        DownloadManager downloadManager = (DownloadManager) this.owner.details.getSystemService(Context.DOWNLOAD_SERVICE);
        downloadManager.enqueue(request);
        Toast.makeText(this.owner.details.getApplicationContext(), "Downloading File", Toast.LENGTH_LONG).show();
    }
}
