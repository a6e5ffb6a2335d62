/*
 * Login screen. On creation it adds any missing user_policy columns, prefills and locks the email
 * field from a stored profile row, registers the device token with ApiUtils, wires the sign-in,
 * register, video and forgot-PIN views to their listeners and asks for any missing runtime
 * permissions. The column results and the stored email are shared through AppState static fields,
 * and onResume shows AppState.userEmail again whenever it is non-blank.
 */
package com.nortanor.www;

import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.nortanor.www.util.ApiUtils;
import com.nortanor.www.util.AppState;

import java.util.ArrayList;
import java.util.HashMap;

public class MainActivity extends android.support.v7.app.AppCompatActivity {
    SQLiteOpenHelper dbHelper;
    SQLiteDatabase database;
    Cursor cursor;

    /**
     * An i of 0 picks the information title and icon; any other value picks the error ones. Any
     * exception while building or showing the dialog is printed and swallowed, so callers never
     * see one.
     */
    void showAlert(String message, int i) {
        try {
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
            if (i == 0) {
                builder.setTitle("Information !");
                builder.setIcon(R.drawable.information_generic_success_icon);
            } else {
                builder.setTitle("Error !");
                builder.setIcon(R.drawable.information_generic_error_icon);
            }
            builder.setMessage(message);
            builder.setPositiveButton("Okey", new NoOpMainDialogListener(this));
            builder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects each of the four permissions not yet granted and asks for all of them in one
     * request with code 1, returning true only when none are missing. Example: if only CAMERA is
     * denied, the request array is {CAMERA} and the method returns false. The user's answer
     * arrives later in onRequestPermissionsResult, not here.
     */
    private boolean checkPermissions() {
        int cameraPermission = android.support.v4.content.ContextCompat.checkSelfPermission(this, "android.permission.CAMERA");
        int storagePermission = android.support.v4.content.ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE");
        int accountsPermission = android.support.v4.content.ContextCompat.checkSelfPermission(this, "android.permission.GET_ACCOUNTS");
        int phoneStatePermission = android.support.v4.content.ContextCompat.checkSelfPermission(this, "android.permission.READ_PHONE_STATE");
        ArrayList arrayList = new ArrayList();
        if (storagePermission != PackageManager.PERMISSION_GRANTED) {
            arrayList.add("android.permission.WRITE_EXTERNAL_STORAGE");
        }
        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            arrayList.add("android.permission.CAMERA");
        }
        if (accountsPermission != PackageManager.PERMISSION_GRANTED) {
            arrayList.add("android.permission.GET_ACCOUNTS");
        }
        if (phoneStatePermission != PackageManager.PERMISSION_GRANTED) {
            arrayList.add("android.permission.READ_PHONE_STATE");
        }
        if (!arrayList.isEmpty()) {
            android.support.v4.app.ActivityCompat.requestPermissions(this, (String[]) arrayList.toArray(new String[arrayList.size()]), 1);
            return false;
        }
        return true;
    }

    /**
     * Called from onCreate on the main thread, so runOnUiThread runs ServerUrlFetchRunnable
     * immediately rather than queuing it; any exception is ignored.
     */
    private void postToUiThread() {
        try {
            runOnUiThread(new ServerUrlFetchRunnable(this));
        } catch (Exception ex) {
        }
    }

    private void handlePermissionsPending() {
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        // The main-thread StrictMode policy is relaxed with permitAll before postToUiThread, so
        // the runnable it starts, and the rest of onCreate, run without StrictMode rejecting
        // blocking work on the UI thread.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
            postToUiThread();

        }
        // Each creation of this screen starts AppState with a new, empty image cache.
        AppState.setImageCache(new HashMap<>());
        final EditText email = (EditText) findViewById(R.id.txtemail);
        final EditText pass = (EditText) findViewById(R.id.txtpass);
        final Button sign = (Button) findViewById(R.id.btnsignin);
        final TextView reg = (TextView) findViewById(R.id.btnreg);
        final TextView videoLink = (TextView) findViewById(R.id.actvateVideoLink);
        final TextView forgot_pin = (TextView) findViewById(R.id.forgotpin);
        try {
            // SQLite rejects adding a column that already exists, so check first and re-check
            // after the ALTER; the confirmed result goes to AppState.hasPdfSheetDateTimeColumn.
            boolean pdfSheetDateTimeExists = new PolicyDatabase(getApplicationContext()).isColumnExists("user_policy", "pdfSheetDateTime");
            System.out.println(pdfSheetDateTimeExists);
            if (!pdfSheetDateTimeExists) {
                String sqlCommand1 = "ALTER TABLE user_policy ADD COLUMN pdfSheetDateTime datetime DEFAULT null";
                new PolicyDatabase(getApplicationContext()).executeSql(sqlCommand1);

                pdfSheetDateTimeExists = new PolicyDatabase(getApplicationContext()).isColumnExists("user_policy", "pdfSheetDateTime");
            }
            // Skipped when any step above throws, so the flag keeps its earlier value.
            AppState.hasPdfSheetDateTimeColumn = pdfSheetDateTimeExists;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // payingTerm acts as the marker for a group of seven columns. When it is missing, all
        // seven ALTERs run in order, and the flag records only the re-check of payingTerm. If one
        // ALTER throws, the rest are skipped and hasPayingTermColumn keeps its earlier value.
        try {
            boolean payingTermExists = new PolicyDatabase(getApplicationContext()).isColumnExists("user_policy", "payingTerm");
            System.out.println(payingTermExists);
            if (!payingTermExists) {
                String sqlCommand1 = "ALTER TABLE user_policy ADD COLUMN payingTerm TEXT DEFAULT null";
                new PolicyDatabase(getApplicationContext()).executeSql(sqlCommand1);
                sqlCommand1 = "ALTER TABLE user_policy ADD COLUMN policyType TEXT DEFAULT null";
                new PolicyDatabase(getApplicationContext()).executeSql(sqlCommand1);
                sqlCommand1 = "ALTER TABLE user_policy ADD COLUMN vehicleName TEXT DEFAULT null";
                new PolicyDatabase(getApplicationContext()).executeSql(sqlCommand1);
                sqlCommand1 = "ALTER TABLE user_policy ADD COLUMN additional1 TEXT DEFAULT null";
                new PolicyDatabase(getApplicationContext()).executeSql(sqlCommand1);
                sqlCommand1 = "ALTER TABLE user_policy ADD COLUMN additional2 TEXT DEFAULT null";
                new PolicyDatabase(getApplicationContext()).executeSql(sqlCommand1);
                sqlCommand1 = "ALTER TABLE user_policy ADD COLUMN additional3 TEXT DEFAULT null";
                new PolicyDatabase(getApplicationContext()).executeSql(sqlCommand1);
                sqlCommand1 = "ALTER TABLE user_policy ADD COLUMN additional4 TEXT DEFAULT null";
                new PolicyDatabase(getApplicationContext()).executeSql(sqlCommand1);

                payingTermExists = new PolicyDatabase(getApplicationContext()).isColumnExists("user_policy", "payingTerm");
            }
            AppState.hasPayingTermColumn = payingTermExists;
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.dbHelper = new PolicyDatabase(this);
        this.database = this.dbHelper.getReadableDatabase();
        try {
            cursor = database.rawQuery("SELECT * FROM profile", null);
            // When the profile table has at least one row, the first row's email goes to
            // AppState.userEmail and into a locked email box, and focus moves to the password
            // field. An empty table prefills nothing. A missing table or column throws, is caught
            // below and leaves the fields editable.
            if(cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                AppState.userEmail = cursor.getString(cursor.getColumnIndex("email"));
                email.setText(AppState.userEmail);
                email.setEnabled(false);
                pass.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager)  getSystemService(INPUT_METHOD_SERVICE);
                // toggleSoftInput flips the keyboard state; SHOW_FORCED makes it open even though
                // focus was set in code rather than by a tap.
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The Firebase token is read synchronously and can be null if it has not been generated
        // yet; whatever it is goes to ApiUtils.saveDeviceToken.
        String mToken = FirebaseInstanceId.getInstance().getToken();
        ApiUtils.saveDeviceToken(this, mToken);
        // LoginClickListener gets the email and password views themselves, not their current text.
        sign.setOnClickListener(new LoginClickListener(this, email, pass));
        reg.setOnClickListener(new OpenRegisterClickListener(this));
        videoLink.setOnClickListener(new ActivateVideoLinkClickListener(this));
        forgot_pin.setOnClickListener(new ForgotPinClickListener(this));
        // The permission request is asynchronous, so onCreate finishes without waiting for the
        // user's answer.
        if (!checkPermissions()) {
            handlePermissionsPending();
        }
    }

    /**
     * Results of the code-1 request from checkPermissions arrive here and are not acted on.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refills the email box when AppState.userEmail is non-blank, so a value changed while
        // this screen was in the background shows on return.
        if (AppState.userEmail != null && !AppState.userEmail.trim().equals("")) {
            ((EditText) findViewById(R.id.txtemail)).setText(AppState.userEmail);
        }
    }

}
