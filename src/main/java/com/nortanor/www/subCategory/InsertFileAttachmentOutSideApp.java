/*
 * Screen that receives the Uris forwarded by InsertDueListFromOutSideApp and asks for a customer's
 * mobile number to attach them to. onCreate fills an autocomplete field from PolicyDatabase and
 * copies the incoming Uri, or if there is none the Uri list, into attachedUris. Submitting
 * disables the button and starts UiThreadRunnable on a new thread.
 */
package com.nortanor.www.subCategory;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import com.nortanor.www.MainStartup;
import com.nortanor.www.PolicyDatabase;
import com.nortanor.www.R;

import java.util.ArrayList;
import java.util.List;

public class InsertFileAttachmentOutSideApp extends Activity
{
    AutoCompleteTextView mobileNumberField;
    /**
     * Holds either the single forwarded Uri or every Uri from the forwarded list, never both.
     */
    List<Uri> attachedUris = new ArrayList<Uri>();

    /**
     * Returns true only if WRITE_EXTERNAL_STORAGE is granted; otherwise it requests it with code 1
     * and returns false at once.
     */
    final boolean checkStoragePermission()
    {
        int Permission_All = 1;
        String[] PERMISSIONS = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
        int writeToExtStorage = android.support.v4.content.ContextCompat.checkSelfPermission(InsertFileAttachmentOutSideApp.this, PERMISSIONS[0]);
        List<String> listPermission = new ArrayList<>();
        if (writeToExtStorage != PackageManager.PERMISSION_GRANTED)
        {
            listPermission.add(PERMISSIONS[0]);
        }
        if (!listPermission.isEmpty())
        {
            android.support.v4.app.ActivityCompat.requestPermissions(InsertFileAttachmentOutSideApp.this, listPermission.toArray(new String[listPermission.size()]), Permission_All);
            return false;
        }
        return true;
    }

    /**
     * Uses the same rule as the due-list screen: text containing "successfully" gets the
     * information title and icon, anything else the error ones. The OK button's listener adds
     * nothing to the default dismissal.
     */
    public void showDialog(String msg)
    {
        try
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(InsertFileAttachmentOutSideApp.this);

            if(msg.contains("successfully")) {

                builder.setTitle("Information !");
                builder.setIcon(R.drawable.information_generic_success_icon);
            }
            else {
                builder.setTitle("Error !");
                builder.setIcon(R.drawable.information_generic_error_icon);
            }
            builder.setMessage(msg);
            builder.setPositiveButton("Okey", new AttachmentOkClickListener(InsertFileAttachmentOutSideApp.this));
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
        catch(Exception exp)
        {
            exp.printStackTrace();
        }


    }

    public void loginAppPage(View view)
    {
        try
        {
            startActivity(new Intent(InsertFileAttachmentOutSideApp.this, MainStartup.class));
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_out_side_recieve_file_attachment_add);

        try
        {
            mobileNumberField = (AutoCompleteTextView) findViewById(R.id.autoCompleteAddDocumentMobileNumber);
            PolicyDatabase databaseHelper = new PolicyDatabase(getApplicationContext());
            // The list returned by getCustomerList supplies the autocomplete suggestions.
            List<String> mobileNumbers = databaseHelper.getCustomerList();
            ArrayAdapter<String> mobileNumberList = new ArrayAdapter<String>(InsertFileAttachmentOutSideApp.this,
                    android.R.layout.select_dialog_item, mobileNumbers);
            // Suggestions appear after one typed character.
            mobileNumberField.setThreshold(1);
            mobileNumberField.setAdapter(mobileNumberList);

            TextView attachmentMessage = (TextView)findViewById(R.id.successfull_message_after_file_save);
            attachmentMessage.setText("");
            Intent intent = getIntent();
            Bundle extras = intent.getExtras();
            // With no extras, nothing is attached.
            if (extras != null)
            {
                Uri file_uri = (Uri)extras.get("selected_file");
                System.out.println("file_uri ::::::: " + file_uri);
                // The single Uri takes priority, and the list is read only when it is absent. A
                // launch without the "selected_file_multiple" bundle throws here; the catch only
                // logs it, and attachedUris stays empty.
                if(file_uri == null)
                {
                    Bundle bundle =  intent.getBundleExtra("selected_file_multiple");
                    ArrayList<Uri> uris = (ArrayList<Uri>)bundle.getSerializable("ARRAYLIST");
                    for(Uri uri : uris)
                    {
                        System.out.println("uri : " + uri);
                        attachedUris.add(uri);

                    }
                }
                else
                {
                    attachedUris.add(file_uri);
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The views are looked up at click time. The button is made unclickable and relabelled before
     * the background thread starts, so further taps are ignored.
     */
    public void onSubmitAttachementClicked(View view)
    {
        try
        {
            Button submitButton = (Button)findViewById(R.id.btn_submit);
            Button login_btn = (Button)findViewById(R.id.btn_login);
            try
            {
                submitButton.setClickable(false);
                submitButton.setText("Please Wait....");
                new Thread(new UiThreadRunnable(InsertFileAttachmentOutSideApp.this)).start();
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
        catch(Exception exp)
        {
            exp.printStackTrace();
        }
    }
}
