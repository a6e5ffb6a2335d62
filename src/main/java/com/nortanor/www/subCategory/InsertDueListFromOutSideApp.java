/*
 * Screen that receives a file shared or opened from another app, lets the user pick a due-list
 * date, and submits the file for upload. onCreate reads the incoming Uri or Uris from the
 * launching intent. It links the date field to a shared Calendar through DateFieldClickListener
 * and DatePickerListener, and binds Submit to a SubmitClickListener holding the single Uri.
 * GenerateDueListTask reads and writes this activity's package-private fields and calls
 * checkStoragePermission and showDialog. onAddAttachementClicked forwards the received Uris to
 * InsertFileAttachmentOutSideApp.
 */
package com.nortanor.www.subCategory;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.nortanor.www.MainStartup;
import com.nortanor.www.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class InsertDueListFromOutSideApp extends AppCompatActivity
        implements AdapterView.OnItemSelectedListener
{
    /**
     * Set from the date field by GenerateDueListTask, which then rewrites it as yyyy-MM-dd plus a
     * time part.
     */
    String dueDate;
    Button loginButton,submitButton;
    TextView fileNameView;
    EditText dueDateField;
    /**
     * Filled by an ACTION_VIEW or ACTION_SEND launch; stays null for any other launch.
     */
    Uri selectedFile = null;
    /**
     * Filled from clip data when the launch action is neither VIEW nor SEND.
     */
    List<Uri> selectedFiles = new ArrayList<Uri>();
    /**
     * Indexed by the position that onItemSelected receives.
     */
    String actionOptions[] = { "Select Action", "LIC Due List"};

    /**
     * Returns true only if WRITE_EXTERNAL_STORAGE is already granted. Otherwise it starts a
     * permission request with code 1 and returns false at once, without waiting for the user's
     * answer.
     */
    final boolean checkStoragePermission()
    {
        int Permission_All = 1;
        String[] PERMISSIONS = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
        int writeToExtStorage = android.support.v4.content.ContextCompat.checkSelfPermission(InsertDueListFromOutSideApp.this, PERMISSIONS[0]);
        List<String> listPermission = new ArrayList<>();
        if (writeToExtStorage != PackageManager.PERMISSION_GRANTED)
        {
            listPermission.add(PERMISSIONS[0]);
        }
        if (!listPermission.isEmpty())
        {
            android.support.v4.app.ActivityCompat.requestPermissions(InsertDueListFromOutSideApp.this, listPermission.toArray(new String[listPermission.size()]), Permission_All);
            return false;
        }
        return true;
    }


    /**
     * Title and icon depend on whether msg contains "successfully". A null msg throws inside the
     * try, so no dialog appears.
     */
    public void showDialog(String msg)
    {
        try
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(InsertDueListFromOutSideApp.this);
            if(msg.contains("successfully")) {
                builder.setTitle("Information !");
                builder.setIcon(R.drawable.information_generic_success_icon);
            }
            else {
                builder.setTitle("Error !");
                builder.setIcon(R.drawable.information_generic_error_icon);
            }
            builder.setMessage(msg);
            builder.setPositiveButton("Okey", new OkeyClickListener(InsertDueListFromOutSideApp.this));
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
            startActivity(new Intent(InsertDueListFromOutSideApp.this, MainStartup.class));
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public void onItemSelected(AdapterView<?> adapterView, View v,
                               int i, long l)
    {
        Toast.makeText(getApplicationContext(),
                "Selected User: " + actionOptions[i],
                Toast.LENGTH_SHORT)
                .show();
    }

    public void onNothingSelected(AdapterView<?> adapterView)
    {
        return;
    }

    /**
     * Sends the single Uri as a parcelable extra and the Uri list in a Bundle under "ARRAYLIST",
     * the keys InsertFileAttachmentOutSideApp reads back.
     */
    public void onAddAttachementClicked(View view)
    {
        try
        {
            Intent intent = new Intent(InsertDueListFromOutSideApp.this, InsertFileAttachmentOutSideApp.class);
            intent.putExtra("selected_file", selectedFile);
            Bundle extras = new Bundle();
            extras.putSerializable("ARRAYLIST", (Serializable) selectedFiles);
            intent.putExtra("selected_file_multiple", extras);
            startActivity(intent);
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
        setContentView(R.layout.main_out_side_recieve_file);
        try
        {
            // permitAll lifts the thread checks on the main thread, which the upload in
            // GenerateDueListTask relies on because that upload runs on the UI thread.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        try
        {
            final Intent intent = getIntent();
            if(intent != null)
            {
                String action = intent.getAction();
                String type = intent.getType();
                // The action picks the source: VIEW uses the data Uri, SEND uses EXTRA_STREAM, and
                // any other action, including none, copies every clip-data item into
                // selectedFiles.
                if (Intent.ACTION_VIEW.equals(action))
                {
                     selectedFile = intent.getData();
                }
                else if (!Intent.ACTION_SEND.equals(action))
                {
                    try
                    {
                        if(intent.getClipData() != null)
                        {
                            for (int index = 0; index < intent.getClipData().getItemCount(); index++)
                            {
                                Uri uri = intent.getClipData().getItemAt(index).getUri();
                                selectedFiles.add(uri);
                            }
                        }
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                else
                {
                    selectedFile = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        fileNameView = (TextView) findViewById(R.id.fileName);
        fileNameView.setText("");

        dueDateField = (EditText) findViewById(R.id.txtname_due_generate_date);
        // The field is not focusable, so no keyboard opens; taps go to DateFieldClickListener and
        // the text changes only through the date picker.
        dueDateField.setFocusable(false);
        dueDateField.setFocusableInTouchMode(false);
        dueDateField.setClickable(true);

        try
        {
            // One Calendar is shared by both listeners: the picker reads its start date from it,
            // and the date listener writes the picked date back.
            final Calendar myCalendar = Calendar.getInstance();
            final DatePickerListener date = new DatePickerListener(InsertDueListFromOutSideApp.this, myCalendar);
            dueDateField.setOnClickListener(new DateFieldClickListener(InsertDueListFromOutSideApp.this, date, myCalendar));
            dueDateField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        submitButton = (Button)findViewById(R.id.btn_submit);
        loginButton = (Button)findViewById(R.id.btn_login);

        submitButton.setEnabled(true);
        submitButton.setClickable(true);
        submitButton.setVisibility(View.VISIBLE);

        // The listener captures selectedFile as it is at this point. Uris collected only in
        // selectedFiles never reach it, so GenerateDueListTask treats such a launch as having no
        // file.
        submitButton.setOnClickListener(new SubmitClickListener(InsertDueListFromOutSideApp.this, selectedFile));
    }

}
