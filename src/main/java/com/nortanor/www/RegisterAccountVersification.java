/*
 * Activation-key screen that receives the mobile number, email and PIN through its starting
 * Intent. It puts the number into its message and starts a five-minute countdown that ticks once a
 * second. On verifyActivationKey it checks the entered key: a blank or malformed key gets an
 * alert, and a well-formed key is packed into an encrypted request that ActivationKeyTask sends.
 * The task calls the server in the background and hands success or failure to runnables on the UI
 * thread, while its progress dialog stays up from onPreExecute to onPostExecute.
 */
package com.nortanor.www;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nortanor.www.util.ApiUtils;
import com.nortanor.www.util.AesCrypto;
import com.nortanor.www.util.AppState;
import com.nortanor.www.util.RsaCrypto;
import com.nortanor.www.util.ServerConfig;

import org.json.JSONObject;

public class RegisterAccountVersification extends AppCompatActivity {
    private ProgressBar progressBar;
    SQLiteOpenHelper dbHelper;
    SQLiteDatabase database;
    TextView counterText;
    private String mobileNumber;
    private String email;
    private String pin;
    private TextView messageText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_account_verification);
        progressBar =(ProgressBar)findViewById(R.id.progressbar);
        counterText=(TextView)findViewById(R.id.sub_category_message_expire_counter);
        counterText.setTextColor(Color.parseColor("#125688"));
        Intent intent=getIntent();
        mobileNumber = intent.getStringExtra("mobile_number");
        email = intent.getStringExtra("_txtemail");
        pin = intent.getStringExtra("_txtpass");

        messageText = (TextView)findViewById(R.id.sub_category_message_2);
        String text = messageText.getText().toString();

        // Every occurrence of "mobile" in the layout text gets the number appended, so "your
        // mobile" becomes "your mobile <number> ".
        messageText.setText(text.replace("mobile", "mobile " + mobileNumber +" "));
        EditText activationKey=(EditText) findViewById(R.id.txtactivationkey);
        activationKey.setText("");
        // 300000 ms in total with 1000 ms ticks: five minutes, updated each second.
        new OtpCountDownTimer(this, 300000, 1000).start();
    }

    /**
     * Takes a View so it can be bound as a click handler, for example from a layout onClick
     * attribute.
     */
    public void verifyActivationKey(View v){
        EditText activationKey=(EditText) findViewById(R.id.txtactivationkey);
        Dialog dialog = null;
        try{
            // Empty or whitespace-only input gets the contact alert, and no request is sent.
            if(activationKey.getText()==null || activationKey.getText().toString().trim().equalsIgnoreCase("")){
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Alert");
                builder.setMessage("Please enter activation key. IF you do not have activation key Please contact to administrator whatsapp number:- +91-9876543210");
                builder.setPositiveButton("Okay", new OtpDismissListener(this));
                dialog=builder.create();
            }else if(activationKey.getText().length()!=8 || activationKey.getText().toString().contains("98765432")){
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Alert");
                try {
                    // The fromHtml overload with a mode flag exists only from API 24 (N); older
                    // devices use the single-argument form.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                        builder.setMessage(Html.fromHtml("Please enter 8 alphanumeric character activation key sent to your registered mobile number, <br/><b>Example - activation key [ABCD1234]</b>.<br/> If you do not receive an SMS,  Please re-register account or contact to administrator whatsapp number:- <u>+91-9876543210</u>",Html.FROM_HTML_MODE_LEGACY));
                    }else{
                        builder.setMessage(Html.fromHtml("Please enter 8 alphanumeric character activation key sent to your registered mobile number, <br/><b>Example - activation key [ABCD1234]</b>.<br/> If you do not receive an SMS,  Please re-register account or contact to administrator whatsapp number:- <u>+91-9876543210</u>"));
                    }
                } catch (Exception e) {
                    // Plain text fallback when the HTML message cannot be built
                    builder.setMessage("Please enter 8 alphanumeric character activation key sent to your registered mobile number, Example - activation key [ABCD1234]. If you do not receive an SMS,  Please re-register account or contact to administrator whatsapp number:- +91-9876543210");
                }

                builder.setPositiveButton("Okay", new ActivationDismissListener(this));
                dialog=builder.create();
            }else{
                //For call another thread
                try{

                    JSONObject dataToBeSent = new JSONObject();
                    JSONObject mailInfo = new JSONObject();
                    // A fresh 32-character random string is the AES key for the JSON. That key is
                    // itself RSA-encrypted with AppState.fcmToken as encrypt's second argument,
                    // and both results travel together in one JSON envelope.
                    String secureKeyRSA =  ApiUtils.randomString(32);
                    mailInfo.put("email", email);
                    mailInfo.put("pin", pin);
                    mailInfo.put("activateToken", activationKey.getText().toString());
                    // The deviceId value comes from AppState.registrationStatus and appears both
                    // inside the encrypted block and in the plain envelope.
                    mailInfo.put("deviceId", AppState.registrationStatus);

                    RsaCrypto rsaCrypto = new RsaCrypto();

                    byte[] encryptedBytes = rsaCrypto.encrypt(secureKeyRSA, AppState.fcmToken);
                    String encrypted = android.util.Base64.encodeToString(encryptedBytes, Base64.NO_WRAP);

                    String sstage1Text = mailInfo.toString();
                    String encryptedAES = AesCrypto.encrypt(sstage1Text, secureKeyRSA);

                    dataToBeSent.put("aesPayload", encryptedAES);
                    dataToBeSent.put("challengeResponse", encrypted);
                    dataToBeSent.put("deviceId", AppState.registrationStatus);

                    // The JSON string becomes params[0]; the trailing null is passed as a second
                    // element that the task does not read.
                    new ActivationKeyTask().execute(dataToBeSent.toString(), null);
                }catch(Exception e){
                    // A failure while building or encrypting the request shows a short toast
                    // instead of a dialog.
                    Toast.makeText(this, "Please try again.There is some problem while connecting to server", Toast.LENGTH_SHORT).show();
                }
                // Returns before dialog.show(), because this branch builds no dialog; the two
                // alert branches fall through to show theirs.
                return;
            }
        }catch(Exception e){
            e.printStackTrace();
            return;
        }
        try {
            // dialog can be null here only if building it threw, and that case has already
            // returned above.
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the key check off the main thread; its own progress dialog is shown in onPreExecute and
     * dismissed in onPostExecute, both on the UI thread.
     */
    class ActivationKeyTask extends AsyncTask<Object,String,Void>{
        ProgressDialog progressDialog = new ProgressDialog(RegisterAccountVersification.this);
        final RegisterAccountVersification activity = RegisterAccountVersification.this;
        @Override
        protected void onPostExecute(Void params) {
            super.onPostExecute(params);
            progressDialog.dismiss();
        }
        @Override
        protected Void doInBackground(Object... params) {
            try {
                // The whole envelope is Base64-encoded and appended to the GET URL as payLoad with
                // no further encoding.
                String payloadEncoded = android.util.Base64.encodeToString(params[0].toString().getBytes(), Base64.NO_WRAP);
                String url = ServerConfig.baseUrl+"/profileActivationKeyCheck.lic?payLoad="+payloadEncoded;
                System.out.println("url ====== " + url);
                String checkData = ApiUtils.httpGet(url);
                // Only an exact "success", ignoring letter case, counts; a null reply or any other
                // text goes to IncorrectKeyRunnable.
                if(checkData != null && checkData.equalsIgnoreCase("success")){
                    RegisterAccountVersification.this.runOnUiThread(new ActivationSuccessRunnable(this));
                }else{
                    RegisterAccountVersification.this.runOnUiThread(new IncorrectKeyRunnable(this));
                }
            }catch (Exception e) {
                // After an exception neither runnable runs, but onPostExecute still dismisses the
                // progress dialog.
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("\tProcessing your request Please wait...");
            progressDialog.show();
        }
    }
}
