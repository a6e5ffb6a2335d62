/*
 * Handles a Submit press on the due-list screen. It checks the picked due date, reformats it,
 * resolves the shared file, uploads it when it is a PDF, and reports the outcome in a dialog. It
 * runs on the UI thread, where SubmitRunnable posts it, so its view updates are direct and the
 * upload also happens on that thread. All state is reached through submitTask.parentListener: the
 * activity's fields and views, and the Uri captured when the listener was made. Every branch
 * re-enables or hides Submit, and the progress dialog is cancelled at the end.
 */
package com.nortanor.www.subCategory;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nortanor.www.PolicyDatabase;
import com.nortanor.www.R;
import com.nortanor.www.upload.PolicyUploader;
import com.nortanor.www.util.ApiUtils;
import com.nortanor.www.util.FileResolver;

import java.io.File;

class GenerateDueListTask implements Runnable
{
    final SubmitRunnable submitTask;
    GenerateDueListTask(SubmitRunnable submitTask)
    {
        this.submitTask = submitTask;
    }

    @Override
    public void run()
    {
        // Fallback text that the outer catch shows if something fails before a more specific
        // message is chosen.
        String msg = "Something went wrong, Please try again !";
        // Stays 0 if uploadPdf throws, so an upload exception is reported as invalid file data.
        int insertedCount = 0;
        // Read again from the field on every run, so a retry starts from the dd/MM/yyyy text and
        // not from the value reformatted on the previous run.
        submitTask.parentListener.app.dueDate = submitTask.parentListener.app.dueDateField.getText().toString();
        // Only DatePickerListener fills the field, so empty means no date has been picked yet.
        if(submitTask.parentListener.app.dueDate.isEmpty())
        {
            submitTask.parentListener.app.dueDateField.setError("Invalid Due List Generate Date..");
            submitTask.parentListener.app.showDialog("Please Select / Invalid Due List Generate Date..");
            submitTask.parentListener.app.submitButton.setText("Submit");
            submitTask.parentListener.app.submitButton.setClickable(true);
        }
        else
        {
            submitTask.parentListener.app.dueDateField.setError(null);

            try
            {
                // When permission is missing, this also starts the system request and returns
                // false; the user must press Submit again after granting it.
                if(submitTask.parentListener.app.checkStoragePermission())
                {
                    // If no single file was received, for example when a share filled only
                    // selectedFiles, the button is reset without any dialog.
                    if(submitTask.parentListener.selectedUri != null)
                    {
                        String dates[] = submitTask.parentListener.app.dueDate.split("/");
                        // Turns dd/MM/yyyy into yyyy-MM-dd followed by the time part of
                        // ApiUtils.currentTimestamp(), meaning the text after its first space.
                        // Text with fewer than three slash-separated parts throws here and ends in
                        // the outer catch.
                        submitTask.parentListener.app.dueDate = dates[2] + "-" + dates[1] + "-" + dates[0] + " " + ApiUtils.currentTimestamp().split(" ")[1];
                        File file = FileResolver.resolveFile(submitTask.parentListener.app, submitTask.parentListener.selectedUri);
                        System.out.println(" File...:::: uti - " + file.getPath() + " file -" + file + " : " + file.exists());
                        if(ApiUtils.isPdf(file))
                        {
                            PolicyDatabase db = new PolicyDatabase(submitTask.parentListener.app.getApplicationContext());
                            db.loadDeviceAndServerIp();
                            msg = "Something went wrong, Please try again !!";
                            try
                            {
                                String pdfPath = file.getAbsolutePath();
                                String ipAddress = ApiUtils.getLocalIpAddress();
                                PolicyUploader uploader = new PolicyUploader();
                                // Number of inserted records; 0 for invalid data, -1 when the server could not be reached
                                insertedCount = uploader.uploadPdf(pdfPath, submitTask.parentListener.app.dueDate, ipAddress, submitTask.parentListener.app.getApplicationContext());
                            }
                            catch(Exception e)
                            {
                                e.printStackTrace();
                            }
                            try
                            {
                                // The resolved file is deleted after the upload whatever the
                                // outcome; a failed delete is only logged.
                                file.delete();
                            }
                            catch (Exception ex)
                            {
                                ex.printStackTrace();
                            }
                            // Maps the count to a message. 0 means invalid data or an upload
                            // exception, -1 means the server could not be reached, and any other
                            // value is shown as the number of records added.
                            if(insertedCount == 0)
                            {
                                msg = "Invalid file data , Please choose the correct LIC due list file.";
                            }
                            else if(insertedCount == -1)
                            {
                                msg = "Insert Failed: Connection lost or the server is busy. Please try again later.";
                            }
                            else
                            {
                                msg = "Your file has been successfully inserted, " + insertedCount + " records have been added.";
                            }
                            submitTask.parentListener.app.showDialog(msg);
                            submitTask.parentListener.app.submitButton.setText("Submit");
                            submitTask.parentListener.app.submitButton.setClickable(true);
                            // Success is recognised by the word "successfully", the same test
                            // showDialog uses to pick its title and icon, so both depend on the
                            // success text keeping that word.
                            if(msg.contains("successfully")) {
                                // The views are looked up again and the form switches to its
                                // success state: the message replaces the file name, Submit is
                                // hidden and the login button is shown.
                                submitTask.parentListener.app.fileNameView = (TextView) submitTask.parentListener.app.findViewById(R.id.fileName);
                                submitTask.parentListener.app.fileNameView.setText(msg);
                                submitTask.parentListener.app.submitButton = (Button) submitTask.parentListener.app.findViewById(R.id.btn_submit);
                                submitTask.parentListener.app.loginButton = (Button) submitTask.parentListener.app.findViewById(R.id.btn_login);
                                submitTask.parentListener.app.submitButton.setVisibility(View.INVISIBLE);
                                submitTask.parentListener.app.loginButton.setVisibility(View.VISIBLE);
                                // If any of these views is missing, the NullPointerException is
                                // only logged and the views after it stay visible.
                                try
                                {
                                    TextView displayTxt = (TextView) submitTask.parentListener.app.findViewById(R.id.displayText);
                                    displayTxt.setVisibility(View.INVISIBLE);
                                    RadioGroup radioGroup = (RadioGroup)submitTask.parentListener.app.findViewById(R.id.group_button_my);
                                    radioGroup.setVisibility(View.INVISIBLE);
                                    TextView dueGenerateTxt = (TextView) submitTask.parentListener.app.findViewById(R.id.textViewDueDate);
                                    dueGenerateTxt.setVisibility(View.INVISIBLE);
                                    EditText dueGenerateDate = (EditText) submitTask.parentListener.app.findViewById(R.id.txtname_due_generate_date);
                                    dueGenerateDate.setVisibility(View.INVISIBLE);
                                    ImageView imageView = (ImageView) submitTask.parentListener.app.findViewById(R.id.imageViewSuccessful);
                                    imageView.setVisibility(View.VISIBLE);
                                }
                                catch(Exception e)
                                {
                                    e.printStackTrace();
                                }

                            }
                        }
                        else
                        {
                            // A non-PDF file leaves Submit visible and clickable again.
                            msg = "Invalid file format ! Allowe only PDF file.";
                            submitTask.parentListener.app.showDialog(msg);
                            submitTask.parentListener.app.submitButton.setVisibility(View.VISIBLE);
                            submitTask.parentListener.app.submitButton.setText("Submit");
                            submitTask.parentListener.app.submitButton.setClickable(true);
                        }
                    }
                    else
                    {
                        submitTask.parentListener.app.submitButton.setVisibility(View.VISIBLE);
                        submitTask.parentListener.app.submitButton.setText("Submit");
                        submitTask.parentListener.app.submitButton.setClickable(true);
                    }
                }
                else
                {
                    // Shown while the system permission prompt opened by checkStoragePermission is
                    // up.
                    msg = "You need to allow access file permission.";
                    submitTask.parentListener.app.showDialog(msg);
                    submitTask.parentListener.app.submitButton.setText("Submit");
                    submitTask.parentListener.app.submitButton.setClickable(true);
                }
            }
            catch(Exception e)
            {
                // msg still holds whatever was last assigned before the exception, usually one of
                // the generic retry texts.
                e.printStackTrace();
                submitTask.parentListener.app.showDialog(msg);
                submitTask.parentListener.app.submitButton.setVisibility(View.VISIBLE);
                submitTask.parentListener.app.submitButton.setText("Submit");
                submitTask.parentListener.app.submitButton.setClickable(true);
            }
        }
        // Closes the non-cancelable progress dialog that SubmitClickListener opened; every branch
        // above ends here.
        submitTask.progressDialog.cancel();
    }
}
