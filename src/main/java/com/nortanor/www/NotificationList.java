/*
 * Links the device to a web panel by QR code. It asks for camera permission on creation and shows
 * an instruction dialog whose button is handled by CameraScanClickListener. handleResult sends the
 * scanned text to the server through callLoginApi and reports the outcome in an alert. qrScanner
 * is the shared scanner view: onResume leaves for the home tabs whenever it is set, and onDestroy
 * stops its camera and clears it. Request code 5 is used for the camera throughout.
 */
package com.nortanor.www;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.nortanor.www.util.AesCrypto;
import com.nortanor.www.util.ApiUtils;
import com.nortanor.www.util.AppState;
import com.nortanor.www.util.RsaCrypto;
import com.nortanor.www.util.ServerConfig;

import org.json.JSONObject;

public class NotificationList extends Activity implements me.dm7.barcodescanner.zxing.ZXingScannerView.ResultHandler {
    static int cameraRequestCode;
    me.dm7.barcodescanner.zxing.ZXingScannerView qrScanner;
    int retryCount = 0;

    /**
     * OK runs the given listener; Cancel has no listener, so it only closes the dialog.
     */
    private void showDialog(String message, DialogInterface.OnClickListener onClickListener) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton("OK", onClickListener);
        builder.setNegativeButton("Cancel", null);
        builder.create().show();
    }

    final boolean hasCameraPermission() {
        return android.support.v4.content.ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * tabToOpen is set to 2 before startActivity because UserTabActivity reads it in onCreate, and
     * tab 2 there is the notification tab. finish() takes this screen off the back stack.
     */
    public void navigateToHome() {
        Intent intent = new Intent(this, UserTabActivity.class);
        intent.putExtra("fullname", AppState.userName);
        intent.putExtra("email", AppState.accountEmail);
        intent.putExtra("userBase64Image", AppState.profileImage);
        AppState.tabToOpen = 2;
        startActivity(intent);
        finish();
    }

    final void requestCameraPermission() {
        android.support.v4.app.ActivityCompat.requestPermissions(this, new String[]{"android.permission.CAMERA"}, 5);
    }

    /**
     * Receives the decoded code from the scanner. The server call runs synchronously inside this
     * callback, so the alert appears only after the reply or failure. Any reply other than
     * "success" (case ignored), including null, is shown as a connection problem.
     */
    @Override
    public void handleResult(com.google.zxing.Result result) {
        String tag = "QRCodeScanner";
        String scannedText = result.getText();
        Log.e(tag, result.getText());
        Log.e(tag, result.getBarcodeFormat().toString());
        String reply = callLoginApi(scannedText);
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setTitle("Alert");
        if (reply == null || !reply.equalsIgnoreCase("success")) {
            builder.setMessage("Please try again.There is some problem while connecting to server");
        } else {
            builder.setMessage("You are successful login to web panel.");
        }
        builder.setPositiveButton("Ok", new ScanStopClickListener(this, this));
        builder.create().show();
    }

    /**
     * A fresh 32-character AES key encrypts the inner JSON. The key is RSA-encrypted with
     * AppState.fcmToken and sent alongside it, and the whole payload goes Base64 into the URL.
     * NO_WRAP keeps the encoded text on one line.
     */
    public String callLoginApi(String scannedToken) {
        try {
            JSONObject requestObject = new JSONObject();
            JSONObject loginObject = new JSONObject();
            String aesKey = ApiUtils.randomString(32);
            loginObject.put("activateToken", scannedToken);
            loginObject.put("deviceId", AppState.deviceId);
            String challenge = Base64.encodeToString(new RsaCrypto().encrypt(aesKey, AppState.fcmToken), Base64.NO_WRAP);
            requestObject.put("aesPayload", AesCrypto.encrypt(loginObject.toString(), aesKey));
            requestObject.put("challengeResponse", challenge);
            requestObject.put("deviceId", AppState.deviceId);
            // getBytes() without arguments uses the platform default charset, which is UTF-8 on
            // Android.
            String payload = Base64.encodeToString(requestObject.toString().getBytes(), Base64.NO_WRAP);
            String url = ServerConfig.baseUrl + "/mobileLoginWebPanel.lic?payLoad=" + payload;
            System.out.println("url ====== " + url);
            // The raw reply is returned; handleResult treats only "success" as a good result.
            return ApiUtils.httpGet(url);
        } catch (Exception exception) {
            // Any exception while building or sending the request shows a toast and returns null,
            // which handleResult reports as a failure.
            Toast.makeText(this, "Please try again.There is some problem while connecting to server", Toast.LENGTH_SHORT).show();
            return null;
        }
    }

    public void onClickScanQRCodeForWebView(View view) {
        try {
            // AsyncTask.execute(Runnable) runs BarcodeTimeoutRunnable on AsyncTask's shared serial
            // executor, off the main thread, before the dialog is shown.
            AsyncTask.execute(new BarcodeTimeoutRunnable(this));
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
            builder.setTitle("Information");
            builder.setMessage("Please open the website www.policy-portal.example and click login tab before scanning QR code.");
            builder.setPositiveButton("Okey", new CameraScanClickListener(this, this));
            builder.create().show();
        } catch (Exception ex) {
            System.out.println("Error message :- " + ex.getMessage());
            ex.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.notification_list);
        // Permission is requested only when it is not already granted; the answer comes back in
        // onRequestPermissionsResult with code 5.
        if (!hasCameraPermission()) {
            requestCameraPermission();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The camera is stopped before the reference is dropped, so the hardware is released when
        // the screen is destroyed.
        if (this.qrScanner != null) {
            this.qrScanner.stopCamera();
        }
        this.qrScanner = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code-5 results with at least one entry are handled; an empty grantResults array,
        // which means the request was interrupted, is ignored.
        if (requestCode == 5 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(getApplicationContext(), "Permission Granted, Now you can access camera", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getApplicationContext(), "Permission Denied, You cannot access and camera", Toast.LENGTH_LONG).show();
                // On API 23 and later, a denial where the system would still show a rationale
                // offers the request again through RequestCameraPermissionListener. After a "don't
                // ask again" denial the rationale check is false and only the toast appears.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && shouldShowRequestPermissionRationale("android.permission.CAMERA")) {
                    showDialog("You need to allow access to both the permissions", new RequestCameraPermissionListener(this));
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // If a scanner view has been set, coming back to this screen goes straight to the home
        // tabs, and navigateToHome also finishes this activity.
        if (this.qrScanner != null) {
            navigateToHome();
        }
    }

}
