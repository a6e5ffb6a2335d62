/*
 * Validates the mobile number and document name typed on the attachment screen, then copies each
 * attached file into a folder for that number on external storage and records it in
 * PolicyDatabase. It is posted to the UI thread by UiThreadRunnable and reads views and
 * attachedUris from that runner's activity. Each failure path shows a dialog, sets the submit
 * button back to "Submit", makes it clickable again and returns. On success the form fields are
 * hidden, the login button and a success image are shown, and the success message appears both in
 * a dialog and in a text view.
 */
package com.nortanor.www.subCategory;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortanor.www.PolicyDatabase;
import com.nortanor.www.R;
import com.nortanor.www.util.ApiUtils;
import com.nortanor.www.util.FileResolver;

import java.io.File;

class SubmitFileRunnable implements Runnable {

    final UiThreadRunnable uiRunner;

    SubmitFileRunnable(UiThreadRunnable uiRunner) {
        this.uiRunner = uiRunner;
    }

    @Override
    public void run() {
        Button btnSubmit = (Button) uiRunner.activity.findViewById(R.id.btn_submit);
        Button btnLogin = (Button) uiRunner.activity.findViewById(R.id.btn_login);
        TextView mobileNoField = (TextView) uiRunner.activity.findViewById(R.id.autoCompleteAddDocumentMobileNumber);
        TextView documentNameField = (TextView) uiRunner.activity.findViewById(R.id.txtname_displayDocumentNameFile);
        String mobileNo = "";
        String msg;
        if (mobileNoField.getText().toString() != null && !mobileNoField.getText().toString().isEmpty()) {
            mobileNo = mobileNoField.getText().toString().trim();
        }
        // Only the first comma-separated entry is kept, so "9876543210, 1234567890" becomes
        // "9876543210".
        if (mobileNo.contains(",")) {
            String[] split = mobileNo.split(",");
            mobileNo = split[0].trim();
        }
        // The number must be exactly 10 characters with no plus sign; other non-digit characters
        // still pass here and are stripped later, before the number is used.
        if (mobileNo.length() < 10 || mobileNo.contains("+") || mobileNo.length() > 10) {
            mobileNoField.requestFocus();
            mobileNoField.setError("Invalid Mobile No , Enter 10 digits mobile no. without (+91) ");
            btnSubmit.setText("Submit");
            btnSubmit.setClickable(true);
            return;
        }
        final String documentName;
        if (documentNameField.getText().toString() != null && !documentNameField.getText().toString().isEmpty()) {
            documentName = documentNameField.getText().toString().trim();
        } else {
            documentName = "";
        }
        // A blank or whitespace-only name trims to empty and is rejected.
        if (documentName.length() < 1) {
            documentNameField.requestFocus();
            documentNameField.setError("Invalid Document Name. ");
            btnSubmit.setText("Submit");
            btnSubmit.setClickable(true);
            return;
        }
        // Storage permission is checked before any file is touched, because the copies are written
        // under external storage.
        if (!uiRunner.activity.checkStoragePermission()) {
            uiRunner.activity.showDialog("You need to allow access file permission.");
            btnSubmit.setText("Submit");
            btnSubmit.setClickable(true);
            return;
        }
        // A null or empty attachment list falls through to the generic error in the else branch.
        if (uiRunner.activity.attachedUris != null && uiRunner.activity.attachedUris.size() > 0) {
            final ProgressDialog progressDialogs = new ProgressDialog(uiRunner.activity);
            progressDialogs.setTitle("Please wait...");
            progressDialogs.setMessage("Processing...");
            progressDialogs.setCancelable(false);
            progressDialogs.show();
            // Only non-null URIs are counted, and the count prefixes the second and later copies.
            int attachmentCount = 0;
            String nameDocument = documentName;
            for (Uri u : uiRunner.activity.attachedUris) {
                if (u != null) {
                    try {
                        attachmentCount++;
                        File selected_file = FileResolver.resolveFile(uiRunner.activity, u);
                        System.out.println(" File...:::: uti - "+selected_file.getPath()+" file -" + selected_file + " : " + selected_file.exists());
                        // One unsupported file stops the whole loop, but copies already made and
                        // recorded for earlier attachments stay on disk and in the database.
                        if (!ApiUtils.isImageOrPdf(selected_file)) {
                            msg = "Invalid file format ! Allowe only JPG , JPEG , PNG & PDF file.";
                            progressDialogs.dismiss();
                            uiRunner.activity.showDialog(msg);
                            btnSubmit.setText("Submit");
                            btnSubmit.setClickable(true);
                            return;
                        }
                        // Non-digits are removed so the folder name and the database key hold only
                        // digits; repeating this on each pass changes nothing after the first.
                        mobileNo = mobileNo.replaceAll("[^0-9]", "");
                        String strNewPath = Environment.getExternalStorageDirectory() + File.separator + "MyPolicyReminderApp" + File.separator + mobileNo;
                        String timestamp = ApiUtils.currentTimestamp();
                        // For example, the name "My Doc" with timestamp T becomes "My_Doc_T" for
                        // the first file and "2_My_Doc_T" for the second, after spaces, commas,
                        // colons and the text TAG are replaced with underscores.
                        nameDocument = documentName + "_" + timestamp;
                        if (attachmentCount > 1) {
                            nameDocument = attachmentCount + "_" + nameDocument.trim().replace(" ", "_").replace(",", "_").replace(":", "_").replace("TAG", "_");
                        } else {
                            nameDocument = nameDocument.trim().replace(" ", "_").replace(",", "_").replace(":", "_").replace("TAG", "_");
                        }
                        File dir = new File(strNewPath);
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                        // The copy keeps the source file's extension as returned by
                        // ApiUtils.getFileExtension.
                        File destFile = new File(dir + File.separator + nameDocument + "." + ApiUtils.getFileExtension(selected_file));
                        ApiUtils.copyFile(selected_file, destFile);
                        new PolicyDatabase(uiRunner.activity.getApplicationContext()).ensureCustomerRecord(mobileNo);
                        new PolicyDatabase(uiRunner.activity.getApplicationContext()).addPolicyFile(mobileNo, "file://" + destFile.getPath(), documentName);

                    } catch (Exception e) {
                        // Any exception for one attachment, including a failed resolve or copy,
                        // ends the whole submission with a generic message.
                        e.printStackTrace();
                        msg = "Something went wrong please try after sometime!";
                        progressDialogs.dismiss();
                        uiRunner.activity.showDialog(msg);
                        btnSubmit.setText("Submit");
                        btnSubmit.setClickable(true);
                        return;
                    }
                }
            }
            // Reached only when every non-null attachment has been copied and recorded.
            progressDialogs.dismiss();
            btnSubmit.setVisibility(View.INVISIBLE);
            btnLogin.setVisibility(View.VISIBLE);
            mobileNoField.setVisibility(View.INVISIBLE);
            documentNameField.setVisibility(View.INVISIBLE);
            TextView displayDocumentNameFile = (TextView) uiRunner.activity.findViewById(R.id.displayDocumentNameFile);
            TextView displayText = (TextView) uiRunner.activity.findViewById(R.id.displayText);
            displayDocumentNameFile.setVisibility(View.INVISIBLE);
            displayText.setVisibility(View.INVISIBLE);
            ImageView imageViewSuccessful = (ImageView) uiRunner.activity.findViewById(R.id.imageViewSuccessful);
            imageViewSuccessful.setVisibility(View.VISIBLE);
            String super_success_message = "Your file has been successfully added. Please login & check in the policy data tab!";
            uiRunner.activity.showDialog(super_success_message);
            TextView successfullMessageAfterSave = (TextView) uiRunner.activity.findViewById(R.id.successfull_message_after_file_save);
            successfullMessageAfterSave.setText(super_success_message);
        } else {
            msg = "Something went wrong please try after sometime!";
            uiRunner.activity.showDialog(msg);
            btnSubmit.setText("Submit");
            btnSubmit.setClickable(true);
        }
    }
}
