/*
 * Account-registration screen. On creation it asks whether to delete the existing account when
 * AppState holds an email, generates an RSA key pair, and attaches an email watcher and a submit
 * listener to the four input fields. The nested RegistrationTask does the network work on a
 * background thread: it either looks up a profile photo by email or posts the registration payload
 * to the main server and, if that fails, to a second host. A successful post saves a fresh local
 * profile row, sets AppState.userEmail and hands the result to a runnable on the UI thread;
 * failures dismiss the progress dialog and post an error message. saveProfile reads fullName,
 * email, password, mobile, deviceId and publicKey from this activity, and saveProfile and saveRole
 * both insert through the database field, so those fields must be set and the database open before
 * they run.
 */
package com.nortanor.www;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.nortanor.www.util.ApiUtils;
import com.nortanor.www.util.AppState;
import com.nortanor.www.util.RsaCrypto;
import com.nortanor.www.util.ServerConfig;

import java.util.Map;

import org.json.JSONObject;

public class RegisterAccountActivity extends AppCompatActivity {
    static String defaultValue = "NA";
    Button registerButton;
    SQLiteOpenHelper dbHelper;
    SQLiteDatabase database;
    String fullName;
    String email;
    String password;
    String mobile;
    String profileImage;
    String activationKey;
    String userId;
    String deviceId;
    String publicKey;
    /**
     * Dismissed by RegistrationTask on every result path; it starts null, so it must be assigned
     * before the task finishes, or the dismiss throws inside the task's try blocks.
     */
    ProgressDialog progressDialog = null;
    RsaCrypto rsaCrypto;
    String[] cryptoKeys = null;

    /**
     * Drops and recreates the profile table, so any stored profile is lost and the AUTOINCREMENT
     * id starts over. Errors, including a failed open, are swallowed.
     */
    private void createProfileTable() {
        try {
            SQLiteOpenHelper dbHelper = new PolicyDatabase(getApplicationContext());
            SQLiteDatabase database = dbHelper.getReadableDatabase();

            String query1 = "DROP TABLE IF EXISTS profile";
            database.execSQL(query1);
            String query = "CREATE TABLE IF NOT EXISTS  profile (" +
                    "userid INTEGER PRIMARY KEY AUTOINCREMENT," +
                    " fullname TEXT," +
                    " email TEXT," +
                    " password TEXT," +
                    " mobile TEXT ," +
                    "profileimg TEXT ," +
                    "activationFlag INTEGER ," +
                    "deviceId TEXT ," +
                    "publicKey TEXT )";
            database.execSQL(query);
            database.close();
        } catch (Exception e) {
        }
    }

    /**
     * Drops and recreates role_manage. If the drop or the first create fails, the create is tried
     * once more, and a failure there is swallowed by the outer catch.
     */
    private void createRoleTable() {
        try {
            SQLiteOpenHelper dbHelper = new PolicyDatabase(getApplicationContext());
            SQLiteDatabase database = dbHelper.getReadableDatabase();

            try {
                String query1 = "DROP TABLE IF EXISTS role_manage";
                database.execSQL(query1);
                String table = "CREATE TABLE IF NOT EXISTS  role_manage  ( role_manage_id INTEGER,  role TEXT,  model TEXT,  registered_time TEXT,  profile_image TEXT  )";
                database.execSQL(table);
            } catch (Exception e) {
                String table = "CREATE TABLE IF NOT EXISTS  role_manage  ( role_manage_id INTEGER,  role TEXT,  model TEXT,  registered_time TEXT,  profile_image TEXT  )";
                database.execSQL(table);
            }

            database.close();
        } catch (Exception e) {
        }
    }

    /**
     * Posts a ShowResultDialogRunnable to the main looper so that the background task can call
     * this; the id is passed to the runnable unchanged.
     */
    public void showMessage(String message, int id) {

        try {
            new Handler(Looper.getMainLooper()).post(new ShowResultDialogRunnable(this, id, message));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Recreates role_manage before inserting, so afterwards this single row, always with id 1, is
     * the only role; profile_image stays null. The insert uses the database field, not the
     * connection that createRoleTable opened and closed.
     */
    public void saveRole(String role, String model, String dateTime) {
        createRoleTable();

        ContentValues values = new ContentValues();
        values.put("role_manage_id", 1);
        values.put("role", role);
        values.put("model", model);
        values.put("registered_time", dateTime);
        database.insert("role_manage", null, values);
    }

    /**
     * Resets the profile table, then inserts one row with activationFlag 0, the image taken from
     * AppState and deviceId and publicKey taken from this activity. AppState.profileImage is
     * cleared afterwards so that a later registration does not reuse the photo.
     */
    public void saveProfile(String fullName_, String email_, String password_, String mobile_) {
        createProfileTable();
        ContentValues values = new ContentValues();
        values.put("fullname", fullName_);
        values.put("email", email_);
        values.put("password", password_);
        values.put("mobile", mobile_);
        values.put("profileimg", AppState.profileImage);
        values.put("activationFlag", 0);
        values.put("deviceId", deviceId);
        values.put("publicKey", publicKey);
        database.insert("profile", null, values);
        AppState.profileImage = "";
    }

    /**
     * Asks only when AppState.userEmail is non-blank: YES goes to ClearProfileClickListener with
     * obj and NO to FinishActivityClickListener. It returns true in every case, even when no
     * dialog is shown or building the dialog fails.
     */
    public boolean confirmDelete(final RegisterAccountActivity obj) {

        try {
            if (AppState.userEmail != null && !AppState.userEmail.trim().equals("")) {

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Confirm");
                builder.setMessage("Are you sure you want to delete existing account ( " + AppState.userEmail + " ) ? ");
                builder.setPositiveButton("YES", new ClearProfileClickListener(this, obj));
                builder.setNegativeButton("NO", new FinishActivityClickListener(this));
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_account);
        dbHelper = new PolicyDatabase(this);
        final RegisterAccountActivity obj = this;

        // show() does not wait for an answer, so the rest of onCreate sets up the form while the
        // confirmation dialog is open.
        confirmDelete(obj);
        rsaCrypto = new RsaCrypto();
        // A new key pair is generated every time onCreate runs, including when the activity is
        // recreated after a configuration change.
        cryptoKeys = rsaCrypto.generateKeyPair();
        final EditText txtname = (EditText) findViewById(R.id.txtname_reg);
        final EditText txtemail = (EditText) findViewById(R.id.txtemail_reg);
        final EditText txtpass = (EditText) findViewById(R.id.txtpass_reg);
        final EditText txtmobile = (EditText) findViewById(R.id.txtmobile_reg);
        registerButton = (Button) findViewById(R.id.btn_reg);

        final RadioGroup radioGroup = (RadioGroup) findViewById(R.id.group_button_my);


        try {

            txtname.requestFocus();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            txtemail.addTextChangedListener(new EmailTextWatcher(obj, txtemail, txtname, txtpass, txtmobile));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The submit listener receives the activity, all four fields and the radio group.
        registerButton.setOnClickListener(new RegisterSubmitListener(obj, txtname, txtemail, txtpass, txtmobile, radioGroup));
    }

    /**
     * Its params are positional: params[0] is an email or a payload and params[1] a mode string.
     * Any params[1] other than checkUserProfileImage means a registration post, and a null
     * params[1] throws and takes the generic error path.
     */
    class RegistrationTask extends AsyncTask<Object, String, Void> {
        ProgressDialog progressDialog = new ProgressDialog(RegisterAccountActivity.this);
        final RegisterAccountActivity activity = RegisterAccountActivity.this;


        @Override
        protected void onPostExecute(Void params) {
            super.onPostExecute(params);
        }

        @Override
        protected Void doInBackground(Object... params) {
            String url = null;
            try {
                if ("checkUserProfileImage".equalsIgnoreCase(params[1].toString())) {
                    String email = params[0].toString();
                    url = ServerConfig.baseUrl + "/checkUserInformation.lic?mailId=" + email;
                    System.out.println("url ====== " + url);
                    // The image cache is keyed by email; a hit skips the network call, so a cached
                    // photo is never fetched again.
                    Map userProfile = AppState.getImageCache();
                    System.out.println("userProfile.get(email) =================== >>>>>>>>>>>> " + userProfile.get(email));
                    if (userProfile.get(email) == null) {
                        String checkUserData = ApiUtils.httpGet(url);
                        // Any reply other than "Not Found", in any letter case, is parsed as JSON
                        // with photo and userName keys. A parse error or a missing key falls to
                        // the outer catch and the connection error message.
                        if (!checkUserData.equalsIgnoreCase("Not Found")) {
                            JSONObject obj = new JSONObject(checkUserData);
                            String image = obj.getString("photo");
                            String userName = obj.getString("userName");
                            AppState.userName = userName;
                            AppState.profileImage = image;

                            byte[] decodedString = Base64.decode(image, Base64.DEFAULT);
                            // decodeByteArray returns null when the decoded bytes are not an image
                            // it can read.
                            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                            userProfile.put(email, decodedByte);
                        }
                    }
                } else {
                    // The payload is the string form of params[0], Base64-encoded without line
                    // breaks so that it forms a single value in the form body.
                    String payloadEncoded = Base64.encodeToString(params[0].toString().getBytes(), Base64.NO_WRAP);
                    url = ServerConfig.baseUrl + "/profileRegistrationNew.lic";

                    // Posted in the body, so the PIN it holds stays out of the URL.
                    String result = ApiUtils.postForm(url, "payLoad=" + payloadEncoded);
                    // Only an exact "success", ignoring letter case, counts; a null reply or any
                    // other text moves on to the second host.
                    if (result != null && result.equalsIgnoreCase("success")) {
                        // Saves this activity's fields, not the posted payload, so those fields
                        // must already hold the submitted values.
                        saveProfile(fullName, email, password, mobile);
                        // This dismisses the activity's dialog, not the task's own progressDialog
                        // field.
                        RegisterAccountActivity.this.progressDialog.dismiss();

                        AppState.userEmail = email;
                        // UI work goes through runOnUiThread because doInBackground runs off the
                        // main thread.
                        RegisterAccountActivity.this.runOnUiThread(new RegistrationSuccessRunnable(this));


                    } else {
                        try {
                            String defaultUrl = "https://www.registration-host.example/mypolicyreminderregistration.php";

                            // The fallback post sends the same payload plus this activity's
                            // deviceId.
                            String defaultResult = ApiUtils.postForm(defaultUrl, "payLoad=" + payloadEncoded + "&deviceId=" + deviceId);
                            if (defaultResult != null && defaultResult.equalsIgnoreCase("success")) {
                                saveProfile(fullName, email, password, mobile);
                                RegisterAccountActivity.this.progressDialog.dismiss();

                                AppState.userEmail = email;
                                RegisterAccountActivity.this.runOnUiThread(new AccountCreatedDialogRunnable(this));
                            } else {
                                // Both failure branches dismiss the progress dialog first, then
                                // report through showMessage, which posts to the main looper.
                                RegisterAccountActivity.this.progressDialog.dismiss();
                                showMessage("Please try again.There is some problem while connecting to server", 1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            try {
                                RegisterAccountActivity.this.progressDialog.dismiss();
                                showMessage("Please try again.There is some problem while connecting to server", 1);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Catches failures from either mode, so a failed photo lookup also shows the
                // connection error dialog.
                e.printStackTrace();
                try {
                    RegisterAccountActivity.this.progressDialog.dismiss();
                    showMessage("Please try again.There is some problem while connecting to server", 1);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            // The result reaches the UI only through the runnables and messages posted above;
            // onPostExecute adds nothing beyond the superclass.
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }
}
