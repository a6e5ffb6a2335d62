/*
 * Shows a local HTML page in a WebView and gives it a JavaScript bridge through which the page can
 * add policy records, raise alerts, open a help dialog and open a document-attach dialog. onCreate
 * sets up the WebView, registers PolicyJsBridge, copies a role value from the local database into
 * AppState, then shows a progress dialog and loads the asset page. addUserPolicy sends the policy
 * to the server with an HTTP GET and stores it locally, under the server's id when the reply
 * contains "success" and under a locally generated id otherwise. The two file-chooser callback
 * fields are answered once in onActivityResult for request code 1 and then cleared.
 */
package com.nortanor.www;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nortanor.www.model.Policy;
import com.nortanor.www.pdf.PdfReport;
import com.nortanor.www.pdf.PdfReportBuilder;
import com.nortanor.www.pdf.PolicyReportPdf;
import com.nortanor.www.pdf.PolicyReportWithDetailsPdf;
import com.nortanor.www.subCategory.MyCalculator;
import com.nortanor.www.upload.PolicyUploader;
import com.nortanor.www.util.ApiUtils;
import com.nortanor.www.util.AppState;
import com.nortanor.www.util.FileResolver;
import com.nortanor.www.util.ServerConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.URLEncoder;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

public class UserAdminHomeNew extends AppCompatActivity {
	static String statusFlag ="false";
	/** What each report download shows, writing no report, when a row of its policies can't be read. */
	private static final String REPORT_ROW_UNREADABLE = "The report could not be made: a policy row could not be read.";
	/**
	 * Static, so it is shared by every instance of the activity. It is overwritten by any
	 * RESULT_OK result, whatever the request code.
	 * Holds the URI of the file picked for upload. It is static, so it is shared across bridge
	 * instances. insert_LIC_dueList reads it and resets it to null after every attempt that gets
	 * past the permission check.
	 */
	private static Uri selectedFileUri;
	/**
	 * Time in milliseconds of the last back press. It starts at 0, so the first press can never
	 * fall inside the logout window.
	 */
	private long lastActionTime;
	WebView webView;
	ProgressDialog progressDialog = null;
	

	/**
	 * Pending callback that takes a single Uri. It is used only on the KitKat-and-below branch of
	 * onActivityResult and is nulled once answered.
	 */
	private ValueCallback<Uri> fileChooserCallback;
	/**
	 * Pending callback that takes a Uri array. It is used on the Lollipop-and-up branch and is
	 * nulled once answered, so it cannot be answered twice.
	 */
	private ValueCallback<Uri[]> filePathCallback;
	/**
	 * Used as the result on Lollipop and up when the OK result carries no Intent, as with a camera
	 * capture.
	 */
	private String cameraImagePath;
	/**
	 * Counterpart of cameraImagePath for the KitKat-and-below branch, used when the result Intent
	 * is null.
	 */
	private Uri cameraImageUri = null;
	
	@Override
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_admin_home_new);

		webView = (WebView) findViewById(R.id.webViewDisplayVirusUpdate);
		WebSettings  settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		// READ local html file
		settings.setAllowFileAccess(true);
		// setting up file chooser...
		webView.setWebChromeClient(new FileChooserChromeClient());

		// The page's scripts reach the bridge under the name "MyServiceController", so renaming it
		// here breaks every call from the HTML.
		webView.addJavascriptInterface(new PolicyJsBridge(this,webView), "MyServiceController");
		// Cached resources are used even when stale, and the network is used only when nothing is
		// cached.
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);

		// The field is always null at this point in a fresh instance, so the dialog is built here.
		// It is not cancelable, so the back key cannot dismiss it.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setTitle("Please wait...");
			progressDialog.setMessage("loading...");
			progressDialog.setCancelable(false);
		}

		// Runs synchronously on the main thread before the page load is started.
		loadUserRole();
		progressDialog.show();
		webView.loadUrl("file:///android_asset/myPolicyReminder.html");

		AdView adView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

	}
	
	@Override
	public void onBackPressed() {
		Log.d("User Home pAge", "onBackPressed Called");
		try {
			// a second back press within 4 seconds asks to log out
			if (lastActionTime + 4000 > System.currentTimeMillis()) {
				try {
					android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(UserAdminHomeNew.this);
					alertDialogBuilder.setTitle("Logout !");
					alertDialogBuilder.setIcon(R.drawable.information_generic_logout_icon);
					alertDialogBuilder.setMessage("Are you sure you want to log out ?");

					// The button handlers are separate listener classes that each receive this
					// activity.
					alertDialogBuilder.setPositiveButton("Okey", new RestartStartupListener(this));
					alertDialogBuilder.setNegativeButton("Cancel", new LogoutDismissListener(this));

					android.support.v7.app.AlertDialog alert = alertDialogBuilder.create();
					alert.show();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Updated on every press, including the one that opened the dialog, so a third quick
			// press opens another dialog.
			lastActionTime = System.currentTimeMillis();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private boolean checkStoragePermission() {
		// Compares the value returned for WRITE_EXTERNAL_STORAGE with PERMISSION_GRANTED.
		int storagePermission = android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		List<String> listPermissionsNeeded = new ArrayList<>();
		if (storagePermission != PackageManager.PERMISSION_GRANTED) {
			listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}
		if (!listPermissionsNeeded.isEmpty()) {
			// When anything is missing, passes the list and code 1 to ActivityCompat.requestPermissions and reports
			// false. It returns true only when nothing was missing.
			android.support.v4.app.ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 1);
			return false;
		}
		return true;
	}

	// Method to create temporary file
	private File createImageFile() throws IOException {
		// The name becomes "JPEG_" plus the timestamp plus "_". createTempFile then adds generated
		// characters before ".jpg", so two calls in the same second still get distinct files.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		String imageFileName = "JPEG_" + timeStamp + "_";
		return File.createTempFile(imageFileName,  /* prefix */
				".jpg",         /* suffix */
				Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)      /* directory */
		);
	}

	/**
	 * Reads only the first row of role_manage and stores its "role" column in
	 * AppState.accountRole. An empty table leaves that value unchanged, and any exception is
	 * printed and swallowed.
	 */
	private void loadUserRole(){
		try {
			SQLiteDatabase config_db = new PolicyDatabase(getApplicationContext()).getReadableDatabase();

			Cursor crs_user_role = config_db.rawQuery("SELECT * FROM role_manage ", null);

			if(crs_user_role!=null){
				if(crs_user_role.getCount()>0){
					crs_user_role.moveToFirst();
					AppState.accountRole = crs_user_role.getString(crs_user_role.getColumnIndex("role"));

				}
				crs_user_role.close();
			}

			config_db.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void openFile(File url) {

		// The authority string passed is the app's package name followed by ".provider".
		Uri uri = android.support.v4.content.FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", url);

		// The chain below tests with contains rather than an ending match, so the first match in
		// order wins. For example, "a.pdf.txt" gets application/pdf, and ".docx" is always caught
		// by the ".doc" test.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Check what kind of file you are trying to open, by comparing the url with extensions.
		// When the if condition is matched, the matching intent (mime) type is set,
		// so Android knows what application to use to open the file
		if (url.toString().contains(".doc") || url.toString().contains(".docx")) {
			// Word document
			intent.setDataAndType(uri, "application/msword");
		} else if(url.toString().contains(".pdf")) {
			// PDF file
			intent.setDataAndType(uri, "application/pdf");
		} else if(url.toString().contains(".ppt") || url.toString().contains(".pptx")) {
			// Powerpoint file
			intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
		} else if(url.toString().contains(".xls") || url.toString().contains(".xlsx")) {
			// Excel file
			intent.setDataAndType(uri, "application/vnd.ms-excel");
		} else if(url.toString().contains(".zip") || url.toString().contains(".rar")) {
			// ZIP or RAR archive
			intent.setDataAndType(uri, url.toString().contains(".zip") ? "application/zip" : "application/x-rar-compressed");
		} else if(url.toString().contains(".rtf")) {
			// RTF file
			intent.setDataAndType(uri, "application/rtf");
		} else if(url.toString().contains(".wav") || url.toString().contains(".mp3")) {
			// WAV audio file
			intent.setDataAndType(uri, "audio/x-wav");
		} else if(url.toString().contains(".gif")) {
			// GIF file
			intent.setDataAndType(uri, "image/gif");
		} else if(url.toString().contains(".jpg") || url.toString().contains(".jpeg") || url.toString().contains(".png")) {
			// JPG file
			intent.setDataAndType(uri, "image/jpeg");
		} else if(url.toString().contains(".txt")) {
			// Text file
			intent.setDataAndType(uri, "text/plain");
		} else if(url.toString().contains(".3gp") || url.toString().contains(".mpg") ||
				url.toString().contains(".mpeg") || url.toString().contains(".mpe") || url.toString().contains(".mp4") || url.toString().contains(".avi")) {
			// Video files
			intent.setDataAndType(uri, "video/*");
		} else {
			// Fallback for names that match none of the extensions above.
			intent.setDataAndType(uri, "*/*");
		}

		// The read grant lets the receiving app open the content URI. NEW_TASK is needed because
		// the activity is started from the application context rather than from this activity.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getApplicationContext().startActivity(intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// If data is null here, the exception is printed and the rest of the method still runs.
		if (resultCode == RESULT_OK) {
			try {
				selectedFileUri = data.getData();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Uri[] results = null;

			// Only request code 1 with a pending array callback is handled here; every other
			// result goes to the superclass.
			if (requestCode != 1 || filePathCallback == null) {
				super.onActivityResult(requestCode, resultCode, data);
				return;
			}
			if (resultCode == RESULT_OK) {
				// A null Intent on success is taken to mean a camera capture, so the stored camera
				// path is used if one is set.
				if (data == null) {

					if (cameraImagePath != null) {
						results = new Uri[]{Uri.parse(cameraImagePath)};
					}
				} else {

					String dataString = data.getDataString();
					if (dataString != null) {
						results = new Uri[]{Uri.parse(dataString)};
					}
				}
			}
			// Delivered even when null, as on cancel, so the pending chooser request always
			// completes. Clearing the field stops a second delivery.
			filePathCallback.onReceiveValue(results);
			filePathCallback = null;
		} else if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
			// Single-Uri counterpart of the branch above. If an exception occurs, a toast is shown
			// and the callback is still answered with the current result.
			if (requestCode == 1 && fileChooserCallback != null) {
				Uri result = null;
				try {
					if (resultCode != RESULT_OK) {
						result = null;
					} else {
						// retrieve from the private variable if the intent is null
						if(data == null){
							result = cameraImageUri;
						} else {
							result = data.getData();
						}
					}
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "activity :" + e, Toast.LENGTH_LONG).show();
				}
				fileChooserCallback.onReceiveValue(result);
				fileChooserCallback = null;
			} else {
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

    public class FileChooserChromeClient extends WebChromeClient {
        @Override
        public boolean onShowFileChooser(
                WebView webView, ValueCallback<Uri[]> filePathCallback,
                WebChromeClient.FileChooserParams fileChooserParams) {
            if (UserAdminHomeNew.this.filePathCallback != null) {
                UserAdminHomeNew.this.filePathCallback.onReceiveValue(null);
            }
            UserAdminHomeNew.this.filePathCallback = filePathCallback;

            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (takePictureIntent.resolveActivity(UserAdminHomeNew.this.getPackageManager()) != null) {
                File photoFile = null;
                try {
                    photoFile = createImageFile();
                    takePictureIntent.putExtra("PhotoPath", cameraImagePath);
                } catch (IOException ex) {
                }

                if (photoFile != null) {
                    cameraImagePath = "file:" + photoFile.getAbsolutePath();
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                } else {
                    takePictureIntent = null;
                }
            }
            Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
            contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
            contentSelectionIntent.setType("*/*");

            Intent[] intentArray;
            if (takePictureIntent != null) {
                intentArray = new Intent[]{takePictureIntent};
            } else {
                intentArray = new Intent[0];
            }

            Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
            chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
            chooserIntent.putExtra(Intent.EXTRA_TITLE, "File Chooser");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

            startActivityForResult(chooserIntent, 1);
            return true;
        }
    }

	/*-------------------------------------------------------------------------------------------------------------
	 * *****************************************  Policy JS Bridge  ****************
	 *------------------------------------------------------------------------------------------------------------*/

	public class PolicyJsBridge {		
		
		/**
		 * Context kept with the bridge; the methods shown here use the activity's application
		 * context instead.
		 */
		Context context;
		/**
		 * WebView whose thread receives the posted JavaScript-calling runnables; it must be
		 * set before either callJavascriptFunction overload is used.
		 */
		WebView webView;
		/**
		 * The activity that owns this bridge; listeners build their dialogs and database helpers
		 * on it.
		 */
		final UserAdminHomeNew activity = UserAdminHomeNew.this;

		/**
		 * Keeps the context and WebView it was given. The dialogs in this class are built on the
		 * outer activity instead.
		 */
		PolicyJsBridge(Context context, WebView webView) {
			this.context = context;
			this.webView = webView;
		}
	
		/**
		 * Status 0 gives an "Information !" title with the success icon, and any other value gives
		 * "Error !". It is called by the page and also by addUserPolicy.
		 */
		@JavascriptInterface
		public void Generic_ALERT(String message, int status) {

			try {
				android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(UserAdminHomeNew.this);

				if(status == 0){
					alertDialogBuilder.setTitle("Information !");
					alertDialogBuilder.setIcon(R.drawable.information_generic_success_icon);
				}else {
					alertDialogBuilder.setTitle("Error !");
					alertDialogBuilder.setIcon(R.drawable.information_generic_error_icon);
				}

				alertDialogBuilder.setMessage(message);
				alertDialogBuilder.setPositiveButton("Okey", new NoOpAdminOkListener(this));
				// The page calls the bridge on a thread of its own; the dialog is built on the UI thread.
				runOnUiThread(() -> {
					android.support.v7.app.AlertDialog alert = alertDialogBuilder.create();
					alert.show();
				});

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		

		public void runServerSyncJob(){

			System.out.println(":::::::::::::::::::::::::::::::::: serverSyncBackgroundJob ::::::::::::::::::::::::: ");


			try {
				Thread t = new Thread(new ServerSyncRunnable(this));
				t.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		

		@JavascriptInterface
		public String addUserPolicy(String policyCompany, String policyNumber, String policyHolderName, String dateOfCommencement,
				String policyTerm, String policyPlan, String policyMode, String policyPremium , String policyPaymentMonth, String policyPaymentStatus, String mobileNumbers, String branch, String policyAddress,
				String policyRemarks, String payingTerm, String policyRefNo, String vehicleName,
				String policyType,String dateOfBirth,String sumAssuredAmount,String survivalBenefitAmount,
				String nominee) {
			
			// This default text is returned whenever an exception escapes the main block.
			String resultMessage = "Something went wrong, Please try again later...";
			PolicyDatabase db;

			try {
				// A null or empty policy number skips all saving and falls through to reading the
				// template below.
				if (policyNumber != null && policyNumber.length() > 0) {
					
					
					String userPolicyCompanyName =  ApiUtils.sanitizeHtml(policyCompany);
					try{
						// One exact company name, compared without regard to case, is swapped for
						// a short code before the name is sent or stored.
						if (userPolicyCompanyName.equalsIgnoreCase("Life Insurance Corporation.")) {
							userPolicyCompanyName = "LIC";
						}
					}catch (Exception e) {}
					
					
					String policyNo =  ApiUtils.sanitizeHtml(policyNumber);
					String holderName =  ApiUtils.sanitizeHtml(policyHolderName);
					String doc =  ApiUtils.sanitizeHtml(dateOfCommencement);
					String term =  ApiUtils.sanitizeHtml(policyTerm);
					String plan =  ApiUtils.sanitizeHtml(policyPlan);
					String mode =  ApiUtils.sanitizeHtml(policyMode);
					String premium =  ApiUtils.sanitizeHtml(policyPremium);
					String paymentMonth =  ApiUtils.sanitizeHtml(policyPaymentMonth);
					String paymentStatus =  ApiUtils.sanitizeHtml(policyPaymentStatus);
					String mobiles =  ApiUtils.sanitizeHtml(mobileNumbers);
					String branchName = ApiUtils.sanitizeHtml(branch);
					String address =  ApiUtils.sanitizeHtml(policyAddress);
					String remarks = ApiUtils.sanitizeHtml(policyRemarks);
					String dob = ApiUtils.sanitizeHtml(dateOfBirth);
					String sumAssured = ApiUtils.sanitizeHtml(sumAssuredAmount);
					String survivalBenefit = ApiUtils.sanitizeHtml(survivalBenefitAmount);					
					String nomineeName = ApiUtils.sanitizeHtml(nominee);
					

					// keep only digits, with "/" turned into "," as separator
					try{
						// The mobile field is treated as a list of mobile numbers. Example:
						// "98/76a5" becomes "98,76a5" and then "98,765"; the offline path later
						// splits it on commas.
						mobiles = mobiles.replace("/", ",");
						mobiles = mobiles.replaceAll("[^0-9,]", "");
					}catch (Exception e) {}

					
					// Converts "Y-M-D" into "D/M/Y". Input without two dashes throws here, and the
					// outer catch returns the default message with nothing sent or saved.
					String docParts[] = doc.split("-");
					doc = docParts[2]+"/"+docParts[1]+"/"+docParts[0];					
					
					String paymentMonthParts[] = paymentMonth.split("-");
					paymentMonth = paymentMonthParts[2]+"/"+paymentMonthParts[1]+"/"+paymentMonthParts[0];		
					
					// Failures in loadProfile are ignored, and the request is still built.
					try {
						db = new PolicyDatabase(getApplicationContext());
						db.loadProfile();

					} catch (Exception e) {
					}
					
					// Every field goes into a single payLoad query parameter of a GET request.
					String pLoadUrl = ServerConfig.baseUrl+"/myPolicyReminderAddCustomerPolicy.lic?payLoad="+ApiUtils.buildPolicyRegisterRequest(userPolicyCompanyName,policyNo,holderName,doc,term,plan,mode,premium,paymentMonth,paymentStatus,remarks,mobiles,branchName,address,payingTerm,policyRefNo,vehicleName,policyType,dob,sumAssured,survivalBenefit,nomineeName);
				
					System.out.println("url ====== " + pLoadUrl);
					
					String json_myPolicy = ApiUtils.httpGet(pLoadUrl);

					// Any reply that contains "success" anywhere counts as accepted.
					if(json_myPolicy.contains("success")){

						int po_id = -1;
						String replyParts[];
						// The id is the text after the first underscore; for example, "success_42"
						// gives 42. With no underscore the id stays -1. A non-numeric part throws
						// to the outer catch before anything is stored locally.
						if (json_myPolicy.contains("_")) {
							replyParts = json_myPolicy.split("_");
							po_id = Integer.parseInt(replyParts[1]);


						} 
						db = new PolicyDatabase(getApplicationContext());
						// The local row holds only the core fields. Mobiles, branch, address, birth date,
						// SA, SB and nominee are not part of this insert.
						db.insertUserPolicyDetails(po_id, userPolicyCompanyName, policyNo, holderName, doc, term, plan, mode, premium, paymentMonth, paymentStatus, remarks, payingTerm, policyRefNo, vehicleName, policyType);
							
						
						try {
							// When any of the extra fields is non-empty, the local data is
							// refreshed from the server instead of those fields being stored here.
							if(!mobiles.isEmpty() || !branchName.isEmpty() || !address.isEmpty() || !dob.isEmpty() || !sumAssured.isEmpty() || !survivalBenefit.isEmpty() || !nomineeName.isEmpty()){
								db = new PolicyDatabase(getApplicationContext());
								db.syncAllFromServer();
							}
							
						}catch (Exception e) {
							e.printStackTrace();
						}
				
						
						// The success dialog is built directly here and does not go through
						// Generic_ALERT.
						android.support.v7.app.AlertDialog.Builder alertDialog = new android.support.v7.app.AlertDialog.Builder(UserAdminHomeNew.this);
						alertDialog.setTitle("Information");
						alertDialog.setMessage("Your new policy has been added successfully, Please check in All Policy tab. ");

						alertDialog.setPositiveButton("Okey", new NoOpAdminAcceptListener(this));
						// The page calls the bridge on a thread of its own; a dialog is built on the UI thread.
						runOnUiThread(() -> {
							android.support.v7.app.AlertDialog alert = alertDialog.create();
							alert.show();
						});

					}else {
				
						// server did not accept the policy, keep it locally
						try {
							// Server rejected or unexpected reply: the policy is kept locally
							// under an id from getNextOfflinePolicyId. Each database step uses a
							// new PolicyDatabase instance.
							db = new PolicyDatabase(getApplicationContext());
							int policy_id = db.getNextOfflinePolicyId();
							db = new PolicyDatabase(getApplicationContext());
							db.insertUserPolicyDetails(policy_id, userPolicyCompanyName, policyNo, holderName, doc, term,
								plan, mode, premium, paymentMonth, paymentStatus, remarks,
								payingTerm, policyRefNo, vehicleName, policyType);

							String userId =  ApiUtils.currentTimestamp();
							
							try {
								// Saves one share record per comma-separated number, each with its
								// own random id. For example, "98,765" gives two records.
								if (mobiles !=null && !mobiles.isEmpty()) {
									String numlist[] = mobiles.split(",");
									for(String mobile : numlist){
										db = new PolicyDatabase(getApplicationContext());
										int random_share_id = db.generateRandomId();
										db = new PolicyDatabase(getApplicationContext());
										db.saveSharePolicy(random_share_id, mobile, policyNo, userId);
									}
								}

							} catch (Exception e) {
								e.printStackTrace();
							}

							try {
								if(!branchName.isEmpty() || !address.isEmpty() || !dob.isEmpty() || !sumAssured.isEmpty() || !survivalBenefit.isEmpty() || !nomineeName.isEmpty()){
								
									db = new PolicyDatabase(getApplicationContext());
									int random_additional_id = db.generateRandomId();
									db = new PolicyDatabase(getApplicationContext());
									// In this argument order dob is passed last, after
									// the nominee.
									db.saveAdditionalDetailsComplete(random_additional_id, policyNo, branchName, address, userId, sumAssured, survivalBenefit, nomineeName, dob);
								}
								
								
							}catch (Exception e) {
								e.printStackTrace();
							}
							
							// The message changes only when the local insert succeeded. The alert
							// below is shown either way with status 0, so a failure still appears
							// under the Information title, carrying the default text.
							resultMessage = "Your new policy has been added successfully, Please check! ";
							
						}catch (Exception e) {
						}

						try {
							this.Generic_ALERT(resultMessage, 0);
							
						} catch (Exception e) {
						}

					}

				}
			} catch (Exception e) {
				e.printStackTrace();
				// The default message is returned only on this path. A normal run returns the
				// template text below.
				return resultMessage;
			}

			try {
				// On normal completion, including when the policy number is empty, the page receives the
				// contents of this asset file. The message string is returned only if reading the
				// file fails.
				return ApiUtils.readAssetText(
						getApplicationContext(),
						"assest/addUserPolicy.tmt");

			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return resultMessage;

		}

	
		

	
		@JavascriptInterface
		public void add_delete_policy_message_sub_myAllPolicyDataSearch() {

			try {
				android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(UserAdminHomeNew.this);
				alertDialogBuilder.setTitle("Information !");
				alertDialogBuilder.setIcon(R.drawable.information_generic_success_icon);

				try {
					String htmlTxt = "";
					// Both branches use the same text and differ only in the fromHtml overload:
					// the one with a mode flag on N and above, the older one below.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
						htmlTxt = "The functionality of the policy link by Delete / Add depends on the policy mobile number. <br/><br/><b>For Add Policy : </b>Go to the policy section, then add the policy mobile number, after that they will display automatic here.<br/><br/><b>For Delete Policy : </b>Go to the policy section, then remove the policy mobile number, after that they will hide automatic here.\u00a0\u00a0<br/><br/>";
						alertDialogBuilder.setMessage(Html.fromHtml(htmlTxt, Html.FROM_HTML_MODE_LEGACY));
					} else {
						htmlTxt = "The functionality of the policy link by Delete / Add depends on the policy mobile number. <br/><br/><b>For Add Policy : </b>Go to the policy section, then add the policy mobile number, after that they will display automatic here.<br/><br/><b>For Delete Policy : </b>Go to the policy section, then remove the policy mobile number, after that they will hide automatic here.\u00a0\u00a0<br/><br/>";
						alertDialogBuilder.setMessage(Html.fromHtml(htmlTxt));
					}

				} catch (Exception e) {
					// Fallback that strips only the br and b tags and shows the text as plain. The
					// non-breaking spaces stay in the text.
					String noHtmlString = "The functionality of the policy link by Delete / Add depends on the policy mobile number. <br/><br/><b>For Add Policy : </b>Go to the policy section, then add the policy mobile number, after that they will display automatic here.<br/><br/><b>For Delete Policy : </b>Go to the policy section, then remove the policy mobile number, after that they will hide automatic here.\u00a0\u00a0<br/><br/>";
					noHtmlString = noHtmlString.replace("<br/>", "");
					noHtmlString = noHtmlString.replace("<b>", "");
					noHtmlString = noHtmlString.replace("</b>", "");
					alertDialogBuilder.setMessage(noHtmlString);
				}

				// The positive button only uses PolicyLinkNoticeOkListener, while the second button
				// uses GoToPolicySectionListener.
				alertDialogBuilder.setPositiveButton("Okey", new PolicyLinkNoticeOkListener(this));
				alertDialogBuilder.setNegativeButton("Go To Policy Section", new GoToPolicySectionListener(this));


				android.support.v7.app.AlertDialog alert = alertDialogBuilder.create();
				alert.show();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		

		

	
		@JavascriptInterface
		public void add_subMyAllPolicyDataDetails_attachement(String mobileNumber) {

			try {
				android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(UserAdminHomeNew.this);
				alertDialogBuilder.setTitle("Add Document");

				// Dialog that asks for a name for a document tied to the given mobile number.
				EditText editInput = new EditText(UserAdminHomeNew.this);

				Context context = getApplicationContext();

				LinearLayout layout = new LinearLayout(context);
				layout.setOrientation(LinearLayout.VERTICAL);

				try {
					TextView label = new TextView(context);

					// Bold and italic are applied over the whole label, including the number.
					String fullText = "Mobile Number : "+mobileNumber;
					SpannableString userText = new SpannableString(fullText);
					userText.setSpan(new StyleSpan(Typeface.BOLD), 0, userText.length(), 0);
					userText.setSpan(new StyleSpan(Typeface.ITALIC), 0,
									userText.length(), 0);

					label.setText(userText);
					label.setTextColor(Color.parseColor("#336699"));

					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					layoutParams.setMargins(28, 10, 28, 10);
					label.setLayoutParams(layoutParams);
					layout.addView(label);
				} catch (Exception e2) {
					e2.printStackTrace();
				}
				
				
				try {
					TextView label = new TextView(context);
					label.setText(" Document Name : ");

					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					layoutParams.setMargins(28, 10, 28, 10);
					label.setLayoutParams(layoutParams);
					layout.addView(label);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				EditText myDocName = new EditText(context);
				myDocName.setHint("Enter Document Name");

				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// The left margin is 48, wider than the 28 used for the labels, so the field sits
				// indented under them.
				layoutParams.setMargins(48, 10, 28, 10);
				myDocName.setLayoutParams(layoutParams);
				layout.addView(myDocName);
				
				try {
					 // Sets every TextView child to black. EditText is a TextView, so the name
					 // field is included, and the #336699 set on the first label is overridden.
					 for (int i = 0; i < layout.getChildCount(); i++) {
	                        View nextChild = layout.getChildAt(i);
	                        if (nextChild instanceof TextView) {
	                            TextView textView = (TextView)nextChild;
	                            textView.setTextColor(Color.parseColor("#000000"));
	                        }else if (nextChild instanceof RadioButton) {
	                        	RadioButton rdoButton = (RadioButton)nextChild;
	                        	rdoButton.setTextColor(Color.parseColor("#000000"));
	                        }
	                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
				

				alertDialogBuilder.setView(layout);
				alertDialogBuilder.setIcon(R.drawable.update_and_add_dialog_icon);

				// set ok button
				alertDialogBuilder.setCancelable(false);
				alertDialogBuilder.setPositiveButton(" Attach File ", new EmptyConfirmListener(this));

				// set cancel button
				alertDialogBuilder.setNegativeButton("Cancel", new AddDocumentCancelListener(this));

				final android.support.v7.app.AlertDialog dialog = alertDialogBuilder.create();
				dialog.show();
				// After show(), the button obtained through dialog.getButton gets a listener that holds
				// the name field, the dialog and the mobile number. It takes the place of the
				// EmptyConfirmListener given when the dialog was built.
				dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new AttachmentNameClickListener(this, myDocName, dialog, mobileNumber));

			
			} catch (Exception e) {
				e.printStackTrace();
			}

		}


		/*
		 * Builds the HTML and native dialogs behind a WebView-based admin screen, and is reached from page
		 * JavaScript through the inner bridge class. Calls come in through the @JavascriptInterface
		 * methods. Some return data straight to the page: an age calculation, or an HTML template filled
		 * with agent rows read from the local SQLite store through PolicyDatabase. The others open
		 * AlertDialogs whose button listeners carry the ids and input views they need and do the actual
		 * add, update or delete later. Because those dialogs are asynchronous, each bridge method returns
		 * a fixed value as soon as the dialog is shown, not the outcome of the user's choice.
		 */
		/*
		 * Activity that owns the JavaScript bridge; the bridge uses it as the context for every dialog and
		 * for getApplicationContext() calls.
		 */
            /**
             * HTML-escapes a value for use as element text; String.valueOf turns a null into the
             * literal text "null" rather than throwing.
             * HTML-encodes text that sits between tags. String.valueOf turns a null cell into the text
             * null instead of failing.
             * String.valueOf turns null into the text "null", so a null column shows as that word
             * instead of throwing. TextUtils.htmlEncode then escapes markup characters such as < and
             * &, so database text cannot open tags inside a table cell.
             * String.valueOf turns a null into the text "null", so htmlEncode always gets a non-null
             * string and any markup characters in stored or passed data are escaped before being put into
             * the page.
             */
            private String htmlText(String value) {
                return TextUtils.htmlEncode(String.valueOf(value));
            }

            /**
             * Encodes a value for use inside a single-quoted JavaScript string that itself sits
             * inside a double-quoted HTML attribute. It JS-escapes first and HTML-encodes second,
             * because the browser decodes the attribute before the script parser sees it. For
             * example, O'Neil becomes O\'Neil and then O\&#39;Neil; the browser turns that back
             * into O\'Neil, which the script reads as O'Neil. In the reverse order, attribute
             * decoding would bring back a raw quote that ends the JS string early.
             */
            private String jsStringInAttribute(String value) {
                String text = String.valueOf(value);
                StringBuilder sb = new StringBuilder(text.length());
                // Walks the text one UTF-16 char at a time, so surrogate pairs pass through
                // unchanged as two ordinary chars.
                for (int i = 0; i < text.length(); i++) {
                    char c = text.charAt(i);
                    // Backslash and both quote kinds get a backslash prefix so they stay literal
                    // inside the JS string.
                    if (c == '\\' || c == '\'' || c == '"') {
                        sb.append('\\').append(c);
                    } else if (c < 0x20 || c == '<' || c == '>' || c == '\u2028' || c == '\u2029') {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
                }
                // Final HTML encoding turns the remaining quotes, ampersands and any other
                // HTML-special characters into entities, so the result cannot close the
                // surrounding attribute.
                return TextUtils.htmlEncode(sb.toString());
            }

            /**
             * Two-argument form: it does not call the page directly but posts a runnable carrying
             * the function name and both arguments onto the WebView's thread, since page scripts
             * may only be evaluated there. Exceptions from posting are printed and swallowed, so
             * the caller gets no signal of failure.
             */
            @JavascriptInterface
            public void callJavascriptFunction(String functionName, String firstArgument, String secondArgument) {

                try {
                    // post only queues the runnable, so the function runs after this method has
                    // returned to JavaScript.
                    webView.post(new JsCallTwoArgsRunnable(this, functionName, firstArgument, secondArgument));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            /**
             * Single-argument form of the same post-to-WebView-thread pattern.
             */
            @JavascriptInterface
            public void callJavascriptFunction(String functionName, String argument) {

                try {
                    webView.post(new JsCallOneArgRunnable(this, functionName, argument));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            /**
             * Works out the span between two yyyy-MM-dd dates as years, months and days, or
             * returns the ageCalctool asset from ApiUtils.readAssetBase64 when either date is
             * empty. Unparseable or null input is caught and yields an empty string. Worked
             * example: dateOne 2000-05-20 and dateTwo 2024-03-10 produce "Age is 23 Years 9 Months
             * 19 Days" (tab-separated), as traced in the steps below. A second date earlier than
             * the first by a year or more gives "Future Date Selected".
             */
            @JavascriptInterface
            public String ageCalctool(String dateOne, String dateTwo) {
                String ageDetails = "";

                try {
                    // A null date throws here, inside the try, so the catch returns the empty
                    // ageDetails.
                    if (dateOne.isEmpty() || dateTwo.isEmpty())
                        return ApiUtils.readAssetBase64(getApplicationContext(), "assest/ageCalctool.tmt");

                    // SimpleDateFormat is lenient by default, so out-of-range fields such as month
                    // 13 roll over into the next year instead of failing.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    Date d1 = sdf.parse(dateOne);
                    Date d2 = sdf.parse(dateTwo);
                    Calendar a = Calendar.getInstance();
                    Calendar b = Calendar.getInstance();
                    a.setTime(d1);
                    b.setTime(d2);
                    // Only prints the first date's month length to standard output; it has no
                    // effect on the result.
                    System.out.println(a.getActualMaximum(Calendar.DAY_OF_MONTH));
                    int flag = 0, increment = 0;
                    int year = 0, day = 0, month = 0;
                    // When the first date's day of month is past the second's, one month is
                    // borrowed. The borrowed amount is the length of the month before the second
                    // date's, so in the example February 2024's 29 days, or the first date's day
                    // when that is larger (31 January to 1 March gives 1 month and 1 day).
                    if (a.get(Calendar.DATE) > b.get(Calendar.DATE)) {
                        Calendar monthBefore = (Calendar) b.clone();
                        monthBefore.add(Calendar.MONTH, -1);
                        increment = Math.max(monthBefore.getActualMaximum(Calendar.DAY_OF_MONTH), a.get(Calendar.DATE));
                    }
                    System.out.println("increment" + increment);
                    if (increment != 0) {
                        // In the example: 10 + 29 - 20 = 19 days. increment is then reused as a
                        // one-month carry for the month step.
                        day = (b.get(Calendar.DATE) + increment) - a.get(Calendar.DATE);
                        // From here on increment is either 0 or 1, no longer a day count.
                        increment = 1;
                    } else {
                        day = b.get(Calendar.DATE) - a.get(Calendar.DATE);
                    }

                    // month calculation
                    if ((a.get(Calendar.MONTH) + increment) > b.get(Calendar.MONTH)) {
                        // Calendar.MONTH is zero-based. In the example the first month is May (4)
                        // plus the carry of 1, giving 5, which is past March (2). So the result
                        // wraps: 2 + 12 - 5 = 9 months, and one year is borrowed through flag.
                        month = (b.get(Calendar.MONTH) + 12) - (a.get(Calendar.MONTH) + increment);
                        flag = 1;
                    } else {
                        // No wrap needed: the plain month difference minus any carry, which is
                        // never negative on this branch.
                        month = (b.get(Calendar.MONTH)) - (a.get(Calendar.MONTH) + increment);
                    }

                    // year calculation
                    year = (b.get(Calendar.YEAR)) - (a.get(Calendar.YEAR) + flag);
                    // year is 2024 - (2000 + 1) = 23 in the example. It is negative only when the
                    // second date's year is earlier than the first's after the borrow, and that
                    // case gives the future-date message.
                    if (year >= 0)
                        ageDetails = "Age is " + year + "\tYears\t\t" + month + "\tMonths\t\t" + day + "\tDays";
                    else
                        ageDetails = "Future Date Selected";
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

                return ageDetails;
            }

            /**
             * Shows an informational dialog built on the activity; the OK button's listener
             * receives this bridge and nothing else.
             */
            @JavascriptInterface
            public void commingSoonModule() {
                AlertDialog.Builder adb = new AlertDialog.Builder(UserAdminHomeNew.this);
                adb.setTitle("Information");
                adb.setMessage("This functionality is not available right now. Please try again later..");
                adb.setPositiveButton("Okey", new NoOpAdminAlertListener(this)).create().show();
            }

            /**
             * Returns the agent-link template text with its placeholder replaced by one HTML card
             * per visible agent. It first loads the profile and syncs agent links, ignoring or
             * printing any failure. If the template itself cannot be read, the empty string is
             * returned. If the sync or query throws before the replace, the template comes back
             * with the placeholder still in it.
             */
            @JavascriptInterface
            public String agentlinktool() {
                String content = "";
                try {
                    content = ApiUtils.readAssetText(getApplicationContext(), "assest/agentlinktool.tmt");
                    try {
                        PolicyDatabase policyDatabase = new PolicyDatabase(getApplicationContext());
                        // Any failure while loading the profile is swallowed completely, so the
                        // sync and query below still run.
                        policyDatabase.loadProfile();
                    } catch (Exception ile) {
                    }
                    try {
                        PolicyDatabase policyDatabase = new PolicyDatabase(getApplicationContext());
                        policyDatabase.syncAgentLinks();

                        StringBuilder displayUser = new StringBuilder();
                        PolicyDatabase agentLinkDatabase = new PolicyDatabase(getApplicationContext());
                        SQLiteDatabase db = agentLinkDatabase.getReadableDatabase();
                        Cursor cursor = null;
                        String sql = null;

                        try {
                            // Only rows whose isVisible is the string '1' are listed, in the order
                            // SQLite returns them; no ORDER BY is applied.
                            sql = " SELECT name , emailId , mobile FROM  agent_link_data where isVisible = '1' ";
                            cursor = db.rawQuery(sql, null);
                        } catch (Exception ex) {
                            // When the query throws, this creates the policy_data table if it is
                            // absent and runs the query once more. cursor stays null on this path,
                            // so no agent cards are rendered and the placeholder becomes an empty
                            // string.
                            db.execSQL("CREATE TABLE IF NOT EXISTS  policy_data  ( " +
                                    "policy_data_id INTEGER PRIMARY KEY AUTOINCREMENT,  " +
                                    "customer_unique_id TEXT,  customer_name TEXT,  " +
                                    "key_data TEXT,  value_data TEXT,  key_type TEXT,  " +
                                    "file_display_name TEXT,  file_path TEXT,  " +
                                    "extra_txt_1 TEXT,  extra_txt_2 TEXT,  " +
                                    "extra_txt_3 TEXT,  extra_txt_4 TEXT,  " +
                                    "extra_txt_5 TEXT,  extra_int_1 INTEGER,  " +
                                    "extra_int_2 INTEGER,  extra_date_1 datetime DEFAULT CURRENT_TIMESTAMP,  " +
                                    "creation_time datetime DEFAULT CURRENT_TIMESTAMP )");
                            try {
                                db.rawQuery(sql, null);
                                ex.printStackTrace();
                            } catch (Exception ex2) {
                                ex2.printStackTrace();
                            }
                            ex.printStackTrace();
                        }

                        // A null cursor skips rendering, and an empty result skips the loop; both
                        // leave displayUser empty.
                        if (cursor != null) {
                            if (cursor.getCount() > 0) {
                                if (cursor.moveToFirst()) {
                                    do {
                                        try {
                                            // getColumnIndex returns -1 for a missing column, and
                                            // getString would then throw. That exception, like a
                                            // null name hitting replace below, is caught per row,
                                            // so only that agent's card is dropped.
                                            String aName = cursor.getString(cursor.getColumnIndex("name"));
                                            String aEmail = cursor.getString(cursor.getColumnIndex("emailId"));
                                            String aMobile = cursor.getString(cursor.getColumnIndex("mobile"));
                                            // Each card is built by string concatenation. Name,
                                            // mobile and email go in as escaped element text. The
                                            // delete handler's arguments pass through
                                            // jsStringInAttribute, and commas are removed from the
                                            // name before encoding, so the onclick call always
                                            // gets exactly the mobile and a comma-free name.
                                            displayUser.append("<div class=\"my_agent_container\">" +
                                                    "<div class=\"thingsOuterWrapper-agent\"> " +
                                                    "<div class=\"thingsInnerWrap-agent\">  " +
                                                    "<div class=\"quote-footer\">" +
                                                    "<div class=\"quote-dp-agent\">" +
                                                    "<img src=\"./assest/image/agent_default_image.png\" alt=\"\" data-testid=\"\"> </div> " +
                                                    "<div class=\"quote-nameblock\">" +
                                                    "<div class=\"quote-name\"><span>" + htmlText(aName) + "</span></div>" +
                                                    "<div class=\"quote-post-agent\"><span>+91-" + htmlText(aMobile) + "</span></div>" +
                                                    "<div class=\"quote-post-agent\"><span>" + htmlText(aEmail) + "</span></div> </div>      " +
                                                    " </div>  " +
                                                    " </div></div>" +
                                                    " <div class=\"topright-agent\"  " +
                                                    "onclick=\"deleteAgentLinkProfile('" + jsStringInAttribute(aMobile) + "','" + jsStringInAttribute(aName.replace(",", "")) + "');\" > " +
                                                    " <img class = \"agentlink-delete-agent-aaaa\" src=\"./assest/image/delete_button_icon.png\" alt=\"\"  width=\"18px\" height=\"18px\"  />    " +
                                                    "</div>" +
                                                    "</div>");
                                        } catch (Exception exxx) {
                                            exxx.printStackTrace();
                                        }
                                    } while (cursor.moveToNext());
                                }
                            }
                            // The cursor is closed only after the loop; an exception outside the
                            // per-row try would skip this close.
                            cursor.close();
                        }
                        // Plain text replacement of every occurrence of the tag; if the template
                        // lacks the tag, the content is returned unchanged.
                        content = content.replace("[AGENTLINKDATADISPLAYHTMLDATATAG]", displayUser.toString());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Returns "" if reading the template failed, otherwise the template with or
                // without the agent cards, as described above.
                return content;
            }

            /**
             * Opens a non-cancelable dialog that collects a premium amount, a premium date, a
             * remark and one of three payment statuses for the given policy. The Add Policy
             * listener gets the input views, the radio group and policyNo, and reads them when
             * pressed. The method returns true as soon as the dialog is shown, and also when
             * building it failed.
             */
            @JavascriptInterface
            public boolean add_sub_myAllPolicyDetails(String policyNo) {
                try {
                    // The dialog uses the activity as its context, while the child views below use
                    // the application context.
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(UserAdminHomeNew.this);
                    alertDialog.setTitle("ADD POLICY");

                    final EditText input = new EditText(UserAdminHomeNew.this);

                    android.content.Context ctx = getApplicationContext();
                    LinearLayout container = new LinearLayout(ctx);
                    container.setOrientation(LinearLayout.VERTICAL);

                    try {
                        TextView label = new TextView(ctx);
                        label.setText("Policy Premium");
                        LinearLayout.LayoutParams lw = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        lw.setMargins(28, 10, 28, 10);
                        label.setLayoutParams(lw);
                        container.addView(label);
                    } catch (Exception exp) {
                        exp.printStackTrace();
                    }

                    // Amount field: the number keyboard with signed and decimal flags, so values
                    // such as -12.5 can be typed.
                    final EditText inputAmount = new EditText(ctx);
                    inputAmount.setHint("Enter Premium Ammount");
                    LinearLayout.LayoutParams LLParams6 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    LLParams6.setMargins(48, 10, 28, 10);
                    inputAmount.setLayoutParams(LLParams6);
                    // The input type only chooses the keyboard; it does not limit the field to a
                    // valid number.
                    inputAmount.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    container.addView(inputAmount);

                    try {
                        TextView label = new TextView(ctx);
                        label.setText("Premium Date");
                        LinearLayout.LayoutParams lw = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        lw.setMargins(28, 10, 28, 10);
                        label.setLayoutParams(lw);
                        container.addView(label);
                    } catch (Exception exp) {
                        exp.printStackTrace();
                    }

                    // Date field filled in through a date picker rather than by typing.
                    final EditText inputDate = new EditText(ctx);
                    inputDate.setHint("Select Premium Date");
                    // With both focus modes off, tapping does not open a keyboard and the click
                    // listener below handles the tap.
                    inputDate.setFocusable(false);
                    inputDate.setFocusableInTouchMode(false); // user touches widget on phone with touch screen
                    inputDate.setClickable(true);
                    LinearLayout.LayoutParams LLParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    LLParams1.setMargins(48, 10, 28, 10);
                    inputDate.setLayoutParams(LLParams1);

                    // One Calendar shared by the picker click listener and the pick listener, so
                    // the picker opens on the last chosen date within this dialog.
                    final Calendar myCalendar = Calendar.getInstance();
                    // Receives the shared calendar and the date field, so the chosen date can be
                    // written back into inputDate.
                    DatePickedListener dateListener = new DatePickedListener(this, myCalendar, inputDate);
                    // The click listener is given the pick listener and the same calendar to open
                    // the picker with.
                    inputDate.setOnClickListener(new DatePickerClickListener(this, dateListener, myCalendar));
                    inputDate.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);

                    container.addView(inputDate);

                    try {
                        TextView label = new TextView(ctx);
                        label.setText("Remarks");
                        LinearLayout.LayoutParams lw = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        lw.setMargins(28, 10, 28, 10);
                        label.setLayoutParams(lw);
                        container.addView(label);
                    } catch (Exception exp) {
                        exp.printStackTrace();
                    }

                    final EditText inputPremiumComment = new EditText(ctx);
                    inputPremiumComment.setHint("Enter Premium Comment");
                    LinearLayout.LayoutParams LLParams7 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    LLParams7.setMargins(48, 10, 28, 10);
                    inputPremiumComment.setLayoutParams(LLParams7);
                    container.addView(inputPremiumComment);

                    try {
                        TextView label = new TextView(ctx);
                        label.setText("Payment Status");
                        LinearLayout.LayoutParams lw = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        lw.setMargins(28, 10, 28, 10);
                        label.setLayoutParams(lw);
                        container.addView(label);
                    } catch (Exception exp) {
                        exp.printStackTrace();
                    }

                    // Single-choice group for the payment status; the add listener reads the
                    // selection from the group, and nothing is preselected.
                    RadioGroup radioGroup = new RadioGroup(ctx);
                    LinearLayout.LayoutParams lpx = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    lpx.setMargins(48, 10, 28, 10);
                    radioGroup.setLayoutParams(lpx);
                    // Each status button gets its own fixed id, because RadioGroup reports the
                    // selection as the checked button's id: 11111 for Paid, 22222 for Not Paid and
                    // 33333 for Under Process.
                    RadioButton radioButtonY = new RadioButton(ctx);
                    radioButtonY.setText("Paid");
                    radioButtonY.setId(11111);
                    radioGroup.addView(radioButtonY);
                    RadioButton radioButtonN = new RadioButton(ctx);
                    radioButtonN.setText("Not Paid");
                    radioButtonN.setId(22222);
                    radioGroup.addView(radioButtonN);

                    RadioButton radioButtonUP = new RadioButton(ctx);
                    radioButtonUP.setText("Under Process");
                    radioButtonUP.setId(33333);
                    radioGroup.addView(radioButtonUP);

                    container.addView(radioGroup);

                    try {
                        // Recolours only the direct children of the container. EditText is a
                        // TextView, so the input fields also get black text. The radio buttons
                        // live inside the RadioGroup, which is not a TextView, so this loop does
                        // not reach them.
                        int child = container.getChildCount();
                        for (int i = 0; i < child; i++) {
                            View view = container.getChildAt(i);
                            if (view instanceof TextView) {
                                TextView tv = (TextView) view;
                                tv.setTextColor(Color.BLACK);
                            } else if (view instanceof RadioButton) {
                                RadioButton tv = (RadioButton) view;
                                tv.setTextColor(Color.BLACK);
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    alertDialog.setView(container);

                    alertDialog.setIcon(R.drawable.update_policy_alert_icon);
                    // Not cancelable: back presses and outside taps are ignored, so only the Add
                    // Policy or Cancel button closes the dialog.
                    alertDialog.setCancelable(false);
                    // Setting Positive Btn
                    alertDialog.setPositiveButton("Add Policy",
                            new AddPolicyClickListener(this, inputAmount, inputDate,
                                    inputPremiumComment, radioGroup, policyNo));
                    // Setting Negative Btn
                    alertDialog.setNegativeButton("Cancel",
                            new AddPolicyCancelListener(this));

                    alertDialog.show();
                } catch (Exception edsf) {
                    edsf.printStackTrace();
                }
                // Always true: the return value does not say whether a policy was added.
                return true;
            }

            /**
             * Looks up the record for the given id and asks whether to delete its attached file,
             * naming it from detailsArray[3]. If the lookup gives null or a shorter array, the
             * exception is printed and no dialog appears. "success" is returned in every case,
             * before the user answers.
             */
            @JavascriptInterface
            public String delete_sub_myAllPolicyDataSearch_attachement(String id) {
                try {
                    PolicyDatabase policyDatabase = new PolicyDatabase(getApplicationContext());
                    // The whole array goes to the YES listener, so it receives the record details
                    // without a second lookup.
                    String[] detailsArray = policyDatabase.getPolicyDataDetails(id);
                    AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(UserAdminHomeNew.this);
                    alertDialog2.setTitle("DELETE ATTACHED FILE");
                    // Setting Dialog Message
                    alertDialog2.setMessage("Are you sure you want to delete [ " + detailsArray[3] + " ] file ?");
                    // Not cancelable, so the user must answer YES or NO.
                    alertDialog2.setIcon(R.drawable.delete_button_icon);
                    alertDialog2.setCancelable(false);
                    alertDialog2.setPositiveButton("YES",
                            new DeleteAttachedFileListener(this, id, detailsArray));
                    // Setting Negative "NO" Btn
                    alertDialog2.setNegativeButton("NO",
                            new CancelAdminDialogListener(this));

                    alertDialog2.show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Fixed return; deletion happens later in the listener, if at all.
                return "success";
            }

            /**
             * Asks for confirmation before deleting the policy record with this id; the YES
             * listener receives only the id. It always returns "success" immediately.
             */
            @JavascriptInterface
            public String delete_sub_myAllPolicyDetails(String id) {
                try {
                    AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(UserAdminHomeNew.this);
                    alertDialog2.setTitle("DELETE POLICY");
                    // Setting Dialog Message
                    alertDialog2.setMessage("Are you sure you want to delete this record ?");
                    // The builder keeps only the last icon set, so the delete icon set right after
                    // this replaces this one.
                    alertDialog2.setIcon(R.drawable.update_policy_alert_icon);
                    // Setting Icon to Dialog
                    alertDialog2.setIcon(R.drawable.delete_button_icon);
                    alertDialog2.setCancelable(false);
                    // No lookup happens here; an unknown id only matters once the listener acts on
                    // it.
                    alertDialog2.setPositiveButton("YES",
                            new PolicyDeleteListener(this, id));
                    // Setting Negative "NO" Btn
                    alertDialog2.setNegativeButton("NO",
                            new CancelListener(this));

                    alertDialog2.show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Fixed return, independent of the user's choice.
                return "success";
            }

            /**
             * Confirms removal of an agent profile; the message shows the +91- prefixed mobile and
             * the upper-cased name. A null name throws on toUpperCase, which the catch prints, and
             * no dialog appears. The YES listener is given only the mobile, so the mobile is the
             * key used for deletion.
             */
            @JavascriptInterface
            public String delete_AgentLinkProfile(String aMobile, String aName) {
                try {

                    AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(UserAdminHomeNew.this);
                    alertDialog2.setTitle("DELETE POLICY");
                    // Setting Dialog Message
                    alertDialog2.setMessage("Are you sure you want to delete [ +91-" + aMobile + " , " + aName.toUpperCase() + " ] agent profile and do not want any updates from this agent ?");
                    // Not cancelable: only YES or NO closes it.
                    alertDialog2.setIcon(R.drawable.delete_button_icon);
                    alertDialog2.setCancelable(false);
                    // aName is used only for display; the listener never receives it.
                    alertDialog2.setPositiveButton("YES",new DeleteAgentLinkClickListener(this, aMobile));
                    // Setting Negative "NO" Btn
                    alertDialog2.setNegativeButton("NO",new CancelAgentDialogListener(this));
                    alertDialog2.show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return "success";
            }

            /**
             * Confirms deletion of all records and attached documents for one mobile number; the
             * number is shown in the message and is all the YES listener receives. It always
             * returns "success" at once.
             */
            @JavascriptInterface
            public String delete_MyAllPolicyDataDetails_records(String displayMobile) {
                try {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(UserAdminHomeNew.this);

                    alertDialog.setTitle("DELETE ALL RECORDS ");

                    // Setting Dialog Message
                    alertDialog.setMessage("Are you sure you want to delete all records and attached documents for this mobile number [ " + displayMobile + " ] ?");
                    alertDialog.setIcon(R.drawable.delete_button_icon);
                    alertDialog.setCancelable(false);
                    // The listener receives the display mobile as given, with no reformatting or
                    // validation.
                    alertDialog.setPositiveButton("YES",
                            new DeleteLocalFilesClickListener(this, displayMobile));
                    // Setting Negative "NO" Btn
                    alertDialog.setNegativeButton("NO",
                            new DeleteLocalFilesCancelListener(this));

                    alertDialog.show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return "success";
            }

            /**
             * Opens an update dialog for one policy, with its mobile numbers, address and branch
             * name pre-filled from two PolicyDatabase maps keyed by policyNo. The Update listener
             * receives those three fields and policyNo and reads their text when pressed. The
             * method always returns "error", including after a successful show, so callers cannot
             * use the return value as a result.
             */
            @JavascriptInterface
            public String edit_main_myAllPolicyDetails(String policyNo) {
                try {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(UserAdminHomeNew.this);
                    alertDialog.setTitle("UPDATE POLICY");

                    final EditText input = new EditText(UserAdminHomeNew.this);

                    // Both maps are looked up by the same policyNo. An empty or null map leaves
                    // the matching fields blank.
                    Map<String, String> displayMobileNo = new PolicyDatabase(getApplicationContext()).getShareMobileMap(policyNo);
                    Map<String, String[]> displayAddress = new PolicyDatabase(getApplicationContext()).getAdditionalDetailsMap(policyNo);

                    Context ctx = getApplicationContext();
                    LinearLayout container = new LinearLayout(ctx);
                    container.setOrientation(LinearLayout.VERTICAL);

                    try {
                        TextView label = new TextView(ctx);
                        // The policy number label is styled bold and italic over its full length
                        // with two separate spans.
                        SpannableString supText = new SpannableString("Policy No : " + policyNo);
                        supText.setSpan(new StyleSpan(Typeface.BOLD), 0, supText.length(), 0);
                        supText.setSpan(new StyleSpan(Typeface.ITALIC), 0, supText.length(), 0);
                        label.setText(supText);
                        // The later recolouring loop also reaches this label, because it is a
                        // direct child TextView, and turns it black over this colour.
                        label.setTextColor(Color.rgb(51, 102, 153));
                        LinearLayout.LayoutParams lw = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        lw.setMargins(28, 10, 28, 10);
                        label.setLayoutParams(lw);
                        container.addView(label);
                    } catch (Exception exp) {
                        exp.printStackTrace();
                    }

                    try {
                        TextView label = new TextView(ctx);
                        label.setText("Mobile No. ( Use comma for multiple no.)");
                        LinearLayout.LayoutParams lw = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        lw.setMargins(28, 10, 28, 10);
                        label.setLayoutParams(lw);
                        container.addView(label);
                    } catch (Exception exp) {
                        exp.printStackTrace();
                    }

                    final EditText inputMobile = new EditText(ctx);
                    inputMobile.setHint("Enter Mobile Number");
                    // setText is called with whatever the map holds for policyNo, so a map without
                    // that key sets null, which shows as an empty field.
                    if (displayMobileNo != null && displayMobileNo.size() > 0) {
                        inputMobile.setText(displayMobileNo.get(policyNo));
                    }
                    LinearLayout.LayoutParams LLParams6 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    LLParams6.setMargins(48, 10, 28, 10);
                    inputMobile.setLayoutParams(LLParams6);
                    container.addView(inputMobile);

                    // Adding address details action ///////////////////////////////////////////////////
                    try {
                        TextView label = new TextView(ctx);
                        label.setText("Address");
                        LinearLayout.LayoutParams lw = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        lw.setMargins(28, 10, 28, 10);
                        label.setLayoutParams(lw);
                        container.addView(label);
                    } catch (Exception exp) {
                        exp.printStackTrace();
                    }

                    final EditText inputAddress = new EditText(ctx);
                    inputAddress.setHint("Enter Address ");
                    // The details array is expected as [branch, address]. Any other length, or no
                    // entry for policyNo, clears the field; index 1 is the address.
                    if (displayAddress != null && displayAddress.size() > 0) {
                        String[] details = displayAddress.get(policyNo);
                        // Exactly two elements are required; a longer or shorter array counts as
                        // no data.
                        if (details != null && details.length == 2) {
                            inputAddress.setText(details[1]);
                        } else {
                            inputAddress.setText("");
                        }
                    }
                    LinearLayout.LayoutParams LLParams7 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    LLParams7.setMargins(48, 10, 28, 10);
                    inputAddress.setLayoutParams(LLParams7);
                    container.addView(inputAddress);

                    try {
                        TextView label = new TextView(ctx);
                        label.setText("Branch Name");
                        LinearLayout.LayoutParams lw = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        lw.setMargins(28, 10, 28, 10);
                        label.setLayoutParams(lw);
                        container.addView(label);
                    } catch (Exception exp) {
                        exp.printStackTrace();
                    }

                    final EditText inputBranch = new EditText(ctx);
                    inputBranch.setHint("Enter Branch Name ");
                    // The same array again, with index 0 used for the branch name under the same
                    // two-element rule.
                    if (displayAddress != null && displayAddress.size() > 0) {
                        String[] details = displayAddress.get(policyNo);
                        if (details != null && details.length == 2) {
                            inputBranch.setText(details[0]);
                        } else {
                            inputBranch.setText("");
                        }
                    }
                    LinearLayout.LayoutParams LLParams8 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    LLParams8.setMargins(48, 10, 28, 10);
                    inputBranch.setLayoutParams(LLParams8);
                    container.addView(inputBranch);

                    // Ending address details action ///////////////////////////////////////////////////

                    try {
                        // Runs after every child is added, so every label and input, including the
                        // blue policy label, ends up with black text. This dialog has no radio
                        // buttons.
                        int child = container.getChildCount();
                        for (int i = 0; i < child; i++) {
                            View view = container.getChildAt(i);
                            if (view instanceof TextView) {
                                TextView tv = (TextView) view;
                                tv.setTextColor(Color.BLACK);
                            } else if (view instanceof RadioButton) {
                                RadioButton tv = (RadioButton) view;
                                tv.setTextColor(Color.BLACK);
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    alertDialog.setView(container);
                    alertDialog.setIcon(R.drawable.update_policy_alert_icon);
                    // Not cancelable: only Update or Cancel closes it.
                    alertDialog.setCancelable(false);
                    // Setting Positive Btn
                    alertDialog.setPositiveButton("Update",
                            new UpdatePolicyClickListener(this, inputMobile, inputAddress, inputBranch, policyNo));

                    // Setting Negative Btn
                    alertDialog.setNegativeButton("Cancel",
                            new UpdatePolicyCancelListener(this));
                    // Showing Alert Dialog
                    alertDialog.show();
                } catch (Exception df) {
                    df.printStackTrace();
                }
                // Always "error", whether the dialog was shown or building it threw.
                return "error";
            }

            /**
             * Reads the record for the given id and asks whether to delete it, naming it by
             * detailsArray[0]. A null or empty array throws, is printed, and no dialog appears.
             * The YES listener gets both the id and the fetched array, and "success" is returned
             * regardless.
             */
            @JavascriptInterface
            public String delete_sub_myAllPolicyDataSearch(String id) {
                try {
                    PolicyDatabase policyDatabase = new PolicyDatabase(getApplicationContext());
                    // Fetched before the dialog is built, so a failed lookup stops the dialog from
                    // appearing at all.
                    String[] detailsArray = policyDatabase.getPolicyDataRecord(id);
                    AlertDialog.Builder alertDialog1 = new AlertDialog.Builder(UserAdminHomeNew.this);
                    // Setting Dialog Title
                    alertDialog1.setTitle("DELETE RECORD");
                    // Setting Dialog Message
                    alertDialog1.setMessage("Are you sure you want to delete [ " + detailsArray[0] + " ] record ?");
                    alertDialog1.setIcon(R.drawable.delete_button_icon);
                    alertDialog1.setCancelable(false);
                    // The listener receives the same array that was shown in the message.
                    alertDialog1.setPositiveButton("YES",
                            new DeletePolicyRecordListener(this, id, detailsArray));
                    // Setting Negative "NO" Btn
                    alertDialog1.setNegativeButton("NO",
                            new DialogCancelListener(this));

                    alertDialog1.show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return "success";
            }

            /**
             * Confirms deletion of a due list identified by id. The message shows id after
             * ApiUtils.reformatDate with the pattern given, plus the number of records passed in
             * recordCount. Only the id goes to the YES listener; recordCount is used only for
             * display.
             */
            @JavascriptInterface
            public String delete_insert_LIC_dueList(String id, int recordCount) {
                try {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(UserAdminHomeNew.this);
                    alertDialog.setTitle("DELETE POLICY");

                    // Setting Dialog Message
                    alertDialog.setMessage("Are you sure you want to delete LIC due List " + ApiUtils.reformatDate(id, "yyyy-MM-dd hh:mm:ss") + " & " + recordCount + " records ?");
                    // Not cancelable, so the user must choose YES or NO.
                    alertDialog.setIcon(R.drawable.delete_button_icon);
                    alertDialog.setCancelable(false);

                    // Setting Positive "Yes" Btn
                    alertDialog.setPositiveButton("YES",
                            new DeleteDueListListener(this, id));
                    // Setting Negative "NO" Btn
                    alertDialog.setNegativeButton("NO",
                            new CancelDialogClickListener(this));
                    // "success" is returned right after showing, before any deletion.
                    alertDialog.show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return "success";
            }

            /**
             * Asks the user to confirm an account upgrade; the YES listener receives the requested
             * subUserType. Any exception while building the dialog is caught and dropped without
             * even a stack trace.
             */
            @JavascriptInterface
            public void confirmBoxForChangeRole(final String subUserType) {
                try {
                    // Writes a marker line to standard output whenever the confirmation is
                    // requested.
                    System.out.println("::::::::::::::::::::: confirmBoxConformation :::::::::::::::::::::::::::");
                    // Unlike the other dialogs, this one is cancelable, so it can also be
                    // dismissed without pressing either button.
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(UserAdminHomeNew.this);
                    // Setting Dialog Title
                    alertDialog.setTitle("Confirm");
                    // Setting Dialog Message
                    alertDialog.setMessage("Are you sure you want to upgrade your account ? ");

                    // Setting Positive "Yes" Btn
                    alertDialog.setPositiveButton("YES",
                            new RoleChangeClickListener(this, subUserType));
                    // Setting Negative "NO" Btn
                    alertDialog.setNegativeButton("NO",
                            new DismissListener(this));
                    // Showing Alert Dialog
                    alertDialog.create().show();
                } catch (Exception mme) {
                }
            }


		/*
		 * Builds and shows an edit form for one locally stored policy when script in a WebView calls the
		 * bridge method. The method reads the policy row by its local id, then fetches a mobile-number map
		 * and an extended-details array, both keyed by the policy number taken from that row. It lays the
		 * values out as label and value pairs in a vertical list inside a scroll view. Fields that may
		 * change are EditTexts or a RadioGroup; the rest are plain text. The editable widgets and three
		 * ids go to an update listener that reads them later; this method writes nothing.
		 */
		/*
		 * Activity that hosts the bridge. PolicyJsBridge is a non-static inner class, so its method can
		 * reach the enclosing activity through UserAdminHomeNew.this. It uses that reference to open the
		 * database, to create the builder and as the application-context source for every view.
		 */
		/*
		 * Bridge object whose annotated public method page script can call. Being an inner class, an
		 * instance can only exist alongside a UserAdminHomeNew instance, and it holds a reference to
		 * that activity for as long as the bridge lives.
		 */
        /**
         * Only public methods carrying this annotation are reachable from JavaScript once the
         * bridge object is registered with a WebView. The policyId argument arrives as whatever
         * string the page passes and is used as the local row id.
         */
        @JavascriptInterface
        public String edit_modeDetails_genericPolicyData( String policyId)
        {
            // Outer guard for everything not covered by the per-row try blocks, such as the cursor
            // read, the database close and the builder calls. Any exception here is printed, no
            // dialog appears, and control still reaches the final return.
            try
            {
                // The builder gets the activity itself, together with the
                // MyDialogUpdatePolicyDetails style. The child views below are instead created
                // from the application context, so the dialog and its contents are built from two
                // different Context objects.
                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(UserAdminHomeNew.this,R.style.MyDialogUpdatePolicyDetails);
                builder.setTitle("UPDATE POLICY DETAILS");
                // First of three separate PolicyDatabase instances. Only this one's readable
                // database is closed explicitly, right after the single row has been copied into
                // locals.
                PolicyDatabase db = new PolicyDatabase(UserAdminHomeNew.this.getApplicationContext());
                SQLiteDatabase database = db.getReadableDatabase();
                // The policy id is bound through the ? placeholder rather than joined into the SQL
                // text, so quotes or other characters in the id are treated as data, not as query
                // syntax.
                String query = "SELECT * FROM  user_policy where policy_id= ?";
                // policyId is already a String, so this call resolves to String.valueOf(Object); a
                // null id becomes the four-letter text "null", which is then matched against
                // policy_id like any other value.
                Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(policyId)});
                // Every field starts as an empty string. If no row matches, these blanks flow into
                // the form: the read-only rows show nothing, the editable fields keep their hints,
                // and policy_no stays empty for the map lookups.
                String server_policy_id = "", doc="", term="", payingTerm = "", plan ="", mode="", premium="", tax = "";
                String due="", remarks = "" , policy_no = "", payment_month="", paymentStatus="", policy_holder = "", policy_company = "";
                // Only the first row is ever read. If several rows share the same policy_id, the
                // others are ignored.
                if (cursor != null && cursor.getCount() > 0)
                {
                    if (cursor.moveToFirst())
                    {
                        // Each value is fetched by column name. A SQL NULL makes getString return
                        // null, so each field below needs its own null and blank handling; the
                        // checks differ from field to field.
                        server_policy_id = cursor.getString(cursor.getColumnIndex("server_policy_id"));
                        policy_no = cursor.getString(cursor.getColumnIndex("policyNo"));
                        payment_month = cursor.getString(cursor.getColumnIndex("policyPaymentMonth"));
                        paymentStatus = Objects.toString(cursor.getString(cursor.getColumnIndex("paymentStatus")), "");
                        // Remarks come from the column named extra2, not from a column called
                        // remarks; whatever is saved to the remarks field has to end up in the
                        // same column to round-trip.
                        remarks = cursor.getString(cursor.getColumnIndex("extra2"));
                        policy_holder = cursor.getString(cursor.getColumnIndex("policyHolderName"));
                        policy_company = cursor.getString(cursor.getColumnIndex("policyCompany"));
                        doc = cursor.getString(cursor.getColumnIndex("doc"));
                        term = cursor.getString(cursor.getColumnIndex("policyTerm"));
                        payingTerm = cursor.getString(cursor.getColumnIndex("payingTerm"));
                        plan = cursor.getString(cursor.getColumnIndex("policyPlan"));
                        mode = cursor.getString(cursor.getColumnIndex("policyMode"));
                        premium = cursor.getString(cursor.getColumnIndex("policyPremium"));
                        tax = cursor.getString(cursor.getColumnIndex("tax"));
                        due = cursor.getString(cursor.getColumnIndex("due"));
                    }
                }
                // The cursor and database are released before any UI work, so the database is not
                // held open while the form is built. The two map lookups that follow use their own
                // PolicyDatabase instances.
                cursor.close();
                database.close();

                PolicyDatabase policyDatabase = new PolicyDatabase(UserAdminHomeNew.this.getApplicationContext());
                // Mobile numbers are looked up by policy number, not by local id. The mobile field
                // below reads the entry for the same policy_no key, so an empty policy_no yields
                // no prefill.
                Map<String,String> mobileMap = policyDatabase.getShareMobileMap(policy_no);

                PolicyDatabase databaseAdditionalDetails = new PolicyDatabase(UserAdminHomeNew.this.getApplicationContext());
                // Each value in this map is a String[] keyed by policy number. The form reads
                // index 1 as address, 2 as sum assured, 3 as survival benefit, 4 as nominee name
                // and 5 as date of birth in yyyyMMdd form. Index 0 is not read here.
                Map<String,String[]> additionalDetailsMap = databaseAdditionalDetails.getAdditionalDetailsExtendedMap(policy_no);
                new EditText(UserAdminHomeNew.this);
                // All labels, inputs and containers below are created with the application
                // context, not the activity.
                Context context = UserAdminHomeNew.this.getApplicationContext();
                // A ScrollView accepts only one direct child, so every row goes into the single
                // vertical LinearLayout created next. That layout is wrapped in the scroll view at
                // the end.
                ScrollView scrollView = new ScrollView(context);
                LinearLayout linearLayout = new LinearLayout(context);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                // Sets one background colour for the whole form list; individual rows set no
                // background of their own.
                linearLayout.setBackgroundColor(Color.parseColor("#f5f2d0"));
                // Each row is built inside its own try block. If one row throws, only that row is
                // left out and the rest of the form is still built, so a bad value cannot stop the
                // dialog from opening.
                try
                {
                    TextView textView = new TextView(context);
                    SpannableString spanString = new SpannableString("Policy Number");
                    // Two StyleSpans cover the whole text, one BOLD and one ITALIC, and they stack
                    // so the label renders bold italic. Value rows further down apply only the
                    // ITALIC span, which visually separates labels from values.
                    spanString.setSpan(new StyleSpan(Typeface.BOLD), 0, spanString.length(), 0);
                    spanString.setSpan(new StyleSpan(Typeface.ITALIC), 0, spanString.length(), 0);
                    textView.setText(spanString);
                    textView.setTextColor(Color.parseColor("#336699"));
                    LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Layout margins are in pixels: labels use 28 on the left and values use 48,
                    // so every value sits 20 pixels further right than its label. Top and bottom
                    // margins of 10 space the rows evenly.
                    textViewParams.setMargins(28, 10, 28, 10);
                    textView.setLayoutParams(textViewParams);
                    linearLayout.addView(textView);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try
                {
                    TextView textView = new TextView(context);
                    // The policy number is shown as plain text and cannot be edited here, but the
                    // same value is later passed to the update listener as the policy key.
                    SpannableString spanString = new SpannableString(policy_no);
                    spanString.setSpan(new StyleSpan(Typeface.ITALIC), 0, spanString.length(), 0);
                    textView.setText(spanString);
                    textView.setTextColor(Color.BLACK);
                    LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    textViewParams.setMargins(48, 10, 28, 10);
                    textView.setLayoutParams(textViewParams);
                    linearLayout.addView(textView);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //Policy Holder Name
                try
                {
                    TextView textView = new TextView(context);
                    SpannableString spanString = new SpannableString("Policy Holder Name");
                    spanString.setSpan(new StyleSpan(Typeface.BOLD), 0, spanString.length(), 0);
                    spanString.setSpan(new StyleSpan(Typeface.ITALIC), 0, spanString.length(), 0);
                    textView.setText(spanString);
                    textView.setTextColor(Color.parseColor("#336699"));
                    LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    textViewParams.setMargins(28, 10, 28, 10);
                    textView.setLayoutParams(textViewParams);
                    linearLayout.addView(textView);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try
                {
                    TextView textView = new TextView(context);
                    // The holder name and, below it, the company are display-only. Neither appears
                    // in the update listener's arguments, so this form cannot change them.
                    SpannableString spanString = new SpannableString(policy_holder);
                    spanString.setSpan(new StyleSpan(Typeface.ITALIC), 0, spanString.length(), 0);
                    textView.setText(spanString);
                    textView.setTextColor(Color.BLACK);
                    LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    textViewParams.setMargins(48, 10, 28, 10);
                    textView.setLayoutParams(textViewParams);
                    linearLayout.addView(textView);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //Policy Company
                try
                {
                    TextView textView = new TextView(context);
                    SpannableString spanString = new SpannableString("Policy Company");
                    spanString.setSpan(new StyleSpan(Typeface.BOLD), 0, spanString.length(), 0);
                    spanString.setSpan(new StyleSpan(Typeface.ITALIC), 0, spanString.length(), 0);
                    textView.setText(spanString);
                    textView.setTextColor(Color.parseColor("#336699"));
                    LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    textViewParams.setMargins(28, 10, 28, 10);
                    textView.setLayoutParams(textViewParams);
                    linearLayout.addView(textView);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try
                {
                    TextView textView = new TextView(context);
                    SpannableString spanString = new SpannableString(policy_company);
                    spanString.setSpan(new StyleSpan(Typeface.ITALIC), 0, spanString.length(), 0);
                    textView.setText(spanString);
                    textView.setTextColor(Color.BLACK);
                    LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    textViewParams.setMargins(48, 10, 28, 10);
                    textView.setLayoutParams(textViewParams);
                    linearLayout.addView(textView);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //DOC
                try
                {
                    TextView textView = new TextView(context);
                    // Date of commencement is shown read-only. The same raw doc string is also the
                    // start date for the next-payment computation further down.
                    SpannableString spanString = new SpannableString("D.O.C (Date of Commencement)");
                    spanString.setSpan(new StyleSpan(Typeface.BOLD), 0, spanString.length(), 0);
                    spanString.setSpan(new StyleSpan(Typeface.ITALIC), 0, spanString.length(), 0);
                    textView.setText(spanString);
                    textView.setTextColor(Color.parseColor("#336699"));
                    LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    textViewParams.setMargins(28, 10, 28, 10);
                    textView.setLayoutParams(textViewParams);
                    linearLayout.addView(textView);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try
                {
                    TextView textView = new TextView(context);
                    SpannableString spanString = new SpannableString(doc);
                    spanString.setSpan(new StyleSpan(Typeface.ITALIC), 0, spanString.length(), 0);
                    textView.setText(spanString);
                    textView.setTextColor(Color.BLACK);
                    LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    textViewParams.setMargins(48, 10, 28, 10);
                    textView.setLayoutParams(textViewParams);
                    linearLayout.addView(textView);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //TERM
                try
                {
                    TextView textView = new TextView(context);
                    SpannableString spanString = new SpannableString("Term");
                    spanString.setSpan(new StyleSpan(Typeface.BOLD), 0, spanString.length(), 0);
                    spanString.setSpan(new StyleSpan(Typeface.ITALIC), 0, spanString.length(), 0);
                    textView.setText(spanString);
                    textView.setTextColor(Color.parseColor("#336699"));
                    LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    textViewParams.setMargins(28, 10, 28, 10);
                    textView.setLayoutParams(textViewParams);
                    linearLayout.addView(textView);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The EditText is created outside the try block so that it stays in scope for the
                // update listener at the end. If its setup throws, the listener still receives
                // this widget even though it was never added to the layout.
                EditText editText_edit_mode_policy_term = new EditText(context);
                try
                {
                    editText_edit_mode_policy_term.setHint("Enter Policy Term");
                    // Prefill only happens for a real value. For example, null, "   " and "NULL"
                    // all fail this check, so the field stays empty and shows its hint; the "null"
                    // test catches the word stored as text rather than a SQL NULL.
                    if(term != null && !term.trim().isEmpty() && !term.equalsIgnoreCase("null"))
                    {
                        editText_edit_mode_policy_term.setText(term);
                    }
                    editText_edit_mode_policy_term.setTextColor(Color.BLACK);
                    LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                    textViewParams.setMargins(48,10,28,10);
                    editText_edit_mode_policy_term.setLayoutParams(textViewParams);
                    // Numeric keyboard that allows a sign and a decimal point, so an entry such as
                    // -12.5 can be typed. The field is not validated beyond what the keyboard
                    // allows.
                    editText_edit_mode_policy_term.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL|InputType.TYPE_NUMBER_FLAG_SIGNED);
                    linearLayout.addView(editText_edit_mode_policy_term);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //PAYING TERM
                try
                {
                    TextView textView = new TextView(context);
                    SpannableString spanString = new SpannableString("Paying Term");
                    spanString.setSpan(new StyleSpan(Typeface.BOLD), 0, spanString.length(), 0);
                    spanString.setSpan(new StyleSpan(Typeface.ITALIC), 0, spanString.length(), 0);
                    textView.setText(spanString);
                    textView.setTextColor(Color.parseColor("#336699"));
                    LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    textViewParams.setMargins(28, 10, 28, 10);
                    textView.setLayoutParams(textViewParams);
                    linearLayout.addView(textView);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                EditText editText_edit_mode_paying_term = new EditText(context);
                try
                {
                    editText_edit_mode_paying_term.setHint("Enter Paying Term");
                    // Paying term uses the same three-way filter as term: null, blank or the text
                    // "null" leave the field empty with its hint.
                    if(payingTerm != null && !payingTerm.trim().isEmpty() && !payingTerm.equalsIgnoreCase("null"))
                    {
                        editText_edit_mode_paying_term.setText(payingTerm);
                    }
                    editText_edit_mode_paying_term.setTextColor(Color.BLACK);
                    LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    textViewParams.setMargins(48, 10, 28, 10);
                    editText_edit_mode_paying_term.setLayoutParams(textViewParams);
                    editText_edit_mode_paying_term.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
                    linearLayout.addView(editText_edit_mode_paying_term);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //PLAN
                try
                {
                    TextView textView = new TextView(context);
                    SpannableString spanString = new SpannableString("Plan");
                    spanString.setSpan(new StyleSpan(Typeface.BOLD), 0, spanString.length(), 0);
                    spanString.setSpan(new StyleSpan(Typeface.ITALIC), 0, spanString.length(), 0);
                    textView.setText(spanString);
                    textView.setTextColor(Color.parseColor("#336699"));
                    LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    textViewParams.setMargins(28, 10, 28, 10);
                    textView.setLayoutParams(textViewParams);
                    linearLayout.addView(textView);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                EditText editText_edit_mode_policy_plan = new EditText(context);
                try
                {
                    // Plan gets no input type, unlike the surrounding numeric fields, so any text
                    // can be typed.
                    editText_edit_mode_policy_plan.setHint("Enter Policy Plan");
                    if(plan != null && !plan.trim().isEmpty() && !plan.equalsIgnoreCase("null"))
                    {
                        editText_edit_mode_policy_plan.setText(plan);
                    }
                    editText_edit_mode_policy_plan.setTextColor(Color.BLACK);
                    LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    textViewParams.setMargins(48, 10, 28, 10);
                    editText_edit_mode_policy_plan.setLayoutParams(textViewParams);
                    linearLayout.addView(editText_edit_mode_policy_plan);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //MODE
                try
                {
                    TextView textView = new TextView(context);
                    SpannableString spanString = new SpannableString("Mode");
                    spanString.setSpan(new StyleSpan(Typeface.BOLD), 0, spanString.length(), 0);
                    spanString.setSpan(new StyleSpan(Typeface.ITALIC), 0, spanString.length(), 0);
                    textView.setText(spanString);
                    textView.setTextColor(Color.parseColor("#336699"));
                    LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    textViewParams.setMargins(28, 10, 28, 10);
                    textView.setLayoutParams(textViewParams);
                    linearLayout.addView(textView);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try
                {
                    TextView textView = new TextView(context);
                    // Mode is display-only here, but it is also the second input to the
                    // next-payment computation. A null mode makes this row throw, and the catch
                    // below then drops only this row.
                    SpannableString spanString = new SpannableString(mode);
                    spanString.setSpan(new StyleSpan(Typeface.ITALIC), 0, spanString.length(), 0);
                    textView.setText(spanString);
                    textView.setTextColor(Color.BLACK);
                    LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    textViewParams.setMargins(48, 10, 28, 10);
                    textView.setLayoutParams(textViewParams);
                    linearLayout.addView(textView);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //PREMIUM
                try
                {
                    TextView textView = new TextView(context);
                    // The trailing spaces in this and later label strings only change the
                    // displayed text. Because the spans cover the full length, the spaces are
                    // styled as well.
                    SpannableString spanString = new SpannableString("Premium ");
                    spanString.setSpan(new StyleSpan(Typeface.BOLD), 0, spanString.length(), 0);
                    spanString.setSpan(new StyleSpan(Typeface.ITALIC), 0, spanString.length(), 0);
                    textView.setText(spanString);
                    textView.setTextColor(Color.parseColor("#336699"));
                    LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    textViewParams.setMargins(28, 10, 28, 10);
                    textView.setLayoutParams(textViewParams);
                    linearLayout.addView(textView);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                EditText editText_edit_mode_policy_premium = new EditText(context);
                try
                {
                    editText_edit_mode_policy_premium.setHint("Enter Policy Premium");
                    // Premium, like the other numeric fields, is prefilled only when the stored
                    // value is non-null, non-blank and not the text "null".
                    if(premium != null && !premium.trim().isEmpty() && !premium.equalsIgnoreCase("null"))
                    {
                        editText_edit_mode_policy_premium.setText(premium);
                    }
                    editText_edit_mode_policy_premium.setTextColor(Color.BLACK);
                    LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                    textViewParams.setMargins(48,10,28,10);
                    editText_edit_mode_policy_premium.setLayoutParams(textViewParams);
                    editText_edit_mode_policy_premium.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL|InputType.TYPE_NUMBER_FLAG_SIGNED);
                    linearLayout.addView(editText_edit_mode_policy_premium);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //GST ( TAX )
                try
                {
                    TextView textView = new TextView(context);
                    // Label for the tax column. The field below shows the stored tax value, which
                    // its hint describes as a GST amount.
                    SpannableString spanString = new SpannableString("GST ( TAX )  ");
                    spanString.setSpan(new StyleSpan(Typeface.BOLD), 0, spanString.length(), 0);
                    spanString.setSpan(new StyleSpan(Typeface.ITALIC), 0, spanString.length(), 0);
                    textView.setText(spanString);
                    textView.setTextColor(Color.parseColor("#336699"));
                    LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    textViewParams.setMargins(28, 10, 28, 10);
                    textView.setLayoutParams(textViewParams);
                    linearLayout.addView(textView);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                EditText editText_edit_mode_policy_tax = new EditText(context);
                try
                {
                    editText_edit_mode_policy_tax.setHint("Enter Policy GST Amount");
                    if(tax != null && !tax.trim().isEmpty() && !tax.equalsIgnoreCase("null"))
                    {
                        editText_edit_mode_policy_tax.setText(tax);
                    }
                    editText_edit_mode_policy_tax.setTextColor(Color.BLACK);
                    LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    textViewParams.setMargins(48, 10, 28, 10);
                    editText_edit_mode_policy_tax.setLayoutParams(textViewParams);
                    editText_edit_mode_policy_tax.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
                    linearLayout.addView(editText_edit_mode_policy_tax);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //POLICY PAYMENT MONTH ( F.U.P. )
                try
                {
                    TextView textView = new TextView(context);
                    // Label for the payment month field. The stored value comes from the
                    // policyPaymentMonth column.
                    SpannableString spanString = new SpannableString("Policy Payment Month ( F.U.P.)  ");
                    spanString.setSpan(new StyleSpan(Typeface.BOLD), 0, spanString.length(), 0);
                    spanString.setSpan(new StyleSpan(Typeface.ITALIC), 0, spanString.length(), 0);
                    textView.setText(spanString);
                    textView.setTextColor(Color.parseColor("#336699"));
                    LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    textViewParams.setMargins(28, 10, 28, 10);
                    textView.setLayoutParams(textViewParams);
                    linearLayout.addView(textView);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                EditText editText_edit_mode_policy_payment_month = new EditText(context);
                try
                {
                    editText_edit_mode_policy_payment_month.setHint("Select Premium Date");
                    editText_edit_mode_policy_payment_month.setTextColor(Color.BLACK);
                    // Unlike the other fields, only the empty string is filtered here. A stored
                    // "null" text would appear as is, and a null from the cursor makes isEmpty
                    // throw, which drops this row.
                    if(!payment_month.isEmpty())
                    {
                        editText_edit_mode_policy_payment_month.setText(payment_month);
                    }
                    // With focus disabled and clicks enabled, a tap reaches the click listener
                    // instead of placing a cursor, so the value is chosen through the picker flow
                    // rather than typed.
                    editText_edit_mode_policy_payment_month.setFocusable(false);
                    editText_edit_mode_policy_payment_month.setFocusableInTouchMode(false);
                    editText_edit_mode_policy_payment_month.setClickable(true);
                    LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    textViewParams.setMargins(48, 10, 28, 10);
                    editText_edit_mode_policy_payment_month.setLayoutParams(textViewParams);

                    // One Calendar instance is shared by the date-set listener and the click
                    // listener, so both work on the same date state. Inside this inner class, this
                    // refers to the PolicyJsBridge instance, not the activity.
                    Calendar newCalendar = Calendar.getInstance();
                    DatePickedListener datePickerDateSetListener = new DatePickedListener(this,newCalendar,editText_edit_mode_policy_payment_month);
                    editText_edit_mode_policy_payment_month.setOnClickListener(new DatePickerClickListener(this, datePickerDateSetListener,newCalendar));

                    editText_edit_mode_policy_payment_month.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
                    linearLayout.addView(editText_edit_mode_policy_payment_month);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //PAYMENT STATUS
                try
                {
                    TextView textView = new TextView(context);
                    // Payment status is the only field edited through radio buttons rather than
                    // text entry.
                    SpannableString spanString = new SpannableString("Payment Status");
                    spanString.setSpan(new StyleSpan(Typeface.BOLD), 0, spanString.length(), 0);
                    spanString.setSpan(new StyleSpan(Typeface.ITALIC), 0, spanString.length(), 0);
                    textView.setText(spanString);
                    textView.setTextColor(Color.parseColor("#336699"));
                    LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    textViewParams.setMargins(28, 10, 28, 10);
                    textView.setLayoutParams(textViewParams);
                    linearLayout.addView(textView);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The RadioGroup is created outside the try block because the update listener
                // needs it. The listener reads the chosen status from this group.
                RadioGroup rg = new RadioGroup(context);
                try {
                    LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    textViewParams.setMargins(48, 10, 28, 10);
                    rg.setLayoutParams(textViewParams);

                    RadioButton rbYes = new RadioButton(context);
                    rbYes.setText("Paid");
                    // rg.check selects by view id, not by position, so each button gets a fixed id
                    // that is distinct within the group. The same numbers are used in the status
                    // mapping below.
                    rbYes.setId(11111);
                    rbYes.setTextColor(Color.BLACK);
                    rg.addView(rbYes);
                    RadioButton rbNo = new RadioButton(context);
                    rbNo.setText("Not Paid");
                    rbNo.setId(22222);
                    rbNo.setTextColor(Color.BLACK);
                    rg.addView(rbNo);

                    RadioButton rbTwo = new RadioButton(context);
                    rbTwo.setText("Under Process");
                    rbTwo.setId(33333);
                    rbTwo.setTextColor(Color.BLACK);
                    rg.addView(rbTwo);

                    // The default is the Under Process id. For example, "paid" matches the first
                    // test ignoring case and gives 11111, while an unknown non-empty status such
                    // as "Cancelled" keeps 33333 and so checks Under Process.
                    int checkedId = 33333;
                    if(paymentStatus.equalsIgnoreCase("Paid"))
                    {
                        checkedId = 11111;
                    }
                    else if(paymentStatus.equalsIgnoreCase("Not Paid"))
                    {
                        checkedId = 22222;
                    }
                    else if(paymentStatus.equalsIgnoreCase("Under Process"))
                    {
                        checkedId = 33333;
                    }

                    // An empty status, which is also what a NULL column reads as, leaves all
                    // three buttons unchecked.
                    if(!paymentStatus.isEmpty())
                    {
                        rg.check(checkedId);
                    }
                    linearLayout.addView(rg);


                } catch (Exception e) {
                    e.printStackTrace();
                }



                //NEXT PAYMENT DATE
                try
                {
                    TextView textView = new TextView(context);
                    // Unlike the other rows, this row's value is computed when the form opens
                    // rather than read from a column.
                    SpannableString spanString = new SpannableString("Next Payment Date");
                    spanString.setSpan(new StyleSpan(Typeface.BOLD), 0, spanString.length(), 0);
                    spanString.setSpan(new StyleSpan(Typeface.ITALIC), 0, spanString.length(), 0);
                    textView.setText(spanString);
                    textView.setTextColor(Color.parseColor("#336699"));
                    LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    textViewParams.setMargins(28, 10, 28, 10);
                    textView.setLayoutParams(textViewParams);
                    linearLayout.addView(textView);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try
                {
                    TextView textView = new TextView(context);
                    // The date of commencement and the mode are passed to ApiUtils together with
                    // the same input and output date pattern and the numbers 30 and 1. The
                    // returned string is only displayed; it is not an input and is not handed to
                    // the update listener.
                    String nextPayment = ApiUtils.getDueDateOrDaysRemaining(doc,"dd/MM/yyyy",mode,"dd/MM/yyyy",30,1);
                    SpannableString spanString = new SpannableString(nextPayment);
                    spanString.setSpan(new StyleSpan(Typeface.ITALIC), 0, spanString.length(), 0);
                    textView.setText(spanString);
                    textView.setTextColor(Color.BLACK);
                    LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    textViewParams.setMargins(48, 10, 28, 10);
                    textView.setLayoutParams(textViewParams);
                    linearLayout.addView(textView);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //DUE
                try
                {
                    TextView textView = new TextView(context);
                    // Label for the due field. The value below comes from the due column and is
                    // edited as a number.
                    SpannableString spanString = new SpannableString("Due  ");
                    spanString.setSpan(new StyleSpan(Typeface.BOLD), 0, spanString.length(), 0);
                    spanString.setSpan(new StyleSpan(Typeface.ITALIC), 0, spanString.length(), 0);
                    textView.setText(spanString);
                    textView.setTextColor(Color.parseColor("#336699"));
                    LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    textViewParams.setMargins(28, 10, 28, 10);
                    textView.setLayoutParams(textViewParams);
                    linearLayout.addView(textView);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                EditText editText_edit_mode_policy_due = new EditText(context);
                try
                {
                    editText_edit_mode_policy_due.setHint("Enter Policy Due");
                    // Due uses the same three-way null, blank and "null" filter as the other
                    // numeric fields before it is prefilled.
                    if(due != null && !due.trim().isEmpty() && !due.equalsIgnoreCase("null"))
                    {
                        editText_edit_mode_policy_due.setText(due);
                    }
                    editText_edit_mode_policy_due.setTextColor(Color.BLACK);
                    LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                    textViewParams.setMargins(48,10,28,10);
                    editText_edit_mode_policy_due.setLayoutParams(textViewParams);
                    editText_edit_mode_policy_due.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL|InputType.TYPE_NUMBER_FLAG_SIGNED);
                    linearLayout.addView(editText_edit_mode_policy_due);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //REMARKS
                try
                {
                    TextView textView = new TextView(context);
                    SpannableString spanString = new SpannableString("Remarks  ");
                    spanString.setSpan(new StyleSpan(Typeface.BOLD), 0, spanString.length(), 0);
                    spanString.setSpan(new StyleSpan(Typeface.ITALIC), 0, spanString.length(), 0);
                    textView.setText(spanString);
                    textView.setTextColor(Color.parseColor("#336699"));
                    LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    textViewParams.setMargins(28, 10, 28, 10);
                    textView.setLayoutParams(textViewParams);
                    linearLayout.addView(textView);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                EditText editText_edit_mode_policy_remarks = new EditText(context);
                try
                {
                    editText_edit_mode_policy_remarks.setHint("Enter Policy Remarks");
                    // Remarks are prefilled from the extra2 value read earlier. The field has no
                    // input type, so it accepts free text.
                    if(remarks != null && !remarks.trim().isEmpty() && !remarks.equalsIgnoreCase("null"))
                    {
                        editText_edit_mode_policy_remarks.setText(remarks);
                    }
                    editText_edit_mode_policy_remarks.setTextColor(Color.BLACK);
                    LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                    textViewParams.setMargins(48,10,28,10);
                    editText_edit_mode_policy_remarks.setLayoutParams(textViewParams);
                    linearLayout.addView(editText_edit_mode_policy_remarks);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //MOBILE NO
                try
                {
                    TextView textView = new TextView(context);
                    // The label asks for comma-separated numbers. The field below sets no input
                    // type, so commas and spaces can be typed alongside digits.
                    SpannableString spanString = new SpannableString("Mobile No. ( Use comma for multiple no.)  ");
                    spanString.setSpan(new StyleSpan(Typeface.BOLD), 0, spanString.length(), 0);
                    spanString.setSpan(new StyleSpan(Typeface.ITALIC), 0, spanString.length(), 0);
                    textView.setText(spanString);
                    textView.setTextColor(Color.parseColor("#336699"));
                    LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    textViewParams.setMargins(28, 10, 28, 10);
                    textView.setLayoutParams(textViewParams);
                    linearLayout.addView(textView);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                EditText editText_edit_mode_policy_mobile_no = new EditText(context);
                try
                {
                    editText_edit_mode_policy_mobile_no.setHint("Enter Mobile Number");
                    // Prefill happens only when the map has at least one entry. The lookup uses
                    // policy_no, so a map holding other keys still leaves this field without a
                    // stored number.
                    if(mobileMap != null && mobileMap.size() > 0)
                    {
                        String mobileNo = mobileMap.get(policy_no);
                        editText_edit_mode_policy_mobile_no.setText(mobileNo);
                    }
                    LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                    textViewParams.setMargins(48,10,28,10);
                    editText_edit_mode_policy_mobile_no.setLayoutParams(textViewParams);
                    linearLayout.addView(editText_edit_mode_policy_mobile_no);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //ADDRESS
                try
                {
                    TextView textView = new TextView(context);
                    SpannableString spanString = new SpannableString("Address  ");
                    spanString.setSpan(new StyleSpan(Typeface.BOLD), 0, spanString.length(), 0);
                    spanString.setSpan(new StyleSpan(Typeface.ITALIC), 0, spanString.length(), 0);
                    textView.setText(spanString);
                    textView.setTextColor(Color.parseColor("#336699"));
                    LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    textViewParams.setMargins(28, 10, 28, 10);
                    textView.setLayoutParams(textViewParams);
                    linearLayout.addView(textView);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                EditText editText_edit_mode_policy_address = new EditText(context);
                try
                {
                    editText_edit_mode_policy_address.setHint("Enter Address ");
                    // When the map is null or empty the field is left untouched and shows its
                    // hint. When the map has entries but none for this policy, or one shorter than
                    // two items, the field is set to the empty string, which also shows the hint.
                    if(additionalDetailsMap != null && additionalDetailsMap.size() > 0)
                    {
                        String[] inputString_array = additionalDetailsMap.get(policy_no);
                        if(inputString_array != null && inputString_array.length >= 2)
                        {
                            editText_edit_mode_policy_address.setText(inputString_array[1]);
                        }
                        else
                        {
                            editText_edit_mode_policy_address.setText("");
                        }
                    }
                    LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                    textViewParams.setMargins(48,10,28,10);
                    editText_edit_mode_policy_address.setLayoutParams(textViewParams);
                    linearLayout.addView(editText_edit_mode_policy_address);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //DOB
                try
                {
                    TextView textView = new TextView(context);
                    // Label for date of birth. Its field below is picker-driven like the payment
                    // month field, but uses a different pair of listener classes.
                    SpannableString spanString = new SpannableString("D.O.B ( Date Of Birth )  ");
                    spanString.setSpan(new StyleSpan(Typeface.BOLD), 0, spanString.length(), 0);
                    spanString.setSpan(new StyleSpan(Typeface.ITALIC), 0, spanString.length(), 0);
                    textView.setText(spanString);
                    textView.setTextColor(Color.parseColor("#336699"));
                    LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    textViewParams.setMargins(28, 10, 28, 10);
                    textView.setLayoutParams(textViewParams);
                    linearLayout.addView(textView);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                EditText editText_edit_mode_date_of_birth = new EditText(context);
                try
                {
                    editText_edit_mode_date_of_birth.setHint("Select D.O.B");
                    editText_edit_mode_date_of_birth.setTextColor(Color.BLACK);
                    if(additionalDetailsMap != null && additionalDetailsMap.size() > 0)
                    {
                        String[] inputString_array = additionalDetailsMap.get(policy_no);
                        if(inputString_array != null && inputString_array.length >= 2)
                        {
                            // This inner try has an empty catch, so if index 5 or the substring
                            // calls fail, the field simply stays blank and nothing is printed. The
                            // outer block then continues and still adds the field.
                            try
                            {
                                // Stored as yyyyMMdd, shown as dd/MM/yyyy
                                String dd = inputString_array[5];
                                // Reorders yyyyMMdd into dd/MM/yyyy: characters 6–7 become the
                                // day, 4–5 the month and 0–3 the year, joined with slashes. The
                                // stored value must therefore be at least eight characters long.
                                String date = dd.substring(6,8)+"/"+dd.substring(4,6)+"/"+dd.substring(0,4);
                                editText_edit_mode_date_of_birth.setText(date);
                            } catch (Exception e) {
                            }
                        }
                    }
                    editText_edit_mode_date_of_birth.setFocusable(false);
                    editText_edit_mode_date_of_birth.setFocusableInTouchMode(false);
                    editText_edit_mode_date_of_birth.setClickable(true);
                    LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                    textViewParams.setMargins(48,10,28,10);
                    editText_edit_mode_date_of_birth.setLayoutParams(textViewParams);

                    Calendar newCalendar = Calendar.getInstance();
                    // Date of birth uses DatePickerListener and
                    // DatePickerOpenListener, whereas payment month uses
                    // DatePickedListener and DatePickerClickListener. Each field gets
                    // its own new Calendar, so the two pickers do not share state.
                    DatePickerListener dateFieldDateSetListener = new DatePickerListener(this,newCalendar,editText_edit_mode_date_of_birth);
                    editText_edit_mode_date_of_birth.setOnClickListener(new DatePickerOpenListener(this, dateFieldDateSetListener,newCalendar));

                    editText_edit_mode_date_of_birth.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
                    linearLayout.addView(editText_edit_mode_date_of_birth);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //NOMINEE NAME
                try
                {
                    TextView textView = new TextView(context);
                    // Label for the nominee name. Its value below comes from index 4 of the
                    // extended-details array.
                    SpannableString spanString = new SpannableString("Nominee Name  ");
                    spanString.setSpan(new StyleSpan(Typeface.BOLD), 0, spanString.length(), 0);
                    spanString.setSpan(new StyleSpan(Typeface.ITALIC), 0, spanString.length(), 0);
                    textView.setText(spanString);
                    textView.setTextColor(Color.parseColor("#336699"));
                    LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    textViewParams.setMargins(28, 10, 28, 10);
                    textView.setLayoutParams(textViewParams);
                    linearLayout.addView(textView);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                EditText editText_edit_mode_nominee_name = new EditText(context);
                try
                {
                    editText_edit_mode_nominee_name.setHint("Enter Nominee Name");
                    if(additionalDetailsMap != null && additionalDetailsMap.size() > 0)
                    {
                        String[] inputString_array = additionalDetailsMap.get(policy_no);
                        if(inputString_array != null && inputString_array.length >= 2)
                        {
                            // Nominee name comes from index 4. The guard above only checks for at
                            // least two items; an array too short for this index throws, and the
                            // catch below then drops the nominee field.
                            String nominee = inputString_array[4];
                            editText_edit_mode_nominee_name.setText(nominee);
                        }
                        else
                        {
                            editText_edit_mode_nominee_name.setText("");
                        }
                    }
                    LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                    textViewParams.setMargins(48,10,28,10);
                    editText_edit_mode_nominee_name.setLayoutParams(textViewParams);
                    linearLayout.addView(editText_edit_mode_nominee_name);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //SUM ASSURED
                try
                {
                    TextView textView = new TextView(context);
                    // Label for sum assured. Its value below comes from index 2 of the
                    // extended-details array.
                    SpannableString spanString = new SpannableString("Sum Assured  ");
                    spanString.setSpan(new StyleSpan(Typeface.BOLD), 0, spanString.length(), 0);
                    spanString.setSpan(new StyleSpan(Typeface.ITALIC), 0, spanString.length(), 0);
                    textView.setText(spanString);
                    textView.setTextColor(Color.parseColor("#336699"));
                    LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    textViewParams.setMargins(28, 10, 28, 10);
                    textView.setLayoutParams(textViewParams);
                    linearLayout.addView(textView);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                EditText editText_edit_mode_sum_assured = new EditText(context);
                try
                {
                    editText_edit_mode_sum_assured.setHint("Enter Sum Assured Amount");
                    if(additionalDetailsMap != null && additionalDetailsMap.size() > 0)
                    {
                        String[] inputString_array = additionalDetailsMap.get(policy_no);
                        if(inputString_array != null && inputString_array.length >= 2)
                        {
                            // Sum assured is read from index 2 of the same per-policy array and
                            // edited as a signed decimal number.
                            String str = inputString_array[2];
                            editText_edit_mode_sum_assured.setText(str);
                        }
                        else
                        {
                            editText_edit_mode_sum_assured.setText("");
                        }
                    }
                    editText_edit_mode_sum_assured.setTextColor(Color.BLACK);
                    LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                    textViewParams.setMargins(48,10,28,10);
                    editText_edit_mode_sum_assured.setLayoutParams(textViewParams);
                    editText_edit_mode_sum_assured.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL|InputType.TYPE_NUMBER_FLAG_SIGNED);
                    linearLayout.addView(editText_edit_mode_sum_assured);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //SURVIVAL BENEFITS (SB)
                try
                {
                    TextView textView = new TextView(context);
                    SpannableString spanString = new SpannableString("Survival Benefit (SB)  ");
                    spanString.setSpan(new StyleSpan(Typeface.BOLD), 0, spanString.length(), 0);
                    spanString.setSpan(new StyleSpan(Typeface.ITALIC), 0, spanString.length(), 0);
                    textView.setText(spanString);
                    textView.setTextColor(Color.parseColor("#336699"));
                    LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    textViewParams.setMargins(28, 10, 28, 10);
                    textView.setLayoutParams(textViewParams);
                    linearLayout.addView(textView);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                EditText editText_edit_mode_survival_benefit = new EditText(context);
                try
                {
                    editText_edit_mode_survival_benefit.setHint("Enter Survival Benefit Amount");
                    if(additionalDetailsMap != null && additionalDetailsMap.size() > 0)
                    {
                        String[] inputString_array = additionalDetailsMap.get(policy_no);
                        if(inputString_array != null && inputString_array.length >= 2)
                        {
                            // Survival benefit is read from index 3 of the array. It is the last
                            // row added before the colour pass and the dialog setup.
                            String str = inputString_array[3];
                            editText_edit_mode_survival_benefit.setText(str);
                        }
                        else
                        {
                            editText_edit_mode_survival_benefit.setText("");
                        }
                    }
                    editText_edit_mode_survival_benefit.setTextColor(Color.BLACK);
                    LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                    textViewParams.setMargins(48,10,28,10);
                    editText_edit_mode_survival_benefit.setLayoutParams(textViewParams);
                    editText_edit_mode_survival_benefit.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL|InputType.TYPE_NUMBER_FLAG_SIGNED);
                    linearLayout.addView(editText_edit_mode_survival_benefit);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try
                {
                    // Runs after every row has been added, so the colours set here override the
                    // earlier per-row setTextColor calls for the direct children of the list.
                    for (int i = 0; i < linearLayout.getChildCount() ; i++)
                    {
                        View view = linearLayout.getChildAt(i);
                        // EditText extends TextView, so this branch recolours the editable fields
                        // as well as the labels, and values set to black earlier end up in the
                        // label colour. The RadioGroup is a LinearLayout, so it matches neither
                        // branch and its buttons keep their black text.
                        if(view instanceof TextView)
                        {
                            ((TextView) view).setTextColor(Color.parseColor("#336699"));
                        }
                        else if(view instanceof RadioButton)
                        {
                            ((RadioButton) view).setTextColor(Color.BLACK);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // The fully populated list goes into the scroll view only after the colour pass,
                // and the scroll view, holding the whole form, is then handed to the builder.
                scrollView.addView(linearLayout);
                builder.setView(scrollView);
                builder.setIcon(R.drawable.information_generic_success_icon);
                builder.setCancelable(false);

                // These final copies fix the policy number, server id and local id read when the
                // form opened. The listener receives these values, not the widgets that show them.
                final String policyNo = policy_no;
                final String serverPolicyId = server_policy_id;
                final String localPolicyId = policyId;
                // Many of these arguments share the EditText type, so the order must match the
                // PolicyUpdateClickListener constructor exactly. Swapping two fields would still
                // compile but would send one field's value in place of another. Read-only rows
                // such as holder, company, mode and next payment date are not passed.
                builder.setPositiveButton("Update",new PolicyUpdateClickListener(this, editText_edit_mode_policy_mobile_no,
                editText_edit_mode_policy_address, editText_edit_mode_policy_remarks, rg ,
                editText_edit_mode_policy_term, editText_edit_mode_paying_term, editText_edit_mode_policy_plan , editText_edit_mode_policy_premium, editText_edit_mode_policy_tax, editText_edit_mode_policy_payment_month,
                editText_edit_mode_policy_due,editText_edit_mode_date_of_birth,editText_edit_mode_nominee_name, editText_edit_mode_sum_assured, editText_edit_mode_survival_benefit,
                policyNo,serverPolicyId, localPolicyId));

                // The Back listener receives only the bridge and the local policy id, not any of
                // the edited widgets.
                builder.setNegativeButton("Back", new GenericPolicyClickListener(this,localPolicyId));

                // Called last, after the scroll view, icon, flag and both labelled listeners have
                // been given to the builder.
                builder.show();

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Every path through the method, including the one where the dialog is built, ends
            // here, so the script always receives this same string. The result is visible to the
            // user only through the dialog.
            return "error";
        }


		/*
		 * Turns taps in a WebView page into native edit dialogs for insurance policy records. Each bridge
		 * method gets an id or number from JavaScript, reads the matching user_policy row and extra detail
		 * maps through PolicyDatabase, and builds a vertical form in code: labels, prefilled EditTexts and
		 * sometimes a three-way payment status RadioGroup. The form goes into a non-cancelable
		 * AlertDialog. Its Update and Cancel buttons are handed to listener objects that receive the live
		 * views, so saving happens outside these methods. Every database handle is opened per call, and
		 * any exception is printed and swallowed.
		 */
		/*
		 * Hosts the JavaScript bridge below. Dialog builders use the activity itself because an
		 * AlertDialog needs an activity context to show its window, while the form views inside use the
		 * application context.
		 */
		/* Methods called from the page's JavaScript to open the policy edit dialogs. */
        /**
         * Opens the due-list edit dialog for one policy id. It reads policy number, holder name,
         * payment status and remarks from user_policy, then mobile numbers and address from two
         * maps keyed by policy number. It prefills a form of mobile, address, remarks and payment
         * status. The method returns "error" both after showing the dialog and when anything
         * throws, so the page cannot tell success from the returned value.
         */
        @JavascriptInterface
        public String edit_sub1_insertLICDueListFile(String policyId) {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(UserAdminHomeNew.this);
                builder.setTitle("UPDATE POLICY");
                // A fresh helper and readable database are opened for this single query and closed
                // right after the cursor, before the later map lookups create their own helpers.
                SQLiteDatabase readableDatabase = new PolicyDatabase(UserAdminHomeNew.this.getApplicationContext())
                        .getReadableDatabase();
                // The id from the page is bound as a selection argument instead of being joined
                // into the SQL text; only the first matching row is read.
                Cursor rawQuery = readableDatabase.rawQuery("SELECT * FROM  user_policy where policy_id= ?",
                        new String[]{String.valueOf(policyId)});
                String policyNo;
                String paymentStatus;
                String remarks;
                String holderName;
                // When no row matches, every value becomes empty. The header then reads "Policy No
                // & Name :  , ", the maps are looked up with an empty policy number, and no
                // payment status is pre-selected.
                if (rawQuery != null && rawQuery.getCount() > 0 && rawQuery.moveToFirst()) {
                    // getColumnIndex gives -1 for a column the table lacks, and reading that index
                    // throws, which lands in the outer catch so no dialog appears.
                    policyNo = rawQuery.getString(rawQuery.getColumnIndex("policyNo"));
                    rawQuery.getString(rawQuery.getColumnIndex("policyPaymentMonth"));
                    paymentStatus = Objects.toString(rawQuery.getString(rawQuery.getColumnIndex("paymentStatus")), "");
                    remarks = rawQuery.getString(rawQuery.getColumnIndex("extra2"));
                    holderName = rawQuery.getString(rawQuery.getColumnIndex("policyHolderName"));
                } else {
                    policyNo = "";
                    paymentStatus = "";
                    remarks = "";
                    holderName = "";
                }
                rawQuery.close();
                readableDatabase.close();
                // Both maps are keyed by policy number rather than by the policy id passed in, so
                // the row lookup above must succeed for them to yield this policy's values.
                Map<String, String> shareMobileMap = new PolicyDatabase(UserAdminHomeNew.this.getApplicationContext())
                        .getShareMobileMap(policyNo);
                Map<String, String[]> additionalDetailsMap = new PolicyDatabase(UserAdminHomeNew.this.getApplicationContext())
                        .getAdditionalDetailsMap(policyNo);
                new EditText(UserAdminHomeNew.this);
                Context applicationContext = UserAdminHomeNew.this.getApplicationContext();
                // Rows appear top to bottom in the order they are added below. The recoloring loop
                // near the end only reaches views that are direct children of this layout.
                LinearLayout linearLayout = new LinearLayout(applicationContext);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                // Each label is built in its own try, so a failure in one label is printed and
                // skipped while the rest of the form still builds.
                try {
                    TextView textView = new TextView(applicationContext);
                    // Two StyleSpans cover the full text, Typeface BOLD
                    // and ITALIC, so the whole header line renders bold italic.
                    SpannableString text = new SpannableString("Policy No & Name : " + policyNo + " , " + holderName);
                    text.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), 0);
                    text.setSpan(new StyleSpan(Typeface.ITALIC), 0, text.length(), 0);
                    textView.setText(text);
                    // The recoloring loop later sets this header to black as well, because the
                    // header is a direct TextView child of the layout.
                    textView.setTextColor(-13408615);
                    // Labels get a 28 pixel
                    // left margin while input views use 48, which indents each field under its
                    // label.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(28, 10, 28, 10);
                    textView.setLayoutParams(layoutParams);
                    linearLayout.addView(textView);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    TextView textView = new TextView(applicationContext);
                    textView.setText("Mobile No. ( Use comma for multiple no.)");
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(28, 10, 28, 10);
                    textView.setLayoutParams(layoutParams);
                    linearLayout.addView(textView);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                EditText mobileEditText = new EditText(applicationContext);
                mobileEditText.setHint("Enter Mobile Number");
                // Only the entry for this policy number is used. If the map is non-empty but lacks
                // that key, get returns null and the field stays empty with its hint showing.
                if (shareMobileMap != null && shareMobileMap.size() > 0) {
                    mobileEditText.setText(shareMobileMap.get(policyNo));
                }
                LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams3.setMargins(48, 10, 28, 10);
                mobileEditText.setLayoutParams(layoutParams3);
                linearLayout.addView(mobileEditText);
                try {
                    TextView textView = new TextView(applicationContext);
                    textView.setText("Address");
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(28, 10, 28, 10);
                    textView.setLayoutParams(layoutParams);
                    linearLayout.addView(textView);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                EditText addressEditText = new EditText(applicationContext);
                addressEditText.setHint("Enter Address ");
                // The address comes from index 1 of a two-element array. Any other length, or a
                // missing entry, sets empty text, and a null or empty map leaves the field
                // untouched. Example: {"x", "Main Road"} prefills "Main Road", while a
                // three-element array prefills nothing.
                if (additionalDetailsMap != null && additionalDetailsMap.size() > 0) {
                    String[] array = additionalDetailsMap.get(policyNo);
                    if (array != null && array.length == 2) {
                        addressEditText.setText(array[1]);
                    } else {
                        addressEditText.setText("");
                    }
                }
                LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams5.setMargins(48, 10, 28, 10);
                addressEditText.setLayoutParams(layoutParams5);
                linearLayout.addView(addressEditText);
                try {
                    TextView textView = new TextView(applicationContext);
                    textView.setText("Remarks");
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(28, 10, 28, 10);
                    textView.setLayoutParams(layoutParams);
                    linearLayout.addView(textView);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                EditText remarksEditText = new EditText(applicationContext);
                remarksEditText.setHint("Enter Premium Comment");
                // remarks comes from the extra2 column; null or empty leaves the hint visible
                // instead of setting text.
                if (remarks != null && !remarks.isEmpty()) {
                    remarksEditText.setText(remarks);
                }
                LinearLayout.LayoutParams layoutParams7 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams7.setMargins(48, 10, 28, 10);
                remarksEditText.setLayoutParams(layoutParams7);
                linearLayout.addView(remarksEditText);
                try {
                    TextView textView = new TextView(applicationContext);
                    textView.setText("Payment Status");
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(28, 10, 28, 10);
                    textView.setLayoutParams(layoutParams);
                    linearLayout.addView(textView);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // The fixed ids 11111, 22222 and 33333 identify Paid, Not Paid and Under Process.
                // RadioGroup.check and the group's checked-id lookup both work through these ids,
                // so they must stay distinct within the group.
                RadioGroup radioGroup = new RadioGroup(applicationContext);
                LinearLayout.LayoutParams layoutParams9 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams9.setMargins(48, 10, 28, 10);
                radioGroup.setLayoutParams(layoutParams9);
                RadioButton radioButton = new RadioButton(applicationContext);
                radioButton.setText("Paid");
                radioButton.setId(11111);
                radioGroup.addView(radioButton);
                RadioButton radioButton2 = new RadioButton(applicationContext);
                radioButton2.setText("Not Paid");
                radioButton2.setId(22222);
                radioGroup.addView(radioButton2);
                RadioButton radioButton3 = new RadioButton(applicationContext);
                radioButton3.setText("Under Process");
                // checkedId starts at the Under Process id, so any status other than Paid or Not
                // Paid falls through to it.
                int checkedId = 33333;
                radioButton3.setId(33333);
                radioGroup.addView(radioButton3);
                // Matching ignores case. "paid" selects 11111 and "NOT PAID" selects 22222, while
                // "Under Process" or any other non-empty text such as "Pending" keeps 33333. A
                // NULL status column was read as empty text.
                if (paymentStatus.equalsIgnoreCase("Paid")) {
                    checkedId = 11111;
                } else if (paymentStatus.equalsIgnoreCase("Not Paid")) {
                    checkedId = 22222;
                } else {
                    paymentStatus.equalsIgnoreCase("Under Process");
                }
                // An empty status, as when no row was found, leaves all three buttons unchecked
                // rather than defaulting to Under Process.
                if (!paymentStatus.isEmpty()) {
                    radioGroup.check(checkedId);
                }
                linearLayout.addView(radioGroup);
                int i = 0;
                try {
                    // EditText is a TextView, so every direct child label and input, the header
                    // included, turns black. The RadioGroup is not a
                    // TextView and the loop does not descend into it, so its buttons keep their
                    // default color.
                    for (; i < linearLayout.getChildCount(); i++) {
                        View child = linearLayout.getChildAt(i);
                        if (child instanceof TextView) {
                            ((TextView) child).setTextColor(Color.BLACK);
                        } else if (child instanceof RadioButton) {
                            ((RadioButton) child).setTextColor(Color.BLACK);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // The whole form becomes the dialog's custom content, shown between the title with
                // its icon and the buttons.
                builder.setView(linearLayout);
                builder.setIcon(R.drawable.update_policy_alert_icon);
                // Non-cancelable means back presses and outside taps do not dismiss it, so only
                // Update or Cancel closes the dialog.
                builder.setCancelable(false);
                // The listener receives the bridge itself, the three input views, the group and
                // the original policy id. It holds the views rather than their text, so anything
                // it reads reflects what the user has entered by the time Update is pressed.
                builder.setPositiveButton("Update", new DueListUpdateClickListener(this, mobileEditText, addressEditText,
                        remarksEditText, radioGroup, policyId));
                builder.setNegativeButton("Cancel", new DueListUpdateCancelListener(this));
                builder.show();
                return "error";
            } catch (Exception ex) {
                ex.printStackTrace();
                return "error";
            }
        }

        /**
         * Opens a single-field customer edit dialog. getPolicyDataRecord returns an array used as
         * [0] label text, [1] current name and [2] mobile number shown in the header. Unlike the
         * other methods it returns nothing, and it keeps the created dialog so its Update button
         * can be rewired after showing.
         */
        @JavascriptInterface
        public void edit_sub_myAllPolicyDataSearch(String policyId) {
            try {
                // If the record is null or too short, the header and label tries print and skip.
                // The name check below sits outside any inner try, though, so the outer catch then
                // ends the call without a dialog.
                String[] policyDataRecord = new PolicyDatabase(UserAdminHomeNew.this.getApplicationContext())
                        .getPolicyDataRecord(policyId);
                AlertDialog.Builder builder = new AlertDialog.Builder(UserAdminHomeNew.this);
                builder.setTitle("Update Customer Detail");
                new EditText(UserAdminHomeNew.this);
                Context applicationContext = UserAdminHomeNew.this.getApplicationContext();
                LinearLayout linearLayout = new LinearLayout(applicationContext);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                try {
                    TextView textView = new TextView(applicationContext);
                    SpannableString text = new SpannableString("Mobile Number : " + policyDataRecord[2]);
                    text.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), 0);
                    text.setSpan(new StyleSpan(Typeface.ITALIC), 0, text.length(), 0);
                    textView.setText(text);
                    textView.setTextColor(-13408615);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(28, 10, 28, 10);
                    textView.setLayoutParams(layoutParams);
                    linearLayout.addView(textView);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    TextView textView2 = new TextView(applicationContext);
                    textView2.setText(policyDataRecord[0] + " : ");
                    LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams2.setMargins(28, 10, 28, 10);
                    textView2.setLayoutParams(layoutParams2);
                    linearLayout.addView(textView2);
                } catch (Exception ex2) {
                    ex2.printStackTrace();
                }
                EditText nameEditText = new EditText(applicationContext);
                nameEditText.setHint("Enter Name");
                // A stored literal "null" counts as no value. Null, blank or "null" in any case
                // leaves the field empty with its hint, while "abc" is prefilled.
                if (policyDataRecord[1] != null && !policyDataRecord[1].trim().isEmpty()
                        && !policyDataRecord[1].equalsIgnoreCase("null")) {
                    nameEditText.setText(policyDataRecord[1]);
                }
                LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams3.setMargins(48, 10, 28, 10);
                nameEditText.setLayoutParams(layoutParams3);
                linearLayout.addView(nameEditText);
                int i = 0;
                try {
                    for (; i < linearLayout.getChildCount(); i++) {
                        View child = linearLayout.getChildAt(i);
                        if (child instanceof TextView) {
                            ((TextView) child).setTextColor(Color.BLACK);
                        } else if (child instanceof RadioButton) {
                            ((RadioButton) child).setTextColor(Color.BLACK);
                        }
                    }
                } catch (Exception ex3) {
                    ex3.printStackTrace();
                }
                builder.setView(linearLayout);
                builder.setIcon(R.drawable.update_and_add_dialog_icon);
                builder.setCancelable(false);
                // A positive button must exist for getButton to return it after showing; the click
                // handling passed here is replaced once the dialog is visible.
                builder.setPositiveButton(" Update Field", new EmptyUpdateFieldListener(this));
                builder.setNegativeButton("Cancel", new UpdateFieldCancelListener(this));
                // create and show must come before getButton, because the dialog's buttons exist
                // only once it has been shown.
                AlertDialog dialog = builder.create();
                dialog.show();
                // Replace the positive button's click handling so the dialog is closed only by the listener.
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(
                        new PolicyValueClickListener(this, nameEditText, dialog, policyId, policyDataRecord));
            } catch (Exception ex4) {
                ex4.printStackTrace();
            }
        }

        /**
         * Opens the full policy edit dialog for one id. It reads premium, payment month, status,
         * remarks, policy number and holder name from the user_policy row. It then prefills
         * premium, a picker-driven date field, remarks and the payment status group, and returns
         * "error" on every path.
         */
        @JavascriptInterface
        public String edit_sub_myAllPolicyDetails(String policyId) {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(UserAdminHomeNew.this);
                builder.setTitle("UPDATE POLICY");
                SQLiteDatabase readableDatabase = new PolicyDatabase(UserAdminHomeNew.this.getApplicationContext())
                        .getReadableDatabase();
                Cursor rawQuery = readableDatabase.rawQuery("SELECT * FROM  user_policy where policy_id= ?",
                        new String[]{String.valueOf(policyId)});
                // Only policyNo gets its empty default up front; the other values get theirs in
                // the else branch when no row matches.
                String policyNo = "";
                String remarks;
                String holderName;
                String premium;
                String paymentStatus;
                String paymentMonth;
                if (rawQuery != null && rawQuery.getCount() > 0 && rawQuery.moveToFirst()) {
                    premium = rawQuery.getString(rawQuery.getColumnIndex("policyPremium"));
                    paymentMonth = Objects.toString(rawQuery.getString(rawQuery.getColumnIndex("policyPaymentMonth")), "");
                    paymentStatus = Objects.toString(rawQuery.getString(rawQuery.getColumnIndex("paymentStatus")), "");
                    remarks = rawQuery.getString(rawQuery.getColumnIndex("extra2"));
                    policyNo = rawQuery.getString(rawQuery.getColumnIndex("policyNo"));
                    holderName = rawQuery.getString(rawQuery.getColumnIndex("policyHolderName"));
                } else {
                    premium = "";
                    paymentMonth = "";
                    remarks = "";
                    paymentStatus = "";
                    holderName = "";
                }
                rawQuery.close();
                readableDatabase.close();
                new EditText(UserAdminHomeNew.this);
                Context applicationContext = UserAdminHomeNew.this.getApplicationContext();
                LinearLayout linearLayout = new LinearLayout(applicationContext);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                try {
                    TextView textView2 = new TextView(applicationContext);
                    SpannableString text = new SpannableString("Policy No & Name : " + policyNo + " , " + holderName);
                    text.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), 0);
                    text.setSpan(new StyleSpan(Typeface.ITALIC), 0, text.length(), 0);
                    textView2.setText(text);
                    textView2.setTextColor(-13408615);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(28, 10, 28, 10);
                    textView2.setLayoutParams(layoutParams);
                    linearLayout.addView(textView2);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    TextView textView = new TextView(applicationContext);
                    textView.setText("Policy Premium");
                    LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams2.setMargins(28, 10, 28, 10);
                    textView.setLayoutParams(layoutParams2);
                    linearLayout.addView(textView);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                EditText premiumEditText = new EditText(applicationContext);
                premiumEditText.setHint("Enter Premium Ammount");
                // A null or empty premium leaves the hint showing instead of setting text.
                if (premium != null && !premium.isEmpty()) {
                    premiumEditText.setText(premium);
                }
                LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams3.setMargins(48, 10, 28, 10);
                premiumEditText.setLayoutParams(layoutParams3);
                // The number class takes the signed and decimal flags, so the
                // keyboard offers input such as -1500.50.
                premiumEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                linearLayout.addView(premiumEditText);
                try {
                    TextView textView = new TextView(applicationContext);
                    textView.setText("Premium Date");
                    LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams4.setMargins(28, 10, 28, 10);
                    textView.setLayoutParams(layoutParams4);
                    linearLayout.addView(textView);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                EditText dateEditText = new EditText(applicationContext);
                dateEditText.setHint("Select Premium Date");
                // paymentMonth is checked only for emptiness; a NULL column was read as empty
                // text.
                if (!paymentMonth.isEmpty()) {
                    dateEditText.setText(paymentMonth);
                }
                // The date is picked from a dialog, not typed.
                dateEditText.setFocusable(false);
                dateEditText.setFocusableInTouchMode(false);
                // Clickable while unfocusable means a tap goes straight to the click listener
                // without placing a cursor or raising the keyboard.
                dateEditText.setClickable(true);
                LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams5.setMargins(48, 10, 28, 10);
                dateEditText.setLayoutParams(layoutParams5);
                // One Calendar, starting at the current date and time, is shared by the date-set
                // listener and the opener, so both work from the same date state.
                Calendar instance = Calendar.getInstance();
                DatePickerListener onDateSetListener = new DatePickerListener(this, instance, dateEditText);
                dateEditText.setOnClickListener(new DatePickerOpenListener(this, onDateSetListener, instance));
                dateEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                linearLayout.addView(dateEditText);
                try {
                    TextView textView = new TextView(applicationContext);
                    textView.setText("Remarks");
                    LinearLayout.LayoutParams layoutParams6 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams6.setMargins(28, 10, 28, 10);
                    textView.setLayoutParams(layoutParams6);
                    linearLayout.addView(textView);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                EditText remarksEditText = new EditText(applicationContext);
                remarksEditText.setHint("Enter Premium Comment");
                if (remarks != null && !remarks.isEmpty()) {
                    remarksEditText.setText(remarks);
                }
                LinearLayout.LayoutParams layoutParams7 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams7.setMargins(48, 10, 28, 10);
                remarksEditText.setLayoutParams(layoutParams7);
                linearLayout.addView(remarksEditText);
                try {
                    TextView textView = new TextView(applicationContext);
                    textView.setText("Payment Status");
                    LinearLayout.LayoutParams layoutParams8 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams8.setMargins(28, 10, 28, 10);
                    textView.setLayoutParams(layoutParams8);
                    linearLayout.addView(textView);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                RadioGroup radioGroup = new RadioGroup(applicationContext);
                LinearLayout.LayoutParams layoutParams9 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams9.setMargins(48, 10, 28, 10);
                radioGroup.setLayoutParams(layoutParams9);
                RadioButton radioButton = new RadioButton(applicationContext);
                radioButton.setText("Paid");
                radioButton.setId(11111);
                radioGroup.addView(radioButton);
                RadioButton radioButton2 = new RadioButton(applicationContext);
                radioButton2.setText("Not Paid");
                radioButton2.setId(22222);
                radioGroup.addView(radioButton2);
                RadioButton radioButton3 = new RadioButton(applicationContext);
                radioButton3.setText("Under Process");
                int checkedId = 33333;
                radioButton3.setId(33333);
                radioGroup.addView(radioButton3);
                // Same status mapping as the due-list dialog: Paid and Not Paid, in any case, pick
                // their ids, any other non-empty value keeps Under Process, and an empty value
                // checks nothing.
                if (paymentStatus.equalsIgnoreCase("Paid")) {
                    checkedId = 11111;
                } else if (paymentStatus.equalsIgnoreCase("Not Paid")) {
                    checkedId = 22222;
                } else {
                    paymentStatus.equalsIgnoreCase("Under Process");
                }
                if (!paymentStatus.isEmpty()) {
                    radioGroup.check(checkedId);
                }
                linearLayout.addView(radioGroup);
                int i = 0;
                try {
                    for (; i < linearLayout.getChildCount(); i++) {
                        View child = linearLayout.getChildAt(i);
                        if (child instanceof TextView) {
                            ((TextView) child).setTextColor(Color.BLACK);
                        } else if (child instanceof RadioButton) {
                            ((RadioButton) child).setTextColor(Color.BLACK);
                        }
                    }
                } catch (Exception ex2) {
                    ex2.printStackTrace();
                }
                builder.setView(linearLayout);
                builder.setIcon(R.drawable.update_policy_alert_icon);
                builder.setCancelable(false);
                // Premium, date and remarks views, the status group and the policy id go to the
                // listener, so edits made in the dialog are what it sees when Update is pressed.
                builder.setPositiveButton("Update", new PolicyUpdateListener(this, premiumEditText, dateEditText,
                        remarksEditText, radioGroup, policyId));
                builder.setNegativeButton("Cancel", new CloseDialogListener(this));
                builder.show();
            } catch (Exception ex4) {
                ex4.printStackTrace();
            }
            return "error";
        }

        /**
         * Opens the sum assured and survival benefit dialog. It reads policy number and holder
         * name by id, then takes that number's detail array from getAdditionalDetailsExtendedMap,
         * using index 2 as sum assured and index 3 as survival benefit.
         */
        @JavascriptInterface
        public String edit_sumAssuredAndSurvivalBenefit(String policyId) {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(UserAdminHomeNew.this);
                builder.setTitle("UPDATE SA & SB AMOUNT");
                SQLiteDatabase readableDatabase = new PolicyDatabase(UserAdminHomeNew.this.getApplicationContext())
                        .getReadableDatabase();
                // Starts as null, so a detail array without index 3 leaves it unset and its field
                // blank.
                String survivalBenefit = null;
                Cursor rawQuery = readableDatabase.rawQuery("SELECT * FROM  user_policy where policy_id= ?",
                        new String[]{String.valueOf(policyId)});
                String policyNo = "";
                String holderName;
                if (rawQuery != null && rawQuery.getCount() > 0 && rawQuery.moveToFirst()) {
                    policyNo = rawQuery.getString(rawQuery.getColumnIndex("policyNo"));
                    rawQuery.getString(rawQuery.getColumnIndex("policyPaymentMonth"));
                    rawQuery.getString(rawQuery.getColumnIndex("paymentStatus"));
                    rawQuery.getString(rawQuery.getColumnIndex("extra2"));
                    holderName = rawQuery.getString(rawQuery.getColumnIndex("policyHolderName"));
                } else {
                    holderName = "";
                }
                rawQuery.close();
                readableDatabase.close();
                // Keyed by policy number; when no row matched, policyNo is empty and the empty key
                // is looked up. A null map from the helper would throw on get and end in the outer
                // catch.
                String[] additionalDetails = new PolicyDatabase(UserAdminHomeNew.this.getApplicationContext())
                        .getAdditionalDetailsExtendedMap(policyNo).get(policyNo);
                String sumAssured;
                // Each index is read in its own try. A null array leaves both values null, and a
                // three-element array prefills only sum assured while survival benefit stays null.
                try {
                    sumAssured = additionalDetails[2];
                } catch (Exception ex) {
                    ex.printStackTrace();
                    sumAssured = null;
                }
                try {
                    survivalBenefit = additionalDetails[3];
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                new EditText(UserAdminHomeNew.this);
                Context applicationContext = UserAdminHomeNew.this.getApplicationContext();
                LinearLayout linearLayout = new LinearLayout(applicationContext);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                try {
                    TextView textView = new TextView(applicationContext);
                    SpannableString text = new SpannableString("Policy No & Name : " + policyNo + " , " + holderName);
                    text.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), 0);
                    text.setSpan(new StyleSpan(Typeface.ITALIC), 0, text.length(), 0);
                    textView.setText(text);
                    textView.setTextColor(-13408615);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(28, 10, 28, 10);
                    textView.setLayoutParams(layoutParams);
                    linearLayout.addView(textView);
                } catch (Exception ex2) {
                    ex2.printStackTrace();
                }
                try {
                    TextView textView2 = new TextView(applicationContext);
                    textView2.setText("Sum Assured");
                    LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams2.setMargins(28, 10, 28, 10);
                    textView2.setLayoutParams(layoutParams2);
                    linearLayout.addView(textView2);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                EditText sumAssuredEditText = new EditText(applicationContext);
                sumAssuredEditText.setHint("Enter Sum Assured Amount");
                // Null, blank and the literal text "null" in any case all count as no value,
                // leaving the hint visible.
                if (sumAssured != null && !sumAssured.trim().isEmpty() && !sumAssured.equalsIgnoreCase("null")) {
                    sumAssuredEditText.setText(sumAssured);
                }
                LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams3.setMargins(48, 10, 28, 10);
                sumAssuredEditText.setLayoutParams(layoutParams3);
                sumAssuredEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                linearLayout.addView(sumAssuredEditText);
                try {
                    TextView textView2 = new TextView(applicationContext);
                    textView2.setText("Survival Benefit");
                    LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams4.setMargins(28, 10, 28, 10);
                    textView2.setLayoutParams(layoutParams4);
                    linearLayout.addView(textView2);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                EditText survivalBenefitEditText = new EditText(applicationContext);
                survivalBenefitEditText.setHint("Enter Sum Assured Amount");
                if (survivalBenefit != null && !survivalBenefit.trim().isEmpty()
                        && !survivalBenefit.equalsIgnoreCase("null")) {
                    survivalBenefitEditText.setText(survivalBenefit);
                }
                LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams5.setMargins(48, 10, 28, 10);
                survivalBenefitEditText.setLayoutParams(layoutParams5);
                // Both amount fields use the same signed decimal number input type as the premium
                // field in the policy dialog.
                survivalBenefitEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                linearLayout.addView(survivalBenefitEditText);
                int i = 0;
                try {
                    for (; i < linearLayout.getChildCount(); i++) {
                        View child = linearLayout.getChildAt(i);
                        if (child instanceof TextView) {
                            ((TextView) child).setTextColor(Color.BLACK);
                        } else if (child instanceof RadioButton) {
                            ((RadioButton) child).setTextColor(Color.BLACK);
                        }
                    }
                } catch (Exception ex3) {
                    ex3.printStackTrace();
                }
                builder.setView(linearLayout);
                builder.setIcon(R.drawable.update_policy_alert_icon);
                builder.setCancelable(false);
                // Unlike the other dialogs, this listener gets the policy number rather than the
                // policy id, matching how the detail map is keyed.
                builder.setPositiveButton("Update",
                        new SumAssuredUpdateClickListener(this, sumAssuredEditText, survivalBenefitEditText, policyNo));
                builder.setNegativeButton("Cancel", new SumAssuredCancelListener(this));
                builder.show();
            } catch (Exception ex7) {
                ex7.printStackTrace();
            }
            return "error";
        }


		/*
		 * Runs a WebView page in the admin screen through a JavaScript bridge. Page script can open a
		 * dialog to add or update the customer name for a mobile number, fetch an auth token, or ask for
		 * one page of policy records as finished HTML. The listing method fills placeholders in a template
		 * asset and builds a SQL query on the user_policy table from the chosen tab and the search flags.
		 * It then walks the cursor to emit table rows, applying the due-day filters in Java. Paging is by
		 * offset: the page sends the current offset in, and the returned HTML carries the previous and
		 * next offsets for the following call.
		 */
		/*
		 * Activity that hosts the bridge; PolicyJsBridge uses UserAdminHomeNew.this for its dialogs and
		 * for the application context that opens PolicyDatabase.
		 */
        /**
         * Turns any value into text and HTML-encodes it for element content or attribute values;
         * String.valueOf turns a null argument into the text "null" rather than failing.
         */
        private String html(String value) {
            return TextUtils.htmlEncode(String.valueOf(value));
        }

        /**
         * Prepares a value to sit inside a single-quoted JavaScript string that itself lives in an
         * HTML onclick attribute. Backslashes are doubled first so that the backslashes added for
         * quotes are not doubled again; then both kinds of quote are escaped. The result is
         * HTML-encoded last, because the browser decodes attribute entities before the script
         * runs. For example, it's becomes it\'s, its apostrophe is stored as an entity, and the
         * attribute parser gives the script it\'s again.
         */
        private String jsArg(String value) {
            return TextUtils.htmlEncode(String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\""));
        }

        /**
         * Opens a modal dialog for entering the customer name tied to a mobile number. The name
         * from PolicyDatabase.getCustomerName sets the wording: a non-blank name other than the
         * text "null" gives an Update title and fills the field, and anything else gives Add.
         * Every failure is caught and printed, so the page script gets no signal in either case.
         */
        @JavascriptInterface
        public void firstName_add_myAllPolicyDataSearch(final String mobileNumber) {
            // The page calls the bridge on a thread of its own; the dialog is built on the UI thread.
            runOnUiThread(() -> {
            try {

                final PolicyDatabase policyDatabase = new PolicyDatabase(getApplicationContext());
                String name = policyDatabase.getCustomerName(mobileNumber);

                String title = "";
                if(name != null && !name.trim().isEmpty()&& !name.equalsIgnoreCase("null")){
                    title = "Update";
                }else{
                    title = "Add";
                }


                // The dialog is built on the activity, not the application context, because an
                // AlertDialog needs an activity window token to show.
                AlertDialog.Builder builder = new AlertDialog.Builder(UserAdminHomeNew.this);
                builder.setTitle(""+title+" Customer Detail");
                EditText applyName = new EditText(UserAdminHomeNew.this);

                Context context = getApplicationContext();
                LinearLayout linLayout = new LinearLayout(context);
                // specify the orientation (vertical or horizontal)
                linLayout.setOrientation(LinearLayout.VERTICAL);

                try{
                    TextView firstTextView = new TextView(context);
                    // Two spans cover the full text length and make the mobile label bold and
                    // italic; the black-colour pass below replaces its blue colour.
                    String mobileNumInsert = "Mobile Number : "+mobileNumber+"";
                    SpannableString str = new SpannableString(mobileNumInsert);
                    str.setSpan(new StyleSpan(Typeface.BOLD), 0, str.length(), 0);
                    str.setSpan(new StyleSpan(android.graphics.Typeface.ITALIC), 0, str.length(), 0);
                    firstTextView.setText(str);
                    firstTextView.setTextColor(0xff336699);
                    LinearLayout.LayoutParams firstTVParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    firstTVParams.setMargins(28, 10, 28, 10);
                    firstTextView.setLayoutParams(firstTVParams);
                    linLayout.addView(firstTextView);
                }catch (Exception e2){
                    e2.printStackTrace();
                }


                try{
                    TextView firstTextView = new TextView(context);
                    String mobileNumInsert = "Name : ";
                    firstTextView.setText(mobileNumInsert);
                    LinearLayout.LayoutParams firstTVParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    firstTVParams.setMargins(28, 10, 28, 10);
                    firstTextView.setLayoutParams(firstTVParams);
                    linLayout.addView(firstTextView);
                }catch (Exception e2){
                    e2.printStackTrace();
                }

                applyName = new EditText(context);
                applyName.setHint("Enter Name");

                // Same test as the title choice, so the field is filled only when the title says
                // Update.
                if(name != null && !name.trim().isEmpty()&& !name.equalsIgnoreCase("null")){
                    applyName.setText(name);
                }

                LinearLayout.LayoutParams TVParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The input gets a wider left margin (48) than the labels (28), which indents it
                // under the Name label.
                TVParams.setMargins(48, 10, 28, 10);
                applyName.setLayoutParams(TVParams);
                linLayout.addView(applyName);


                View childView = null;
                try{
                    // EditText is a TextView subclass, so the first branch matches all three
                    // children, and every view, the mobile label included, ends up black.
                    for (int i = 0; i < linLayout.getChildCount(); i++) {
                        childView = linLayout.getChildAt(i);
                        if(childView instanceof TextView){
                            ((TextView) childView).setTextColor(Color.BLACK);
                        }else if(childView instanceof RadioButton){
                            ((RadioButton) childView).setTextColor(Color.BLACK);
                        }
                    }
                }catch (Exception e2){
                    e2.printStackTrace();
                }


                // set the custom layout
                builder.setView(linLayout);
                builder.setIcon(R.drawable.update_and_add_dialog_icon);
                // Back press and outside taps cannot dismiss the dialog; only its buttons can end
                // it.
                builder.setCancelable(false) ;

                // The positive label repeats the title word, e.g. "Update Name" or "Add Name".
                builder.setPositiveButton(""+title+" Name", new EmptyDialogListener(this));
                builder.setNegativeButton("Cancel", new CancelDialogListener(this));

                // custom dialog
                final AlertDialog dialog = builder.create();
                dialog.show();


                // Replace the positive button's click listener
                Button posButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);

                // getButton returns the button only after show(), so the listener is attached
                // here. Setting it straight on the view replaces the builder's handler and stops
                // the default close-on-click. PolicyNameClickListener then decides when to close,
                // working from the input field, the dialog and the mobile number it receives.
                posButton.setOnClickListener(new PolicyNameClickListener(this, applyName, dialog, mobileNumber));

            }catch (Exception e){
                e.printStackTrace();
            }
            });
        }

        /**
         * Returns what ApiUtils.buildAuthRequest produces, or the literal text "error" if it
         * throws; the page must test for that value because no exception reaches it.
         */
        @JavascriptInterface
        public String generateToken() {
            try {
                System.out.println("::::::::::::::::::::: generateToken :::::::::::::::::::::::::::");
                return ApiUtils.buildAuthRequest();
            } catch (Exception e) {
                return "error";
            }
        }

        /**
         * Renders one page of the policy table as a complete HTML string. CURRENT_TAG_LIMIT is the
         * row offset, and SEARCH_FILTER_QUERY_DATA is text holding filter keywords. _2 and _3 are
         * the name and policy-number search texts, SEARCH_FILTER_DATA_INPUT_BOX is the mobile
         * number, and TAG_POLICY_TAB_CLICK is the tab key. Any exception outside the inner
         * catches, such as one from a null tab key, makes it return an empty string.
         */
        @JavascriptInterface
        public String generiPolicyDetailsSearch(int CURRENT_TAG_LIMIT, String SEARCH_FILTER_QUERY_DATA,String SEARCH_FILTER_QUERY_DATA_2,String SEARCH_FILTER_QUERY_DATA_3,String SEARCH_FILTER_DATA_INPUT_BOX, String TAG_POLICY_TAB_CLICK) {

            String ASSET_FILE_PATH = null;
            String RESULT_STRING = "";

            boolean isSearchByLess30Days=false,isSearchByLess15Days=false,isSearchByLess10Days=false,isSearchByLess5Days=false,isSearchByName=false;

            // Page size of five rows, used by the SQL LIMIT, by the previous offset and by the
            // test for showing Next.
            int notification_inside_default_limit = 5;
            String tableColumns = "";

            try{
                ASSET_FILE_PATH = "assest/generiPolicyDetailsSearch.tmt";

                // The template comes from ApiUtils.readAssetBase64. Each bracketed token below is
                // a placeholder replaced with String.replace, and a token the template lacks makes
                // that replace do nothing.
                RESULT_STRING = ApiUtils.readAssetBase64(UserAdminHomeNew.this.getApplicationContext(),ASSET_FILE_PATH);

                // An unknown tab key keeps this generic heading and, further down, gets no where
                // clause, so all policies are listed.
                String tabName = "Policy Details";
                if(TAG_POLICY_TAB_CLICK.equals("lifePolicytool")){
                    tabName = "Life Policy Details";
                }else if(TAG_POLICY_TAB_CLICK.equals("licPolicytool")){
                    tabName = "LIC Policy Details";
                }else if(TAG_POLICY_TAB_CLICK.equals("hdfcPolicytool")){
                    tabName = "HDFC Policy Details";
                }else if(TAG_POLICY_TAB_CLICK.equals("otherPolicytool")){
                    tabName = "Misc. Policy Details";
                }else if(TAG_POLICY_TAB_CLICK.equals("healthPolicytool")){
                    tabName = "Health Policy Details";
                }else if(TAG_POLICY_TAB_CLICK.equals("orientalInsurancetool")){
                    tabName = "Oriental Policy Details";
                }else if(TAG_POLICY_TAB_CLICK.equals("tataAigPolicytool")){
                    tabName = "TATA Aig Policy Details";
                }else if(TAG_POLICY_TAB_CLICK.equals("vehiclePolicytool")){
                    tabName = "Vechicle Policy Details";
                }else if(TAG_POLICY_TAB_CLICK.equals("healthInsurancePolicytool")){
                    tabName = "Health Policy Details";
                }else if(TAG_POLICY_TAB_CLICK.equals("iciciPolicytool")){
                    tabName = "ICICI Policy Details";
                }

                RESULT_STRING = RESULT_STRING.replace("[DISPLAYTABTYPEVALUE]",tabName);
                // The tab key is echoed into the page HTML-encoded, as is every value supplied by
                // the caller.
                RESULT_STRING = RESULT_STRING.replace("[TAGPOLICYTABCLICK]",html(TAG_POLICY_TAB_CLICK));

                // table_column counts the header cells so the No Records row can span the full
                // width: 8 for the two tabs with an extra column, 7 for the rest.
                int table_column = 7;
                if(TAG_POLICY_TAB_CLICK.equals("healthPolicytool")){
                    tableColumns = "<th> Sr.No.  </th> <th>  Update </th> <th>  More Details </th> <th> Policy  </th> <th> Name </th> <th>  Amount </th> <th>  Date </th> <th>  Ref. Number </th>";
                    RESULT_STRING = RESULT_STRING.replace("[DISPLAYTABLESELECTEDCOLUMN]",tableColumns);
                    table_column = 8;
                }else if(TAG_POLICY_TAB_CLICK.equals("vehiclePolicytool")){
                    tableColumns = "<th> Sr.No.  </th> <th>  Update </th> <th>  More Details </th> <th> Policy  </th> <th> Name </th> <th>  Amount </th> <th>  Date </th>  <th>  Vehicle Name </th> ";
                    RESULT_STRING = RESULT_STRING.replace("[DISPLAYTABLESELECTEDCOLUMN]",tableColumns);
                    table_column = 8;
                }else{
                    RESULT_STRING = RESULT_STRING.replace("[DISPLAYTABLESELECTEDCOLUMN]","<th> Sr.No.  </th> <th>  Update </th> <th>  More Details </th> <th> Policy  </th> <th> Name </th> <th>  Amount </th> <th>  Date </th>");
                    table_column = 7;
                }

                // At offset 0 the Previous control is hidden; otherwise its offset is one page
                // back, e.g. 10 gives 5.
                if(CURRENT_TAG_LIMIT == 0){
                    RESULT_STRING = RESULT_STRING.replace("[PREVIOUSTAGFORDISPLAYORNOT]","none");
                    RESULT_STRING = RESULT_STRING.replace("[PREVIOUSTAGFORDISPLAYORNOT_LIMIT]","0");
                }else{
                    RESULT_STRING = RESULT_STRING.replace("[PREVIOUSTAGFORDISPLAYORNOT]","block");
                    RESULT_STRING = RESULT_STRING.replace("[PREVIOUSTAGFORDISPLAYORNOT_LIMIT]",""+(CURRENT_TAG_LIMIT- notification_inside_default_limit));
                }

                RESULT_STRING = RESULT_STRING.replace("[CURRENTSTAGFORDISPLAYORNOT_LIMIT]",""+CURRENT_TAG_LIMIT);

                RESULT_STRING = RESULT_STRING.replace("[SEARCHFILTERQUERYDATATAG]",html(SEARCH_FILTER_QUERY_DATA));
                // The three search texts are joined with commas into one placeholder; a null part
                // shows as "null" in the joined text.
                RESULT_STRING = RESULT_STRING.replace("[SEARCHFILTERQUERYDATAINPUTBOXTAG]",html(SEARCH_FILTER_QUERY_DATA_2+","+SEARCH_FILTER_QUERY_DATA_3+","+SEARCH_FILTER_DATA_INPUT_BOX));


                PolicyDatabase myAdminHelper =  new PolicyDatabase(UserAdminHomeNew.this.getApplicationContext());
                SQLiteDatabase db=myAdminHelper.getReadableDatabase();

                // Each tab key maps to a fixed condition on policyType or policyCompany; the
                // miscellaneous tab excludes every company value named by the other company tabs.
                String where = "";
                if(TAG_POLICY_TAB_CLICK.equals("lifePolicytool")){
                    where = "where policyType='Life Policy' ";
                }else if(TAG_POLICY_TAB_CLICK.equals("licPolicytool")){
                    where = "where policyCompany in ('LIC','Life Insurance Corporation.') ";
                }else if(TAG_POLICY_TAB_CLICK.equals("hdfcPolicytool")){
                    where = "where policyCompany='HDFC' ";
                }else if(TAG_POLICY_TAB_CLICK.equals("otherPolicytool")){
                    where = "where policyCompany not in ('LIC','Life Insurance Corporation.','Oriental Insurance','Health Insurance','HDFC','TATA AIG','ICICI LOMBARD') ";
                }else if(TAG_POLICY_TAB_CLICK.equals("healthPolicytool")){
                    where = "where policyType='Health Policy' ";
                }else if(TAG_POLICY_TAB_CLICK.equals("orientalInsurancetool")){
                    where = "where policyCompany='Oriental Insurance' ";
                }else if(TAG_POLICY_TAB_CLICK.equals("tataAigPolicytool")){
                    where = "where policyCompany='TATA AIG' ";
                }else if(TAG_POLICY_TAB_CLICK.equals("vehiclePolicytool")){
                    where = "where policyType='Vehicle Policy' ";
                }else if(TAG_POLICY_TAB_CLICK.equals("healthInsurancePolicytool")){
                    where = "where policyCompany='Health Insurance' ";
                }else if(TAG_POLICY_TAB_CLICK.equals("iciciPolicytool")){
                    where = "where policyCompany='ICICI LOMBARD' ";
                }

                Cursor myAdminCursor=null;
                try{

                    // Flags are found with contains, so several can be active at once, and each
                    // adds its own condition. A null or empty flag text leaves only the tab
                    // clause.
                    if(SEARCH_FILTER_QUERY_DATA != null && !SEARCH_FILTER_QUERY_DATA.isEmpty()){
                        isSearchByLess30Days = SEARCH_FILTER_QUERY_DATA.contains("searchByLess30Days");
                        isSearchByLess15Days = SEARCH_FILTER_QUERY_DATA.contains("searchByLess15Days");
                        isSearchByLess10Days = SEARCH_FILTER_QUERY_DATA.contains("searchByLess10Days");
                        isSearchByLess5Days = SEARCH_FILTER_QUERY_DATA.contains("searchByLess5Days");
                        isSearchByName = SEARCH_FILTER_QUERY_DATA.contains("searchByName");
                        if(isSearchByName){
                            // quotes are doubled so the search text stays a SQL literal
                            String nameFilter = String.valueOf(SEARCH_FILTER_QUERY_DATA_2).replace("'", "''");
                            // where.contains chooses between opening a clause and extending one;
                            // where is empty for an unknown tab. The pair of patterns matches
                            // names that end or start with the text, so "ab" finds "abcd" and
                            // "xyab" but not "xaby".
                            if(where.contains("where")){
                                where = where+" and ( policyHolderName like '%"+nameFilter+"' or policyHolderName like '"+nameFilter+"%' )";
                            }else{
                                where = where+" where ( policyHolderName like '%"+nameFilter+"' or policyHolderName like '"+nameFilter+"%' )";
                            }
                        }
                        // Same starts-or-ends match on policyNo, with the search text's quotes
                        // doubled the same way.
                        if(SEARCH_FILTER_QUERY_DATA.contains("searchByPolicy")){
                            String policyFilter = String.valueOf(SEARCH_FILTER_QUERY_DATA_3).replace("'", "''");
                            if(where.contains("where")){
                                where = where+" and ( policyNo like '%"+policyFilter+"' or policyNo like '"+policyFilter+"%' ) ";
                            }else{
                                where = where+" where ( policyNo like '%"+policyFilter+"' or policyNo like '"+policyFilter+"%' ) ";
                            }
                        }

                        // Looks up the policy numbers for the mobile number and turns the comma
                        // list into a quoted IN list, e.g. P1,P2 becomes 'P1','P2'. If anything in
                        // this block throws, the catch below keeps whatever clause was built
                        // before the failure.
                        if(SEARCH_FILTER_QUERY_DATA.contains("searchByMobile")){
                            PolicyDatabase policyDatabase =  new PolicyDatabase(
                                    UserAdminHomeNew.this.getApplicationContext());
                            String policyNos = policyDatabase.getPolicyNosByMobile(SEARCH_FILTER_DATA_INPUT_BOX);
                            policyNos = "'"+policyNos.replace(",","','")+"'";

                            if(where.contains("where")){
                                where = where+" and policyNo in ("+policyNos+") ";
                            }else{
                                where = where+" where policyNo in ("+policyNos+")   ";
                            }
                        }

                    }

                }catch (Exception eCatch){
                    eCatch.printStackTrace();
                }

                String TABLE_NAME = "SELECT * FROM  user_policy ";

                String rawSqlDataQuery = "";
                // With a days filter, rows are narrowed in Java after reading, so the query
                // fetches every match instead of one LIMIT page. With paging, the offset and page
                // size become LIMIT offset,count. GROUP BY policyNo leaves one row per policy
                // number, and the descending policy_id order puts recent entries first.
                if(isSearchByLess30Days|| isSearchByLess15Days ||isSearchByLess10Days ||isSearchByLess5Days){
                    rawSqlDataQuery =  TABLE_NAME+where+" GROUP BY policyNo  ORDER BY policy_id DESC  ";
                }else{
                    rawSqlDataQuery =  TABLE_NAME+where+" GROUP BY policyNo  ORDER BY policy_id DESC LIMIT "+CURRENT_TAG_LIMIT+" ,"+notification_inside_default_limit;
                }

                // A failed query is treated as a missing table. The catch creates user_policy with
                // its full column set and leaves the cursor null, so this call shows the No
                // Records row and later calls can query the new table.
                try{
                    myAdminCursor = db.rawQuery(rawSqlDataQuery, null);
                }catch (Exception e2){
                    String RAW_DATA_PASS_COMMITTEE_SQL_DATA_STR_3_BUILD = "";

                    RAW_DATA_PASS_COMMITTEE_SQL_DATA_STR_3_BUILD = "CREATE TABLE IF NOT EXISTS  user_policy" +
                            "  ( policy_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                            " policyCompany TEXT, " +
                            " policyNo TEXT, " +
                            " policyHolderName TEXT, " +
                            " doc datetime DEFAULT CURRENT_TIMESTAMP, " +
                            " policyTerm INTEGER, " +
                            " policyPlan TEXT, " +
                            " policyMode TEXT, " +
                            " policyPremium INTEGER, " +
                            " policyPremiumWithoutTax INTEGER, " +
                            " tax INTEGER, " +
                            " policyPaymentMonth datetime DEFAULT CURRENT_TIMESTAMP, " +
                            " paymentStatus TEXT, " +
                            " due INTEGER, " +
                            " server_policy_id INTEGER, " +
                            " extra1 TEXT, " +
                            " extra2 TEXT, " +
                            " insert_time datetime DEFAULT CURRENT_TIMESTAMP, " +
                            " is_visible INTEGER , pdfSheetDateTime datetime DEFAULT CURRENT_TIMESTAMP , extra3 TEXT,  extra4 TEXT , " +
                            "payingTerm TEXT , " +
                            "policyType TEXT , " +
                            "vehicleName TEXT , " +
                            "additional1 TEXT , " +
                            "additional2 TEXT , " +
                            "additional3 TEXT , " +
                            "additional4 TEXT  )";


                    String query = "";
                    query = RAW_DATA_PASS_COMMITTEE_SQL_DATA_STR_3_BUILD;
                    db.execSQL(query);
                    e2.printStackTrace();
                }

                // notification_inside_latest_default_limit counts the rows kept on this page, and
                // total is the offset plus that count; both drive the numbering and the Next
                // control.
                int notification_inside_latest_default_limit = 0;
                StringBuilder buildTemplate = new StringBuilder();

                int total = CURRENT_TAG_LIMIT;

                if(myAdminCursor != null){
                    if(myAdminCursor.getCount() > 0){

                        if (myAdminCursor.moveToFirst()) {
                            do {

                                // ApiUtils.getDueDateOrDaysRemaining works out the due text from
                                // the doc date and policyMode; only that text is used below, both
                                // for filtering and for display.
                                String daysStr = ApiUtils.getDueDateOrDaysRemaining(myAdminCursor.getString(myAdminCursor.getColumnIndex("doc")),"dd/MM/yyyy", myAdminCursor.getString(myAdminCursor.getColumnIndex("policyMode")),"dd/MM/yyyy",30,1);

                                // with a days filter, only rows due within that many days are kept
                                boolean isInputPass = false;
                                if(daysStr.contains("Days")){

                                    int rem_days = 0;
                                    try{
                                        // The count is the first space-separated word, e.g. "12
                                        // Days" gives 12; if that word is not a number, rem_days
                                        // stays 0, which passes every days filter.
                                        rem_days = Integer.parseInt(daysStr.trim().split(" ")[0]);
                                    }catch (Exception e3){
                                        e3.printStackTrace();
                                    }

                                    // Only the first flag set, in the order 30, 15, 10, 5, is
                                    // applied, so with both 30 and 5 set a row 20 days out still
                                    // passes.
                                    if(isSearchByLess30Days){
                                        if(rem_days <= 30){
                                            isInputPass = true;
                                        }else{
                                            isInputPass = false;
                                        }
                                    }else if(isSearchByLess15Days){
                                        if(rem_days <= 15){
                                            isInputPass = true;
                                        }else{
                                            isInputPass = false;
                                        }
                                    }else if(isSearchByLess10Days){
                                        if(rem_days <= 10){
                                            isInputPass = true;
                                        }else{
                                            isInputPass = false;
                                        }
                                    } else if(isSearchByLess5Days){
                                        if(rem_days <= 5){
                                            isInputPass = true;
                                        }else{
                                            isInputPass = false;
                                        }
                                    } else {
                                        isInputPass = true;
                                    }

                                }else{
                                    // A result without "Days" is dropped whenever any days filter
                                    // is on and kept otherwise.
                                    if(isSearchByLess30Days|| isSearchByLess15Days ||isSearchByLess10Days ||isSearchByLess5Days){
                                        isInputPass = false;
                                    }else{
                                        isInputPass = true;
                                    }

                                }


                                if(isInputPass){
                                    total += 1;
                                    notification_inside_latest_default_limit += 1;
                                }else{
                                    // Inside a do-while, continue jumps to the moveToNext()
                                    // condition, so a dropped row still moves the cursor on and
                                    // adds nothing to the counts or the HTML.
                                    continue;
                                }


                                buildTemplate.append("<tr>");
                                // Serial numbers carry on across pages: at offset 10 the third
                                // kept row is numbered 13.
                                buildTemplate.append("<td>"+(CURRENT_TAG_LIMIT + notification_inside_latest_default_limit) +"</td>");
                                final String policyNo = myAdminCursor.getString(myAdminCursor.getColumnIndex("policyNo"));


                                // The policy number enters the inline onclick calls through jsArg
                                // and the cell text through html. The edit icon passes the policy
                                // number and the details icon passes policy_id.
                                buildTemplate.append("<td><img class=\"myprofileclass\" onclick=\"edit_subMyAllPolicyDetails_Main('"+jsArg(policyNo)+"')\" id=\"myprofileclassId\" src=\"./assest/image/edit_button_icon.png\" height=\"15px\"   width=\"15px\"  alt=\"Update\" />  &nbsp;  </td>");
                                buildTemplate.append("<td><img class=\"myprofileclass\" onclick=\"modeDetails_genericPolicyData('"+jsArg(myAdminCursor.getString(myAdminCursor.getColumnIndex("policy_id")))+"')\" id=\"myprofileclassId\" src=\"./assest/image/view_more_details_button_icon.png\" height=\"15px\"   width=\"15px\"  alt=\"Update\" />  &nbsp;  </td>");

                                buildTemplate.append("<td><a  class=\"policyLinkUrlClass\" onclick=\"subMyAllPolicyDetailsSearch('"+jsArg(policyNo)+"');\" href=\"#\">"+html(policyNo)+"</a></td>");
                                buildTemplate.append("<td>"+html(myAdminCursor.getString(myAdminCursor.getColumnIndex("policyHolderName")))+"</td>");
                                buildTemplate.append("<td>Rs "+html(myAdminCursor.getString(myAdminCursor.getColumnIndex("policyPremium")))+"</td>");


                                // The days cell gets one class when the text contains "Days" and
                                // another otherwise, the same split the filter uses.
                                if(daysStr.contains("Days")){
                                    buildTemplate.append("<td class=\"remDaysClass\">"+html(daysStr)+"</td>");
                                }else{
                                    buildTemplate.append("<td class=\"remDaysClassGreen\">"+html(daysStr)+"</td>");
                                }

                                // This extra cell lines up with the extra header column:
                                // additional1 for the health tab, vehicleName for the vehicle tab.
                                if(TAG_POLICY_TAB_CLICK.equals("healthPolicytool")){
                                    String healthOrRefNo = "<td>"+html(myAdminCursor.getString(myAdminCursor.getColumnIndex("additional1")))+"</td>";
                                    buildTemplate.append(healthOrRefNo);
                                }else if(TAG_POLICY_TAB_CLICK.equals("vehiclePolicytool")){
                                    String vehicleName = "<td>"+html(myAdminCursor.getString(myAdminCursor.getColumnIndex("vehicleName")))+"</td>";
                                    buildTemplate.append(vehicleName);
                                }

                                buildTemplate.append("</tr>");



                            } while (myAdminCursor.moveToNext());
                        }

                    }else{
                        // An empty cursor gives a single row spanning table_column cells.
                        buildTemplate.append("<tr>  <td colspan=\""+table_column+"\" > <center>No Records Found !</center></td> </tr> ");
                    }

                    myAdminCursor.close();

                    // Next shows only when exactly one full page was kept, with total as its
                    // offset, e.g. offset 10 and five kept rows gives 15. A short page hides it,
                    // and so does a days-filtered list of more than five rows, because that search
                    // has no LIMIT.
                    if((total-CURRENT_TAG_LIMIT) == notification_inside_default_limit){
                        RESULT_STRING = RESULT_STRING.replace("[NEXTTAGFORDISPLAYORNOT]","block");
                        RESULT_STRING = RESULT_STRING.replace("[NEXTTAGFORDISPLAYORNOT_LIMIT]",""+total);
                    }else{
                        RESULT_STRING = RESULT_STRING.replace("[NEXTTAGFORDISPLAYORNOT]","none");
                        // When Next is hidden, its offset placeholder gets the page size rather
                        // than an offset.
                        RESULT_STRING = RESULT_STRING.replace("[NEXTTAGFORDISPLAYORNOT_LIMIT]",""+notification_inside_default_limit);
                    }

                }else{
                    buildTemplate.append("<tr>  <td colspan=\""+table_column+"\" > <center>No Records Found !</center></td> </tr> ");
                }



                // The days filter can drop every row even when the cursor had data, which leaves
                // the builder empty; this adds the No Records row for that case.
                if(buildTemplate.length() == 0){
                    buildTemplate.append("<tr>  <td colspan=\""+table_column+"\" > <center>No Records Found !</center></td> </tr> ");
                }

                RESULT_STRING = RESULT_STRING.replace("[TABLETAGFORNOTIIFCATIONDATA]",buildTemplate.toString());

                // Closes the database opened for this render before the filled template is
                // returned.
                db.close();
                return RESULT_STRING;

            }catch (Exception e){
                e.printStackTrace();
            }
            return "";
        }


		/*
		 * Adds a customer's insurance policy on behalf of a JavaScript page shown in a WebView, then
		 * returns HTML for that page. Every field is sanitised and the dates are reformatted before the
		 * policy is sent to the server as one GET request. If the server reply contains "success", the
		 * policy is stored locally under the ID the server returned. Otherwise it is stored offline under
		 * a local ID, together with its due months and extra details. In every case that does not throw,
		 * the method ends by reading an asset template and filling in the payment tab data.
		 */
		/*
		 * Inner class, so its methods can reach the activity for getApplicationContext, dialogs and
		 * Generic_ALERT.
		 */
        /**
         * Marked as a JavascriptInterface, so page scripts can call it by name and receive the
         * returned string as the page markup. A null or empty customerMobile skips all saving and
         * goes straight to the template.
         */
        @JavascriptInterface
        public String genericAddUserPolicy(String Ins_Type, String customerMobile, String policyNo, String dateOfBirth, String premium, String modeOfPayment, String paymentTerm, String policyTerm, String dateOfCommencement, String sumAssured, String nextDueDate, String nomineeName, String nomineeRelation, String policyMaturityDate, String appNo, String proposerName, String plnType, String dcvNo, String paymentTabData, String dcvRemarks, String paidDate, String paidAmount, String bonusAmount) {
            // This fallback message is returned only when an exception escapes. Normal runs
            // overwrite it with the template text at the end.
            String result = "Something went wrong, Please try again later...";
            if (customerMobile != null) {
                try {
                    if (customerMobile.length() > 0) {
                        String Ins_TypeName = ApiUtils.sanitizeHtml(Ins_Type);
                        try {
                            // Only this exact long name, ignoring case, is shortened to "LIC". Any
                            // other insurer name is stored as sanitised.
                            if (Ins_TypeName.equalsIgnoreCase("Life Insurance Corporation.")) {
                                Ins_TypeName = "LIC";
                            }
                        } catch (Exception e) {
                        }
                        customerMobile = ApiUtils.sanitizeHtml(customerMobile);
                        policyNo = ApiUtils.sanitizeHtml(policyNo);
                        dateOfBirth = ApiUtils.sanitizeHtml(dateOfBirth);
                        premium = ApiUtils.sanitizeHtml(premium);
                        modeOfPayment = ApiUtils.sanitizeHtml(modeOfPayment);
                        paymentTerm = ApiUtils.sanitizeHtml(paymentTerm);
                        policyTerm = ApiUtils.sanitizeHtml(policyTerm);
                        dateOfCommencement = ApiUtils.sanitizeHtml(dateOfCommencement);
                        sumAssured = ApiUtils.sanitizeHtml(sumAssured);
                        nextDueDate = ApiUtils.sanitizeHtml(nextDueDate);
                        nomineeName = ApiUtils.sanitizeHtml(nomineeName);
                        nomineeRelation = ApiUtils.sanitizeHtml(nomineeRelation);
                        policyMaturityDate = ApiUtils.sanitizeHtml(policyMaturityDate);
                        dcvRemarks = ApiUtils.sanitizeHtml(dcvRemarks);
                        paidDate = ApiUtils.sanitizeHtml(paidDate);
                        paidAmount = ApiUtils.sanitizeHtml(paidAmount);
                        bonusAmount = ApiUtils.sanitizeHtml(bonusAmount);
                        // Keep only digits, turning "/" separators into commas
                        try {
                            // For example, "03/09 " becomes "03,09". Spaces and letters are
                            // dropped, so the comma list can later be split into due months.
                            nextDueDate = nextDueDate.replace("/", ",");
                            nextDueDate = nextDueDate.replaceAll("[^0-9,]", "");
                        } catch (Exception e2) {
                        }
                        // yyyy-mm-dd -> dd/mm/yyyy
                        String[] dt = dateOfBirth.split("-");
                        // For example, "1985-07-23" becomes "23/07/1985". Input with fewer than
                        // three parts throws here, and the outer catch then returns the fallback
                        // message without saving anything.
                        dateOfBirth = dt[2] + "/" + dt[1] + "/" + dt[0];
                        String[] dt0 = dateOfCommencement.split("-");
                        dateOfCommencement = dt0[2] + "/" + dt0[1] + "/" + dt0[0];
                        try {
                            // Runs before the request, and any failure is ignored, so it never
                            // blocks adding the policy.
                            new PolicyDatabase(getApplicationContext()).loadProfile();
                        } catch (Exception ex) {
                        }
                        try {
                            // nextDueDate, nominee, DCV and payment fields all travel in the
                            // payload. paymentTabData is not included and is used only in the
                            // returned template.
                            String url = ServerConfig.baseUrl + "/myPolicyReminderAddCustomerPolicy.lic?payLoad=" + ApiUtils.buildPolicyRegisterRequest(Ins_TypeName, customerMobile, policyNo, dateOfBirth, premium, modeOfPayment, paymentTerm, policyTerm, dateOfCommencement, sumAssured, policyMaturityDate, nextDueDate, nomineeName, nomineeRelation, appNo, proposerName, plnType, dcvNo, dcvRemarks, paidDate, paidAmount, bonusAmount);
                            System.out.println("url ====== " + url);
                            String response = ApiUtils.httpGet(url);
                            // Any reply without "success" is treated as a server failure,
                            // including replies that merely mention other text, and leads to the
                            // offline path.
                            if (response.contains("success")) {
                                int Policy_ID = -1;
                                if (response.contains("_")) {
                                    // For "success_42" the second part is 42. With no underscore
                                    // the ID stays -1. A non-numeric second part throws and skips
                                    // the local insert.
                                    Policy_ID = Integer.parseInt(response.split("_")[1]);
                                }
                                new PolicyDatabase(getApplicationContext()).insertUserPolicyDetails(Policy_ID, Ins_TypeName, customerMobile, policyNo, dateOfBirth, premium, modeOfPayment, paymentTerm, policyTerm, dateOfCommencement, sumAssured, policyMaturityDate, appNo, proposerName, plnType, dcvNo);
                                try {
                                    // Extra details go only to the server, so a full sync is
                                    // needed to bring them back locally. nextDueDate counts here,
                                    // unlike the similar check in the offline branch.
                                    if (!nextDueDate.isEmpty() || !nomineeName.isEmpty() || !nomineeRelation.isEmpty() || !dcvRemarks.isEmpty() || !paidDate.isEmpty() || !paidAmount.isEmpty() || !bonusAmount.isEmpty()) {
                                        new PolicyDatabase(getApplicationContext()).syncAllFromServer();
                                    }
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                }
                                // The success message is shown in a native dialog, while the
                                // offline path uses Generic_ALERT instead.
                                AlertDialog.Builder builder = new AlertDialog.Builder(UserAdminHomeNew.this);
                                builder.setTitle("Information");
                                builder.setMessage("Your new policy has been added successfully. ");
                                builder.setPositiveButton("Okey", new NoOpAdminNoticeListener(this));
                                // The page calls the bridge on a thread of its own; a dialog is built on the UI thread.
                                runOnUiThread(() -> {
                                    builder.create().show();
                                });
                            } else {
                                // Server did not confirm the policy: keep it locally
                                try {
                                    // The offline row needs an ID from the local database because
                                    // no server ID exists. The same insert as the online branch
                                    // then stores the core policy.
                                    int rowIdOffLine = new PolicyDatabase(getApplicationContext()).getNextOfflinePolicyId();
                                    new PolicyDatabase(getApplicationContext()).insertUserPolicyDetails(rowIdOffLine, Ins_TypeName, customerMobile, policyNo, dateOfBirth, premium, modeOfPayment, paymentTerm, policyTerm, dateOfCommencement, sumAssured, policyMaturityDate, appNo, proposerName, plnType, dcvNo);
                                    String timeStamp = ApiUtils.currentTimestamp();
                                    if (nextDueDate != null) {
                                        try {
                                            if (!nextDueDate.isEmpty()) {
                                                // Each comma-separated month becomes its own row
                                                // with a fresh random ID. All rows share one
                                                // timestamp, so rows from one add belong together.
                                                // "03,09" gives two rows.
                                                for (String dueMonth : nextDueDate.split(",")) {
                                                    int TAB_ID = new PolicyDatabase(getApplicationContext()).generateRandomId();
                                                    new PolicyDatabase(getApplicationContext()).saveSharePolicy(TAB_ID, dueMonth, customerMobile, timeStamp);
                                                }
                                            }
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                    try {
                                        // nextDueDate is left out here because its months were
                                        // already saved above. If any other extra field is
                                        // present, one combined details row is written.
                                        if (!nomineeName.isEmpty() || !nomineeRelation.isEmpty() || !dcvRemarks.isEmpty() || !paidDate.isEmpty() || !paidAmount.isEmpty() || !bonusAmount.isEmpty()) {
                                            int TAB_ID = new PolicyDatabase(getApplicationContext()).generateRandomId();
                                            new PolicyDatabase(getApplicationContext()).saveAdditionalDetailsComplete(TAB_ID, customerMobile, nomineeName, nomineeRelation, timeStamp, paidDate, paidAmount, bonusAmount, dcvRemarks);
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                    // Reached only if the local inserts did not throw. Otherwise
                                    // result keeps the fallback text for the alert.
                                    result = "Your new policy has been added successfully, Please check! ";
                                } catch (Exception ex2) {
                                }
                                try {
                                    // The alert shows the message chosen above. result is then
                                    // replaced by the template below, so the page never receives
                                    // this text.
                                    Generic_ALERT(result, 0);
                                } catch (Exception e3) {
                                }
                            }
                        } catch (Exception e4) {
                            e4.printStackTrace();
                            // A failure anywhere in the request or local storage returns the
                            // fallback text, which skips the template.
                            return result;
                        }
                    }
                } catch (Exception e5) {
                    e5.printStackTrace();
                    // Catches failures from sanitising and from the date split above, which is not
                    // wrapped in its own try.
                    return result;
                }
            }
            try {
                result = ApiUtils.readAssetText(getApplicationContext(), "assest/genericAddUserPolicy.tmt");
                // Only the placeholder is replaced. paymentTabData is sanitised here, having been
                // left raw earlier.
                return result.replace("[POLICTTABTAGDATA]", ApiUtils.sanitizeHtml(paymentTabData));
            } catch (Exception e) {
                e.printStackTrace();
                return result;
            }
        }



        @JavascriptInterface
        public void genericPolicyDetailsSearch_Download(String searchFilter,String searchName,String searchPolicyNo,String searchMobile,String policyTool){
            try{
                StringBuilder policyTableBuilder = new StringBuilder();
                Map<String, String> mobileMap = new HashMap<>();  // Default empty map
                Map<String, String[]> bankMap = new HashMap<>();  // Default empty map

                if(!checkStoragePermission()){
                AlertDialog.Builder builder = new AlertDialog.Builder(UserAdminHomeNew.this);
                builder.setTitle("Information");
                builder.setMessage("You need to allow access file permission. ");
                builder.setPositiveButton("Okey", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                // The page calls the bridge on a thread of its own; a dialog is built on the UI thread.
                runOnUiThread(() -> {
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                });
                    return;
                }
                List<Policy> policiesList = new ArrayList<>();
                // a failure while reading the policies produces no report
                try {
                SQLiteDatabase db;
                    db = new PolicyDatabase(getApplicationContext()).getReadableDatabase();
                    String whereStr="";
                    boolean searchByLess30Days=false,searchByLess15Days=false,searchByLess10Days=false,searchByLess5Days=false;
                    List<String> queryArgs = new ArrayList<>();
                    Cursor policyCursor = null;
                    try {
                    if (policyTool.equals("lifePolicytool")){
                        whereStr = "where policyType='Life Policy' ";
                    } else  if (policyTool.equals("licPolicytool")){
                        whereStr = "where policyCompany in ('LIC','Life Insurance Corporation.') ";
                    } else  if (policyTool.equals("hdfcPolicytool")){
                        whereStr = "where policyCompany='HDFC' ";
                    } else  if (policyTool.equals("otherPolicytool")){
                        whereStr = "where policyCompany not in ('LIC','Life Insurance Corporation.','Oriental Insurance','Health Insurance','HDFC','TATA AIG','ICICI LOMBARD') ";
                    } else  if (policyTool.equals("healthPolicytool")){
                        whereStr = "where policyType='Health Policy' ";
                    } else  if (policyTool.equals("orientalInsurancetool")){
                        whereStr = "where policyCompany='Oriental Insurance' ";
                    } else  if (policyTool.equals("tataAigPolicytool")){
                        whereStr = "where policyCompany='TATA AIG' ";
                    } else  if (policyTool.equals("vehiclePolicytool")){
                        whereStr = "where policyType='Vehicle Policy' ";
                    } else  if (policyTool.equals("healthInsurancePolicytool")){
                        whereStr = "where policyCompany='Health Insurance' ";
                    } else  if (policyTool.equals("iciciPolicytool")){
                        whereStr = "where policyCompany='ICICI LOMBARD' ";
                    }
                if(searchFilter!=null)
                    try{
                        if(!searchFilter.isEmpty()){
                            searchByLess30Days = searchFilter.contains("searchByLess30Days");
                            searchByLess15Days = searchFilter.contains("searchByLess15Days");
                            searchByLess10Days = searchFilter.contains("searchByLess10Days");
                            searchByLess5Days = searchFilter.contains("searchByLess5Days");
                            if (searchFilter.contains("searchByName")){
                                if(whereStr.contains("where")){
                                    whereStr += " and ( policyHolderName like ? or policyHolderName like ? )";
                                }else{
                                    whereStr += " where ( policyHolderName like ? or policyHolderName like ? )";
                                }
                                queryArgs.add("%"+searchName);
                                queryArgs.add(searchName+"%");
                            }
                            if (searchFilter.contains("searchByPolicy")){
                                if(whereStr.contains("where")){
                                    whereStr += " and ( policyNo like ? or policyNo like ? ) ";
                                }else{
                                    whereStr += " where ( policyNo like ? or policyNo like ? ) ";
                                }
                                queryArgs.add("%"+searchPolicyNo);
                                queryArgs.add(searchPolicyNo+"%");
                            }
                            if (searchFilter.contains("searchByMobile")){
                                String[] mobilePolicyNos = new PolicyDatabase(getApplicationContext()).getPolicyNosByMobile(searchMobile).split(",", -1);
                                StringBuilder policyNos = new StringBuilder();
                                for (String mobilePolicyNo : mobilePolicyNos) {
                                    policyNos.append(policyNos.length() > 0 ? ",?" : "?");
                                    queryArgs.add(mobilePolicyNo);
                                }
                                if(whereStr.contains("where")){
                                    whereStr += " and policyNo in ("+policyNos+") ";
                                }else{
                                    whereStr += " where policyNo in ("+policyNos+")   ";
                                }
                            }
                        }
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                String sortByDoDQuery = "SELECT * FROM  user_policy "+whereStr+" GROUP BY policyNo  ORDER BY policy_id DESC ";
                    policyCursor = db.rawQuery(sortByDoDQuery, queryArgs.toArray(new String[0]));
                } catch (Exception e) {
                    db.execSQL("CREATE TABLE IF NOT EXISTS  user_policy " +
                            " ( " +
                            "policy_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                            " policyCompany TEXT, " +
                            " policyNo TEXT, " +
                            " policyHolderName TEXT, " +
                            " doc datetime DEFAULT CURRENT_TIMESTAMP, " +
                            " policyTerm INTEGER, " +
                            " policyPlan TEXT, " +
                            " policyMode TEXT, " +
                            " policyPremium INTEGER, " +
                            " policyPremiumWithoutTax INTEGER, " +
                            " tax INTEGER, " +
                            " policyPaymentMonth datetime DEFAULT CURRENT_TIMESTAMP, " +
                            " paymentStatus TEXT, " +
                            " due INTEGER, " +
                            " server_policy_id INTEGER, " +
                            " extra1 TEXT, " +
                            " extra2 TEXT, " +
                            " insert_time datetime DEFAULT CURRENT_TIMESTAMP, " +
                            " is_visible INTEGER " +
                            ", pdfSheetDateTime datetime DEFAULT CURRENT_TIMESTAMP " +
                            ", extra3 TEXT, " +
                            " extra4 TEXT " +
                            ", payingTerm TEXT " +
                            ", policyType TEXT " +
                            ", vehicleName TEXT " +
                            ", additional1 TEXT " +
                            ", additional2 TEXT " +
                            ", additional3 TEXT " +
                            ", additional4 TEXT " +
                            " )");
                    e.printStackTrace();
                }


                if (policyCursor != null && policyCursor.getCount() > 0 && policyCursor.moveToFirst()) {
                    do {
                        String daysRemaining = ApiUtils.getDaysRemaining(policyCursor.getString(policyCursor.getColumnIndex("doc")), "dd/MM/yyyy", policyCursor.getString(policyCursor.getColumnIndex("policyMode")), "dd/MM/yyyy", 30, 1);
                        if(daysRemaining.contains("Days")){
                            //finds days in format '20 Days'
                            try{
                                int daysRemainingNo = Integer.parseInt(daysRemaining.trim().split(" ")[0]);
                                // skip policies beyond the selected day limit
                                if(searchByLess30Days){
                                    if(daysRemainingNo<=30){

                                    }else{
                                        continue;
                                    }
                                }else if(searchByLess15Days){
                                    if(daysRemainingNo<=15){

                                    }else{
                                        continue;
                                    }
                                }else if(searchByLess10Days){
                                    if(daysRemainingNo<=10){

                                    }else{
                                        continue;
                                    }
                                }else if(searchByLess5Days){
                                    if(daysRemainingNo<=5){

                                    }else{
                                        continue;
                                    }
                                }
                            }catch(Exception ex){
                                ex.printStackTrace();
                            }
                        }else{
                            if(searchByLess30Days||searchByLess15Days||searchByLess10Days||searchByLess5Days){
                                continue;
                            }else{

                            }
                        }
                        Policy pi = new Policy();
                        policyTableBuilder.append(policyCursor.getString(policyCursor.getColumnIndex("policyNo"))).append(",");
                        pi.setPlan(policyCursor.getString(policyCursor.getColumnIndex("policyNo")));
                        pi.setHolderName(policyCursor.getString(policyCursor.getColumnIndex("policyHolderName")));
                        pi.setCompany(policyCursor.getString(policyCursor.getColumnIndex("policyCompany")));
                        pi.setTerm(policyCursor.getString(policyCursor.getColumnIndex("doc")));

                        pi.setRemarks(policyCursor.getString(policyCursor.getColumnIndex("policyTerm")));


                        pi.setPolicyDate(policyCursor.getString(policyCursor.getColumnIndex("policyPlan")));
                        pi.setNextPaymentDate(policyCursor.getString(policyCursor.getColumnIndex("policyMode")));

                        String maturityDate = pi.getStartDate().split("/")[0] + "/" + pi.getStartDate().split("/")[1] + "/" + (Integer.parseInt(pi.getStartDate().split("/")[2]) + Integer.parseInt(pi.getTerm()));
                        pi.setMode(maturityDate);

                        pi.setPolicyStatus(policyCursor.getString(policyCursor.getColumnIndex("policyPaymentMonth")));
                        pi.setPolicyNotes(policyCursor.getString(policyCursor.getColumnIndex("paymentStatus")));
                        pi.setAgentName(policyCursor.getString(policyCursor.getColumnIndex("extra2")));


                        pi.setMaturityDate(policyCursor.getString(policyCursor.getColumnIndex("vehicleName")));
                        pi.setRemainingDays(policyCursor.getString(policyCursor.getColumnIndex("additional1")));


                        pi.setPolicyNumber(ApiUtils.getDueDateFormatted(policyCursor.getString(policyCursor.getColumnIndex("doc")), "dd/MM/yyyy", policyCursor.getString(policyCursor.getColumnIndex("policyMode")), "dd/MM/yyyy", 30, 1));
                        pi.setStartDate(daysRemaining);


                        policiesList.add(pi);
                    } while (policyCursor.moveToNext());
                }
                    db.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Generic_ALERT(REPORT_ROW_UNREADABLE, 1);
                    return;
                }

                String columnsArray[] = {"Policy Number", "Policy Holder Name", "Policy Company", "(DOC) Start Date", "Term", "Mode", "Maturity Date", "Previous Date", "Previous Policy Status", "Next Payment Date", "Remaining Days"};
                    if(searchFilter!=null && searchFilter.length()>0){
                        List<String> columnsList = new ArrayList<>();
                        if(searchFilter.contains("PolicyNumber")){
                            columnsList.add("Policy Number");
                        }if(searchFilter.contains("PolicyHolderName")){
                            columnsList.add("Policy Holder Name");
                        }if(searchFilter.contains("PolicyCompany")){
                            columnsList.add("Policy Company");
                        }
                        if(searchFilter.contains("DOCStartDate")){
                            columnsList.add("(DOC) Start Date");
                        }if(searchFilter.contains("PolicyTerm")){
                            columnsList.add("Term");
                        }if(searchFilter.contains("PolicyPlan")){
                            columnsList.add("Plan");
                        }  if(searchFilter.contains("PolicyMode")){
                            columnsList.add("Mode");
                        }   if(searchFilter.contains("MaturityDate")){
                            columnsList.add("Maturity Date");
                        }   if(searchFilter.contains("PreviousDate")){
                            columnsList.add("Previous Date");
                        }  if(searchFilter.contains("PreviousPolicyStatus")){
                            columnsList.add("Previous Policy Status");
                        }  if(searchFilter.contains("NextPaymentDate")){
                            columnsList.add("Next Payment Date");
                        }  if(searchFilter.contains("RemainingDays")){
                            columnsList.add("Remaining Days");
                        } if(searchFilter.contains("ExtMobileNo")){
                            columnsList.add("Mobile No");
                        } if(searchFilter.contains("ExtRemarks")){
                            columnsList.add("Remarks");
                        } if(searchFilter.contains("ExtBranchName")){
                            columnsList.add("Branch Name");
                        } if(searchFilter.contains("ExtAddress")){
                            columnsList.add("Address");
                        } if(searchFilter.contains("PolicyRefNumber")){
                            columnsList.add("Policy Ref. No");
                        } if(searchFilter.contains("VehicleName")){
                            columnsList.add("Vehicle Name");
                        } if(searchFilter.contains("ExtMobileNo")){
                            String policyNos = "-1";
                            if(policyTableBuilder.length()>0){
                                policyNos = policyTableBuilder.substring(0, policyTableBuilder.length()-1);
                            }
                            mobileMap = new PolicyDatabase(getApplicationContext()).getShareMobileMap(policyNos);
                        } if(searchFilter.contains("ExtBranchName")||searchFilter.contains("ExtAddress")){
                            String policyNos = "-1";
                            if(policyTableBuilder.length()>0){
                                policyNos = policyTableBuilder.substring(0, policyTableBuilder.length()-1);
                            }
                            bankMap = new PolicyDatabase(getApplicationContext()).getAdditionalDetailsMap(policyNos);
                        } columnsArray= columnsList.toArray(new String[0]);
                    }

                String policyType = "Policy Report";

                String userName = AppState.reportCreator;
                Drawable drawableProfile = getResources().getDrawable(R.drawable.final_app_logo);
                Bitmap profilePicBitmap = ((BitmapDrawable)drawableProfile).getBitmap();
                ByteArrayOutputStream profileByteStream = new ByteArrayOutputStream();
                profilePicBitmap.compress(Bitmap.CompressFormat.JPEG, 100, profileByteStream);
                byte[]profilePic = profileByteStream.toByteArray();

                    File pdfFile = PolicyReportWithDetailsPdf.writePdf("mypolicyreminder.pdf", policiesList, columnsArray, profilePic, userName, policyType,mobileMap,bankMap);
                    openFile(pdfFile);

            }catch(Exception ex){
                ex.printStackTrace();
            }
        }

        @JavascriptInterface
        public String getMyNotificationData(int previouse_pagination_limit){
            String html_page="";
            try {
                html_page = ApiUtils.readAssetBase64(getApplicationContext(), "assest/myNotification.tmt");
                int pagination=5;
                if(previouse_pagination_limit==0){
                    html_page= html_page.replace("[PREVIOUSTAGFORDISPLAYORNOT]","none");
                    html_page= html_page.replace("[PREVIOUSTAGFORDISPLAYORNOT_LIMIT]",""+0);
                }else{
                    html_page= html_page.replace("[PREVIOUSTAGFORDISPLAYORNOT]","block");
                    html_page= html_page.replace("[PREVIOUSTAGFORDISPLAYORNOT_LIMIT]",""+(previouse_pagination_limit-5));
                }
                SQLiteDatabase db = new PolicyDatabase(getApplicationContext()).getReadableDatabase();
                Cursor temp_cursor = null;
                try {
                    temp_cursor = db.rawQuery("SELECT * FROM  fcm_notification ORDER BY notification_id  DESC LIMIT "+previouse_pagination_limit+" ,"+pagination, null);
                } catch (Exception e) {
                    db.execSQL("CREATE TABLE IF NOT EXISTS  fcm_notification " +
                            " ( " +
                            "notification_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                            " title TEXT, " +
                            " message TEXT, " +
                            " registered_time TEXT, " +
                            " is_view INTEGER " +
                            " )");
                    e.printStackTrace();
                }
                StringBuilder tableDataBuilder=new StringBuilder();
                int row_no=previouse_pagination_limit;
                if(temp_cursor!=null){
                    if (temp_cursor != null && temp_cursor.getCount() > 0 && temp_cursor.moveToFirst()) {
                        do {
                            tableDataBuilder.append("<tr>");
                            tableDataBuilder.append("<td>"+(++row_no)+"</td>");
                            tableDataBuilder.append("<td>"+temp_cursor.getString(temp_cursor.getColumnIndex("message"))+"</td>");

                            tableDataBuilder.append("<td>"+temp_cursor.getString(temp_cursor.getColumnIndex("registered_time"))+"</td>");
                            tableDataBuilder.append("</tr>");
                        } while (temp_cursor.moveToNext());
                    }else{
                        tableDataBuilder.append("<tr>") .append("  <td colspan=\"3\" > <center>No Pending Notification !</center></td> ").append("</tr> ");
                    }
                    temp_cursor.close();
                    if((row_no-previouse_pagination_limit) == pagination){
                        //has more data
                        html_page= html_page.replace("[NEXTTAGFORDISPLAYORNOT]","block");
                        html_page= html_page.replace("[NEXTTAGFORDISPLAYORNOT_LIMIT]",""+row_no);
                    }else{
                        html_page= html_page.replace("[NEXTTAGFORDISPLAYORNOT]","none");
                        html_page= html_page.replace("[NEXTTAGFORDISPLAYORNOT_LIMIT]",""+pagination);

                    }
                }else{
                    tableDataBuilder.append("<tr>") .append("  <td colspan=\"3\" > <center>No Pending Notification !</center></td> ").append("</tr> ");
                }
                html_page = html_page.replace("[TABLETAGFORNOTIIFCATIONDATA]", tableDataBuilder.toString());
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
                html_page = "";
            }
            return html_page;
        }


		/*
		 * Serves the HTML screens of an activity that hosts a WebView. An inner bridge exposes methods
		 * that page JavaScript calls, and each builder reads an HTML template from the app assets, fills
		 * its square-bracket placeholders from the local SQLite policy database, and returns the finished
		 * markup as a string for the page to insert. The profile, report and due-list builders each open
		 * their own database handle, query it, close their cursors and close the database before
		 * returning. Uploading a due-list PDF depends on a file URI kept in a static field, which must be
		 * set before insert_LIC_dueList runs and is cleared afterwards. The other bridge methods return a
		 * stored sync log, probe name resolution and show a native help dialog.
		 */
		/*
		 * Hosts the page. Its application context is what every bridge method passes to the database
		 * helper and the asset readers, and the activity itself is the context for file resolution and the
		 * dialog builder.
		 */
		// ─────────────────────────────────────────────────────────────────────────
		// INNER CLASS: JavaScript Bridge
		// All @JavascriptInterface methods called from HTML/JS in the page
		// ─────────────────────────────────────────────────────────────────────────
            // ── getMyProfileData ─────────────────────────────────────────────
            /**
             * Loads the profile HTML asset and populates it with the user's
             * profile information (name, mobile, email, device, role, etc.)
             */
            @JavascriptInterface
            public String getMyProfileData() {
                // Starts empty so that a failure while reading the template makes the method
                // return an empty string rather than null.
                String profileHtml = "";
                try {
                    // Placeholders below are replaced as literal substrings in this template text.
                    // Any placeholder that no step reaches stays in the returned markup unchanged.
                    profileHtml = com.nortanor.www.util.ApiUtils.readAssetBase64(getApplicationContext(), "assest/myprofiledata.tmt");
                    PolicyDatabase db = new PolicyDatabase(getApplicationContext());
                    SQLiteDatabase sqLiteDatabase = db.getReadableDatabase();
                    // Only the first profile row is used. When the table has no rows, the name,
                    // mobile and email placeholders are left in the markup.
                    Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM profile ", null);
                    if (cursor != null) {
                        if (cursor.getCount() > 0) {
                            cursor.moveToFirst();
                            profileHtml = profileHtml.replace("[NAMETAG]", cursor.getString(cursor.getColumnIndex("fullname")));
                            profileHtml = profileHtml.replace("[MOBILENOTAG]", cursor.getString(cursor.getColumnIndex("mobile")));
                            profileHtml = profileHtml.replace("[EMAILIDTAG]", cursor.getString(cursor.getColumnIndex("email")));

                        }
                        cursor.close();
                    }

                    // The role section has its own try. A failure here, such as the role_manage
                    // table not existing yet, then falls back to defaults instead of discarding
                    // the profile fields already filled above.
                    try {
                        cursor = sqLiteDatabase.rawQuery("SELECT * FROM role_manage ", null);
                        if (cursor != null) {
                            if (cursor.getCount() > 0) {
                                cursor.moveToFirst();
                                profileHtml = profileHtml.replace("[DEVICENAMETAG]", cursor.getString(cursor.getColumnIndex("model")));
                                profileHtml = profileHtml.replace("[ACCOUNTTYPETAG]", cursor.getString(cursor.getColumnIndex("role")));
                                profileHtml = profileHtml.replace("[REGISTEREDTIMETAG]", cursor.getString(cursor.getColumnIndex("registered_time")));

                                // The switch offer is always the opposite portal. A stored role
                                // equal to "Account for Customer portal" (ignoring case) fills
                                // both placeholders with "Account for Agent portal". Any other
                                // role value, including the agent one, fills them with the
                                // customer text.
                                if (cursor.getString(cursor.getColumnIndex("role")).equalsIgnoreCase("Account for Customer portal")) {
                                    profileHtml = profileHtml.replace("[SWITCHACCOUNTFORMESSAGE]", "Account for Agent portal");
                                    profileHtml = profileHtml.replace("[USERCURRENTASSIGNAPPROLE]", "Account for Agent portal");
                                } else {
                                    profileHtml = profileHtml.replace("[SWITCHACCOUNTFORMESSAGE]", "Account for Customer portal");
                                    profileHtml = profileHtml.replace("[USERCURRENTASSIGNAPPROLE]", "Account for Customer portal");
                                }
                                String dataBaseUserImg = cursor.getString(cursor.getColumnIndex("profile_image"));
                                // A value of two characters or fewer counts as no image. A longer
                                // value is embedded as a Base64 JPEG data URI; otherwise the
                                // bundled default image path is used.
                                if (dataBaseUserImg != null && dataBaseUserImg.length() > 2) {
                                    profileHtml = profileHtml.replace("[USERPROFILEIMAGEPATH]", "data:image/jpeg;base64," + dataBaseUserImg);
                                } else {
                                    profileHtml = profileHtml.replace("[USERPROFILEIMAGEPATH]", "./assest/image/profile_default_image.png");
                                }
                            }
                            cursor.close();
                        }

                    } catch (Exception e2) {
                        // The fallback fills every role placeholder with neutral values and
                        // presents the user as a customer account.
                        profileHtml = profileHtml.replace("[DEVICENAMETAG]", "--");
                        profileHtml = profileHtml.replace("[ACCOUNTTYPETAG]", "--");
                        profileHtml = profileHtml.replace("[REGISTEREDTIMETAG]", "--");
                        profileHtml = profileHtml.replace("[USERPROFILEIMAGEPATH]", "./assest/image/profile_default_image.png");
                        profileHtml = profileHtml.replace("[SWITCHACCOUNTFORMESSAGE]", "Account for Customer portal");
                        profileHtml = profileHtml.replace("[USERCURRENTASSIGNAPPROLE]", "Account for Customer portal");
                        // Creates role_manage if it is absent and seeds one customer row with the
                        // device model and the current time, so the next call can find a role.
                        // Errors here are swallowed so that the fallback markup is still returned.
                        try {
                            sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS  role_manage  ( role_manage_id INTEGER,  role TEXT,  model TEXT,  registered_time TEXT,  profile_image TEXT  )");
                            String date = com.nortanor.www.util.ApiUtils.currentTimestamp();
                            String deviceName = "android";
                            try {
                                // Build.MODEL replaces the "android" default. The empty catch
                                // keeps that default if reading the model throws.
                                deviceName = android.os.Build.MODEL;
                            } catch (Exception e3) {
                            }
                            ContentValues values = new ContentValues();
                            values.put("role_manage_id", 1);
                            values.put("role", "Account for Customer portal");
                            values.put("model", deviceName);
                            values.put("registered_time", date);
                            sqLiteDatabase.insert("role_manage", null, values);
                        } catch (Exception e3) {
                        }
                    }
                    // The server base URL is substituted after both sections, but only when no
                    // exception has escaped to the outer catch.
                    profileHtml = profileHtml.replace("[APISERVERCOMPLETEURL]", com.nortanor.www.util.ServerConfig.baseUrl);
                    sqLiteDatabase.close();

                } catch (Exception e5) {
                    // Any outer failure returns the template with whatever replacements were
                    // already made. If the asset read itself failed, it returns an empty string.
                    e5.printStackTrace();
                }

                return profileHtml;
            }

            // ── getMyReportData ──────────────────────────────────────────────
            /**
             * Loads the reports HTML asset and injects a pie chart of the
             * policy plan distribution.
             */
            @JavascriptInterface
            public String getMyReportData() {
                String html;
                try {
                    // Unlike the profile builder, a template read failure returns an empty string
                    // at once, because nothing else can be rendered.
                    html = com.nortanor.www.util.ApiUtils.readAssetText(getApplicationContext(), "assest/myReportData.tmt");
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }
                try {
                    PolicyDatabase db = new PolicyDatabase(getApplicationContext());
                    SQLiteDatabase sqLiteDatabase = db.getReadableDatabase();
                    Cursor cursor = null;
                    // Counts distinct policy numbers per non-empty plan and keeps the ten largest
                    // plans, largest first. policyCompany comes from whichever row SQLite picks
                    // within each group.
                    String query = "SELECT COUNT( distinct policyNo ) AS total ,policyPlan , policyCompany  FROM user_policy  WHERE policyPlan <> '' GROUP BY policyPlan ORDER BY total DESC LIMIT 10 ";
                    try {
                        cursor = sqLiteDatabase.rawQuery(query, null);
                    } catch (Exception e2) {
                        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS  user_feedback  ( feedback_id INTEGER PRIMARY KEY AUTOINCREMENT,  message TEXT,  registered_time TEXT,  is_view INTEGER  )");
                        e2.printStackTrace();
                    }
                    // If the query threw, cursor is still null. The chart placeholder is then
                    // replaced with an empty string.
                    StringBuilder data = new StringBuilder();
                    // counter identifies the first and largest plan, which alone is emitted as a
                    // sliced, selected slice.
                    int counter = 0;
                    if (cursor != null) {
                        if (cursor.getCount() > 0) {
                            if (cursor.moveToFirst()) {
                                do {
                                    counter++;
                                    String planName = cursor.getString(cursor.getColumnIndex("policyPlan"));
                                    String company = cursor.getString(cursor.getColumnIndex("policyCompany"));
                                    // A missing company and the literal text "null" are shown
                                    // under the same short label. So is the full company name that
                                    // due-list imports store.
                                    if (company == null || company.equalsIgnoreCase("null")) {
                                        company = "LIC";
                                    }
                                    if (company.equalsIgnoreCase("Life Insurance Corporation.")) {
                                        company = "LIC";
                                    }
                                    // A plan name that already contains "plan", "Plan" or "PLAN"
                                    // only gets the company prefix. For example, "Gold Plan"
                                    // becomes company + " Gold Plan", while "Gold" becomes company
                                    // + " Plan Gold".
                                    if (planName != null && (planName.contains("plan") || planName.contains("Plan") || planName.contains("PLAN"))) {
                                        planName = company + " " + planName;
                                    } else {
                                        planName = company + " Plan " + planName;
                                    }
                                    // Each slice is written as an object literal with a name and a
                                    // y count, followed by a comma, to be spliced into the chart
                                    // data in the template.
                                    if (counter == 1) {
                                        data.append("{");
                                        data.append("name: '" + planName + "',");
                                        data.append("y: " + cursor.getInt(cursor.getColumnIndex("total")) + ",");
                                        data.append("sliced: true,");
                                        data.append("selected: true");
                                        data.append("},");
                                    } else {
                                        data.append("{");
                                        data.append("name: '" + planName + "',");
                                        data.append("y: " + cursor.getInt(cursor.getColumnIndex("total")) + ",");
                                        data.append("},");
                                    }

                                } while (cursor.moveToNext());

                            }
                        }
                        // Drops the comma after the last slice. With no rows the builder is empty,
                        // and the placeholder becomes an empty string.
                        if (data.length() > 0) {
                            data.setLength(data.length() - 1);
                        }
                        cursor.close();
                    }
                    html = html.replace("[PIECHARTTAGFORUSERRECORDSDISPLAY]", data.toString());
                    sqLiteDatabase.close();
                } catch (Exception e2) {
                }

                // An exception after the template was read is ignored. The template is then
                // returned with the substitutions made so far, possibly with the chart placeholder
                // still present.
                return html;
            }

            // ── getNotification_Message ──────────────────────────────────────
            /**
             * Returns the notification message stored in the local database.
             */
            @JavascriptInterface
            public String getNotification_Message() {
                String notification = "";
                try {
                    PolicyDatabase db = new PolicyDatabase(getApplicationContext());
                    // getNotificationSummary supplies the text. Any exception, including one while opening the
                    // database, leaves the empty string.
                    notification = db.getNotificationSummary();
                } catch (Exception e) {
                }

                return notification;
            }

            // ── insertLICDueListFile ─────────────────────────────────────────
            /**
             * Loads the LIC due-list paginated records HTML asset and renders a table
             * with the due list sheet times and record counts.
             */
            @JavascriptInterface
            public String insertLICDueListFile(int queryLimit) {
                // queryLimit is the row offset of a page of five sheet groups, not a row count. It
                // is echoed into the page as the current offset.
                String html = "";
                try {
                    html = com.nortanor.www.util.ApiUtils.readAssetBase64(getApplicationContext(), "assest/insertLICDueListFile.tmt");
                    html = html.replace("[CURRENTPAGEQUERYLIMIT]", (queryLimit) + "");
                    int limit = queryLimit;
                    int PreviousqueryLimit;
                    // Offset 0 is the first page, so Previous is hidden and its offset stays 0.
                    // Any other offset shows Previous with the offset five lower; for example, 10
                    // gives 5.
                    if (queryLimit == 0) {
                        PreviousqueryLimit = queryLimit;
                        html = html.replace("[PREVIOUSTAGFORDISPLAYORNOT]", "none");
                    } else {
                        PreviousqueryLimit = queryLimit - 5;
                        html = html.replace("[PREVIOUSTAGFORDISPLAYORNOT]", "block");
                    }
                    html = html.replace("[PREVIOUSTAGFORDISPLAYORNOT_LIMIT]", PreviousqueryLimit + "");
                    html = html.replace("[CURRENTSTAGFORDISPLAYORNOT_LIMIT]", limit + "");
                    PolicyDatabase db = new PolicyDatabase(getApplicationContext());
                    SQLiteDatabase sqLiteDatabase = db.getReadableDatabase();
                    Cursor cursor = null;
                    // Groups one company's imported policies by the sheet time stamp they were
                    // imported with, newest first. It takes five groups starting at the offset, so
                    // each row is one uploaded file with its record count.
                    String readQuery = " SELECT pdfSheetDateTime , COUNT(pdfSheetDateTime) AS recordsCount " +
                            " FROM  user_policy where policyCompany='Life Insurance Corporation.' and pdfSheetDateTime not null GROUP BY pdfSheetDateTime ORDER BY pdfSheetDateTime DESC LIMIT " + limit + " ,5";
                    try {
                        cursor = sqLiteDatabase.rawQuery(readQuery, null);
                    } catch (Exception e1) {
                        // When the query throws, this creates user_policy if it is missing. cursor
                        // stays null, so the page shows the no-records row.
                        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS  user_policy  ( policy_id INTEGER PRIMARY KEY AUTOINCREMENT,  policyCompany TEXT,  policyNo TEXT,  policyHolderName TEXT,  doc datetime DEFAULT CURRENT_TIMESTAMP,  policyTerm INTEGER,  policyPlan TEXT,  policyMode TEXT,  policyPremium INTEGER,  policyPremiumWithoutTax INTEGER,  tax INTEGER,  policyPaymentMonth datetime DEFAULT CURRENT_TIMESTAMP,  paymentStatus TEXT,  due INTEGER,  server_policy_id INTEGER,  extra1 TEXT,  extra2 TEXT,  insert_time datetime DEFAULT CURRENT_TIMESTAMP,  is_visible INTEGER , pdfSheetDateTime datetime DEFAULT CURRENT_TIMESTAMP , extra3 TEXT,  extra4 TEXT , payingTerm TEXT , policyType TEXT , vehicleName TEXT , additional1 TEXT , additional2 TEXT , additional3 TEXT , additional4 TEXT  )");
                        e1.printStackTrace();
                    }
                    StringBuilder tableRows = new StringBuilder();

                    if (cursor != null) {
                        // i starts at the offset and is incremented before each row. This gives
                        // running numbers that continue across pages; for example, offset 10
                        // numbers its rows 11 to 15.
                        int i = limit;
                        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                            do {

                                ++i;
                                tableRows.append("<tr>");
                                tableRows.append("<td>" + i + "</td>");

                                String pdfSheetDateTime = cursor.getString(cursor.getColumnIndex("pdfSheetDateTime"));
                                // The raw sheet time is passed to the page's detail function as
                                // the group key. The visible text is that time reformatted by
                                // reformatDate with the given pattern.
                                tableRows.append("<td><a  class=\"policyLinkUrlClass\" onclick=\"sub1MyDueListPolicyDetails('" + pdfSheetDateTime + "');\" href=\"#\">" + com.nortanor.www.util.ApiUtils.reformatDate(pdfSheetDateTime, "yyyy-MM-dd hh:mm:ss") + "</a></td>");

                                String recordsCount = cursor.getString(cursor.getColumnIndex("recordsCount"));

                                tableRows.append("<td>" + recordsCount + "</td>");
                                // The delete icon passes both the sheet time and its record count
                                // to the page's delete handler.
                                String deleteButton = "<img class=\"myprofileclass\"  onclick=\"delete_subAllDueListDetails('" + pdfSheetDateTime + "'," + recordsCount + ")\"  " +
                                        "" +
                                        "" +
                                        " id=\"myprofileclassId\" src=\"./assest/image/delete_button_icon.png\" height=\"15px\" " +
                                        "" +
                                        "" +
                                        "" +
                                        "  width=\"15px\"  alt=\"delete\" />";
                                tableRows.append("<td class=\"remDaysClass\">" + deleteButton + "</td>");
                                tableRows.append("</tr>");


                            } while (cursor.moveToNext());

                        } else {
                            // Reached when the query ran but matched nothing. i then stays at the
                            // offset, so m is 0 and Next is hidden.
                            tableRows.append("<tr>  <td colspan=\"4\" > <center>No Records Found !</center></td> </tr> ");

                        }
                        // m is how many rows this page held. Exactly five means another page may
                        // exist, so Next is shown with i as its offset. For example, offset 10
                        // with five rows gives i = 15 and m = 5. With three rows, i = 13 and m =
                        // 3, so Next is hidden and its offset is set to 5.
                        int m = i - queryLimit;

                        cursor.close();
                        if (m == 5) {
                            html = html.replace("[NEXTTAGFORDISPLAYORNOT]", "block");
                            html = html.replace("[NEXTTAGFORDISPLAYORNOT_LIMIT]", i + "");
                        } else {
                            html = html.replace("[NEXTTAGFORDISPLAYORNOT]", "none");
                            html = html.replace("[NEXTTAGFORDISPLAYORNOT_LIMIT]", 5 + "");
                        }

                    } else {
                        tableRows.append("<tr>  <td colspan=\"4\" > <center>No Records Found !</center></td> </tr> ");
                    }
                    html = html.replace("[TABLETAGFORNOTIIFCATIONDATA]", tableRows.toString());
                    sqLiteDatabase.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // Any failure after the template was read returns an empty string rather than
                    // partial markup.
                    html = "";
                }

                return html;
            }

            // ── insert_LIC_dueList ───────────────────────────────────────────
            /**
             * Called from HTML after an LIC PDF file has been selected. Hands the
             * selected PDF to the uploader and returns a message for the user.
             */
            @JavascriptInterface
            public String insert_LIC_dueList(String date) {
                // This default message is returned when no file URI or date is available, or when
                // an exception occurs.
                String insertFilemsg = "Something went wrong, Please try again !";
                try {
                    System.out.println("dueListDate : " + date);


                    // Returning here skips the reset at the end. The chosen URI therefore survives
                    // until permission is granted and the call is retried.
                    if (!checkStoragePermission()) {
                        return "You need to allow access file permission.";

                    }

                    System.out.println("userSelectedFileObjectUri : " + selectedFileUri);
                    if (selectedFileUri != null && date != null) {
                        // Appends the time part of the current timestamp, its second
                        // space-separated token, to the picked date. The result is a full
                        // date-time that labels and groups the uploaded records. This relies on
                        // currentTimestamp containing a space.
                        date = date + " " + com.nortanor.www.util.ApiUtils.currentTimestamp().split(" ")[1];

                        // Resolves the content URI to a File through the activity. The type check
                        // then inspects that file with isPdf rather than trusting the URI.
                        File pdfFile = com.nortanor.www.util.FileResolver.resolveFile(UserAdminHomeNew.this, selectedFileUri);
                        System.out.println(" File...:::: uti - " + pdfFile.getPath() + " file -" + pdfFile + " : " + pdfFile.exists());
                        if (com.nortanor.www.util.ApiUtils.isPdf(pdfFile)) {
                            String filePath = pdfFile.getAbsolutePath();
                            String localIpaAdd = com.nortanor.www.util.ApiUtils.getLocalIpAddress();
                            PolicyUploader obj = new PolicyUploader();
                            // The count returned here drives the message below: 0 reports content
                            // not recognised as a due list, -1 reports a connection or server
                            // failure, and any other value is shown as the number of records
                            // added.
                            int insertFileRecordCount = obj.uploadPdf(filePath, date, localIpaAdd, getApplicationContext());
                            try {
                                // The resolved file is removed after the upload. A failed delete
                                // is only logged and does not change the message.
                                pdfFile.delete();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                            if (insertFileRecordCount == 0) {
                                insertFilemsg = "Invalid file data , Please choose the correct LIC due list file.";
                            } else if (insertFileRecordCount == -1) {
                                insertFilemsg = "Insert Failed: Connection lost or the server is busy. Please try again later.";
                            } else {
                                insertFilemsg = "Your file has been successfully inserted, " + insertFileRecordCount + " records have been added.";
                            }

                        } else {
                            insertFilemsg = "Invalid file format ! Allowe only PDF file.";
                        }
                        try {
                            pdfFile.delete();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }
                } catch (Exception exp) {
                    exp.printStackTrace();

                }
                // Clears the shared URI, so a later call cannot upload the same file without a new
                // selection.
                selectedFileUri = null;
                return insertFilemsg;
            }

            // ── isInternetAvailable ──────────────────────────────────────────
            /**
             * Returns true if the device can resolve a host name, indicating a working
             * internet connection.
             */
            @JavascriptInterface
            public boolean isInternetAvailable() {
                try {
                    System.out.println("::::::::::::::::::::: isInternetAvailable :::::::::::::::::::::::::::");
                    // Resolving a fixed public host name stands in for a connectivity test. Any
                    // lookup exception, such as having no network or an unknown host, makes the
                    // method return false.
                    InetAddress ipAddr = InetAddress.getByName("www.google.com");

                    if (ipAddr.equals("")) {
                        return false;
                    } else {
                        return true;
                    }

                } catch (Exception e) {
                    return false;
                }

            }

            // ── link_agent_steps_alert ───────────────────────────────────────
            /**
             * Shows a native Android help dialog that explains the agent-link steps.
             */
            @JavascriptInterface
            public void link_agent_steps_alert() {
                try {
                    // The text is built as simple HTML, with bold step labels and double line
                    // breaks, so the dialog can render it styled.
                    String title = "<b>Step 1 : </b>Your agent first download the My Policy Reminder app, If not installed. ";
                    title = title + "<br/><br/>";
                    title = title + "<b>Step 2 : </b>Add mobile number to all your policy by your agent. ";
                    title = title + "<br/><br/>";
                    title = title + "<b>Step 3 : </b>Re login my policy reminder app !";
                    title = title + "<br/><br/>";
                    title = title + "<b>Step 4 : </b>All your policies will be automatically synced with your agent updates.";
                    title = title + "<br/><br/>";
                    title = title + "<b>Step 5 : </b>Automatic agent profile will appear in the agent link tab.";
                    title = title + "<br/><br/>";

                    AlertDialog.Builder builder = new AlertDialog.Builder(UserAdminHomeNew.this);

                    builder.setTitle("Agent Link Steps !");
                    builder.setIcon(R.drawable.information_generic_success_icon);

                    try {
                        // Uses Html.fromHtml with FROM_HTML_MODE_LEGACY from Android N (API 24),
                        // and the single-argument form on older versions, where the two-argument
                        // overload does not exist.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                            builder.setMessage(Html.fromHtml(title, Html.FROM_HTML_MODE_LEGACY));
                        } else {

                            builder.setMessage(Html.fromHtml(title));
                        }
                    } catch (Exception e) {
                        // If HTML rendering throws, the break and bold tags are stripped and the
                        // plain text is used, so the dialog still lists every step.
                        title = title.replace("<br/>", "");
                        title = title.replace("<b>", "");
                        title = title.replace("</b>", "");
                        builder.setMessage(title);
                    }

                    builder.setPositiveButton("Okey", new AbortDialogListener(this));

                    AlertDialog dialog = builder.create();
                    dialog.show();

                } catch (Exception e) {
                    // Any failure while building or showing the dialog is only logged. Nothing is
                    // reported back to the page, since the method returns nothing.
                    e.printStackTrace();
                }
            }


		/*
		 * Renders a maturity report for a WebView. A JavaScript-callable method loads an HTML template
		 * asset, reads the user_policy table through PolicyDatabase, and fills the template's bracketed
		 * placeholders with a paged table of matching policies, paging controls, a chart title and chart
		 * data. Each policy's maturity year is the year part of its doc date plus its term. A row is kept
		 * when that year equals the requested year and, if a month is given, when the doc month matches.
		 * Counters filled during the same cursor pass feed the chart, so the table and the chart come from
		 * one read.
		 */
		/*
		 * Hosts the bridge. Because PolicyJsBridge is an inner class, its getApplicationContext() calls
		 * resolve to this activity.
		 */
        private String jsStringInAttributeUnicodeEscapingAllButSafeChars(String value) {
            String s = String.valueOf(value);
            StringBuilder out = new StringBuilder(s.length());
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                if (Character.isLetterOrDigit(c) || c == ' ' || c == '-' || c == '_' || c == '/' || c == '.') {
                    out.append(c);
                } else {
                    // Locale.ROOT keeps the hex digits ASCII whatever the device locale is. %04x
                    // pads each UTF-16 unit to four digits, so a surrogate pair comes out as two
                    // escapes.
                    out.append(String.format(Locale.ROOT, "\\u%04x", (int) c));
                }
            }
            return TextUtils.htmlEncode(out.toString());
        }

        /**
         * Called from page script with a row offset, a year and a month, and returns the finished
         * page HTML. currentTag serves as both the SQL offset and the first serial number, with
         * pages of 1000000 rows. Returns an empty string when the year does not parse or the
         * template or database steps throw.
         */
        @JavascriptInterface
        public String maturityPolicytool(int currentTag, String year_str , String month_str  ){

            try {

                // A null or empty year falls back to 2020. A non-numeric year makes parseInt
                // throw, and the method then returns an empty string. A null month is taken as
                // no month filter, like an empty one.
                if(year_str == null){
                    year_str = "2020";
                } else if(year_str.isEmpty()){
                    year_str = "2020";
                }
                if(month_str == null){
                    month_str = "";
                }
                int  year = Integer.parseInt(year_str);

                // Every later step is a plain String.replace on a bracketed token, so a token that
                // is absent from the template is simply left alone.
                String pageHTMLStr = ApiUtils.readAssetBase64(getApplicationContext(), "assest/maturityPolicytool.tmt");

                pageHTMLStr =  pageHTMLStr.replace("[CURRENTPAGEQUERYLIMIT]", String.valueOf(currentTag));

                // On the first page the previous link is hidden. Otherwise it points one page
                // back: offset 2000000 gives 1000000.
                if( currentTag == 0 ){
                    pageHTMLStr = pageHTMLStr.replace("[PREVIOUSTAGFORDISPLAYORNOT]", "none");
                    pageHTMLStr = pageHTMLStr.replace("[PREVIOUSTAGFORDISPLAYORNOT_LIMIT]", String.valueOf( 0 ));
                }else{
                    pageHTMLStr = pageHTMLStr.replace("[PREVIOUSTAGFORDISPLAYORNOT]", "block");
                    pageHTMLStr = pageHTMLStr.replace("[PREVIOUSTAGFORDISPLAYORNOT_LIMIT]", String.valueOf( (currentTag-1000000)  ));
                }
                // The current offset is written back so the page can repeat the same query.
                pageHTMLStr = pageHTMLStr.replace("[CURRENTSTAGFORDISPLAYORNOT_LIMIT]", String.valueOf( currentTag ));

                PolicyDatabase cPDB = new PolicyDatabase(getApplicationContext());
                SQLiteDatabase databaseObj = cPDB.getReadableDatabase();

                Cursor   policyCursor   = null;
                try{

                    // GROUP BY policyNo keeps one row per policy number, with the newest ids
                    // first. The offset is an int, so the concatenated SQL text is always a
                    // number.
                    policyCursor =   databaseObj.rawQuery(" SELECT * FROM  user_policy GROUP BY policyNo  ORDER BY policy_id DESC LIMIT " + currentTag + " ,1000000" , null);

                }catch(Exception e1){
                    // the table may not exist yet
                    databaseObj.execSQL("CREATE TABLE IF NOT EXISTS  user_policy  ( policy_id INTEGER PRIMARY KEY AUTOINCREMENT,  policyCompany TEXT,  policyNo TEXT,  policyHolderName TEXT,  doc datetime DEFAULT CURRENT_TIMESTAMP,  policyTerm INTEGER,  policyPlan TEXT,  policyMode TEXT,  policyPremium INTEGER,  policyPremiumWithoutTax INTEGER,  tax INTEGER,  policyPaymentMonth datetime DEFAULT CURRENT_TIMESTAMP,  paymentStatus TEXT,  due INTEGER,  server_policy_id INTEGER,  extra1 TEXT,  extra2 TEXT,  insert_time datetime DEFAULT CURRENT_TIMESTAMP,  is_visible INTEGER , pdfSheetDateTime datetime DEFAULT CURRENT_TIMESTAMP , extra3 TEXT,  extra4 TEXT , payingTerm TEXT , policyType TEXT , vehicleName TEXT , additional1 TEXT , additional2 TEXT , additional3 TEXT , additional4 TEXT  )");
                    // policyCursor stays null on this path. The page therefore shows the no-records
                    // row, and the next-page tokens are not replaced further down.
                    e1.printStackTrace();
                }

                StringBuilder htmlCode = new StringBuilder();
                // Starts at the offset and rises by one for each appended row. This gives serial
                // numbers that continue across pages, and it later tells whether this page was
                // full.
                int  code = currentTag;


                String monthNo = "";
                String policyNo = "";

                // Five counters cover maturity years year-2 to year+2 for the yearly chart. The
                // twelve month counters below serve the monthly chart.
                int yearMinus2_Counter = 0 ;
                int yearMinus1_Counter = 0 ;
                int yearMinus0_Counter = 0 ;
                int yearPlus1_Counter = 0 ;
                int yearPlus2_Counter = 0 ;
                int monthCounter_JANUARY = 0 ;
                int monthCounter_FEBRUARY = 0 ;
                int monthCounter_MARCH = 0 ;
                int monthCounter_APRIL = 0 ;
                int monthCounter_MAY = 0 ;
                int monthCounter_JUNE = 0 ;
                int monthCounter_JULY = 0 ;
                int monthCounter_AUGUST = 0 ;
                int monthCounter_SEPTEMBER = 0 ;
                int monthCounter_OCTOBER = 0 ;
                int monthCounter_NOVEMBER = 0 ;
                int monthCounter_DECEMBER = 0 ;

                if(policyCursor == null){
                    htmlCode.append("<tr>  <td colspan=\"5\" > <center>No Records Found !</center></td> </tr> ");
                } else if (policyCursor != null && policyCursor.getCount() > 0 && policyCursor.moveToFirst()) {

                    // Walks every row. The moveToNext check at the end of the body stops the loop
                    // after the last row.
                    for(;;){

                        try {

                            // doc is split on slashes, with index 1 read as the month and index 2
                            // as the year. A date in any other form leaves index 2 missing or
                            // unparseable, and the catch below skips the row.
                            String dateStr = policyCursor.getString(policyCursor.getColumnIndex("doc"));
                            String table_data[] = dateStr.split("/");

                            String terms = policyCursor.getString(policyCursor.getColumnIndex("policyTerm")) ;

                            String term = "";

                            // policyTerm is used only if it is non-null, non-empty, not the text
                            // null and not 0.
                            if(terms != null){
                                if(!terms.isEmpty() ){
                                    if(!terms.equalsIgnoreCase("") ){
                                        if(!terms.equalsIgnoreCase("null") ){
                                            if(!terms.equalsIgnoreCase("0") ){
                                                term = terms ;
                                            }
                                        }

                                    }
                                }
                            }

                            // Otherwise payingTerm is tried. A null value makes trim throw, and
                            // the term then defaults to 1.
                            if(term.isEmpty()){
                                try{
                                    term =   policyCursor.getString(policyCursor.getColumnIndex("payingTerm"));

                                    term = term.trim();
                                }catch(Exception e){
                                    term = "1" ;
                                    e.printStackTrace();
                                }
                            }
                            // maturity year = start year + term
                            dateStr = ( (   Integer.parseInt( table_data[2].trim() )  ) + Integer.parseInt(term.trim()) +  "" );
                            // Worked example: doc 15/04/2010 with term 20 gives 2030. Writing it
                            // back into the year part makes the displayed date 15/04/2030.
                            table_data[2] = dateStr;

                            dateStr = table_data[1];
                            monthNo = dateStr;

                            // The month filter applies only when month_str is non-empty and is
                            // neither the picker's prompt text nor 0. Otherwise every row maturing
                            // in the year is listed.
                            if(  !month_str.isEmpty() && !month_str.equalsIgnoreCase("Select Maturity Month..")  && !month_str.equalsIgnoreCase("0")){

                                if(  table_data[2].equalsIgnoreCase(year_str) ){
                                    // Matching against both forms lets a month_str of 4 accept a
                                    // stored month of 4 or 04.
                                    if ( monthNo.equalsIgnoreCase( month_str) ||  monthNo.equalsIgnoreCase("0"+month_str) ) {

                                        // Each row holds five cells: serial, details icon, policy
                                        // number link, holder name and maturity date. This matches
                                        // the colspan of 5 in the no-records row.
                                        code++;
                                        htmlCode.append("<tr>");
                                        htmlCode.append("<td>" + code + "</td>");

                                        String policy_id = policyCursor.getString(policyCursor.getColumnIndex("policy_id"));

                                        // Values placed in onclick handlers go through
                                        // jsStringInAttributeUnicodeEscapingAllButSafeChars, while visible cell text goes
                                        // through htmlText.
                                        htmlCode.append("<td><img class=\"myprofileclass\" onclick=\"modeDetails_genericPolicyData('" + jsStringInAttributeUnicodeEscapingAllButSafeChars(policy_id) + "')\" id=\"myprofileclassId\" src=\"./assest/image/view_more_details_button_icon.png\" height=\"15px\"   width=\"15px\"  alt=\"Update\" />  &nbsp;  </td>");


                                        policyNo = policyCursor.getString(policyCursor.getColumnIndex("policyNo"));
                                        htmlCode.append("<td><a  class=\"policyLinkUrlClass\" onclick=\"subMyAllPolicyDetailsSearch('" + jsStringInAttributeUnicodeEscapingAllButSafeChars(policyNo) + "');\" href=\"#\">" + htmlText(policyNo) + "</a></td>");
                                        htmlCode.append("<td>" + htmlText(policyCursor.getString(policyCursor.getColumnIndex("policyHolderName"))) + "</td>");
                                        htmlCode.append("<td>" + htmlText(table_data[0]+"/"+table_data[1]+"/"+table_data[2])  + "</td>");
                                        htmlCode.append("</tr>");

                                    }

                                }

                            }else{

                                // With no month filter, every row whose maturity year equals
                                // year_str is listed, using the same five cells.
                                if(  table_data[2].equalsIgnoreCase(year_str) ){

                                    code++;
                                    htmlCode.append("<tr>");
                                    htmlCode.append("<td>" + code + "</td>");

                                    String policy_id = policyCursor.getString(policyCursor.getColumnIndex("policy_id"));

                                    htmlCode.append("<td><img class=\"myprofileclass\" onclick=\"modeDetails_genericPolicyData('" + jsStringInAttributeUnicodeEscapingAllButSafeChars(policy_id) + "')\" id=\"myprofileclassId\" src=\"./assest/image/view_more_details_button_icon.png\" height=\"15px\"   width=\"15px\"  alt=\"Update\" />  &nbsp;  </td>");


                                    policyNo = policyCursor.getString(policyCursor.getColumnIndex("policyNo"));
                                    htmlCode.append("<td><a  class=\"policyLinkUrlClass\" onclick=\"subMyAllPolicyDetailsSearch('" + jsStringInAttributeUnicodeEscapingAllButSafeChars(policyNo) + "');\" href=\"#\">" + htmlText(policyNo) + "</a></td>");
                                    htmlCode.append("<td>" + htmlText(policyCursor.getString(policyCursor.getColumnIndex("policyHolderName"))) + "</td>");
                                    htmlCode.append("<td>" + htmlText(table_data[0]+"/"+table_data[1]+"/"+table_data[2])  + "</td>");
                                    htmlCode.append("</tr>");

                                }

                            }



                            // Chart counting is separate from the table. In month mode, every row
                            // maturing in the chosen year is counted under its own month, not just
                            // rows of the selected month, so the chart fills all twelve months.
                            if(  !month_str.isEmpty() && !month_str.equalsIgnoreCase("Select Maturity Month..")  && !month_str.equalsIgnoreCase("0")){

                                if(  table_data[2].equalsIgnoreCase(year_str) ){

                                    // A month outside 1 to 12 matches no counter. A non-numeric
                                    // month throws after the table row was already appended, so
                                    // that row is listed but not counted.
                                    int foo = Integer.parseInt(monthNo.trim() );

                                    if(foo == 1 ){
                                        monthCounter_JANUARY++;
                                    }else if(foo == 2 ){
                                        monthCounter_FEBRUARY++;
                                    }else if(foo == 3 ){
                                        monthCounter_MARCH++;
                                    }else if(foo == 4 ){
                                        monthCounter_APRIL++;
                                    }else if(foo == 5 ){
                                        monthCounter_MAY++;
                                    }else if(foo == 6 ){
                                        monthCounter_JUNE++;
                                    }else if(foo == 7 ){
                                        monthCounter_JULY++;
                                    }else if(foo == 8 ){
                                        monthCounter_AUGUST++;
                                    }else if(foo == 9 ){
                                        monthCounter_SEPTEMBER++;
                                    }else if(foo == 10 ){
                                        monthCounter_OCTOBER++;
                                    }else if(foo == 11 ){
                                        monthCounter_NOVEMBER++;
                                    }else if(foo == 12 ){
                                        monthCounter_DECEMBER++;
                                    }
                                }

                            }else{

                                // Year mode counts maturities in a five-year window around year,
                                // while the table lists only the chosen year. For 2020 the window
                                // is 2018 to 2022.
                                if(  table_data[2].equalsIgnoreCase("" + (year)) ){
                                    yearMinus0_Counter ++ ;
                                } else if(  table_data[2].equalsIgnoreCase("" + (year-1)) ){
                                    yearMinus1_Counter ++ ;
                                } else if(  table_data[2].equalsIgnoreCase("" + (year-2)) ){
                                    yearMinus2_Counter ++ ;
                                } else if(  table_data[2].equalsIgnoreCase("" + (year+1)) ){
                                    yearPlus1_Counter ++ ;
                                } else if(  table_data[2].equalsIgnoreCase("" + (year+2)) ){
                                    yearPlus2_Counter ++ ;
                                }

                            }



                        } catch (Exception e) {
                            // a row that cannot be read is skipped
                        }


                        // Advancing is outside the per-row try, so a skipped row still moves the
                        // cursor forward.
                        if( policyCursor.moveToNext() == false) break;

                    }

                }

                if(policyCursor != null){
                    policyCursor.close();

                    // The next link is shown only when exactly 1000000 rows were appended on this
                    // page, and code then becomes the next offset. Example: offset 0 with 1000000
                    // appended rows gives a next offset of 1000000.
                    if(( code - currentTag ) ==  1000000){
                        pageHTMLStr = pageHTMLStr.replace("[NEXTTAGFORDISPLAYORNOT]", "block");
                        pageHTMLStr = pageHTMLStr.replace("[NEXTTAGFORDISPLAYORNOT_LIMIT]", code + "");
                    } else{
                        pageHTMLStr = pageHTMLStr.replace("[NEXTTAGFORDISPLAYORNOT]", "none");
                        // When the page is not full, the next link is hidden and its offset token
                        // gets the page size.
                        pageHTMLStr = pageHTMLStr.replace("[NEXTTAGFORDISPLAYORNOT_LIMIT]", 1000000 + "");
                    }
                }



                // Covers a cursor with no rows or no matches. When the cursor was null, this row
                // was already added above and is not repeated.
                if( htmlCode.length() == 0 ){ htmlCode.append("<tr>  <td colspan=\"5\" > <center>No Records Found !</center></td> </tr> "); }

                pageHTMLStr = pageHTMLStr.replace("[TABLETAGFORNOTIIFCATIONDATA]" , htmlCode.toString());



                // The cursor was already closed above, so the database can be closed here.
                databaseObj.close();


                try {
                    // Yearly chart title: for 2020 it reads 2018 to 2022 Years. Month mode
                    // replaces it with 2020 Year.
                    String titleDisplay = "" + (year-2) + " to "+ ( year+2) + " Years" ;

                    StringBuilder graphDataDisplay = new StringBuilder();

                    if(  !month_str.isEmpty() && !month_str.equalsIgnoreCase("Select Maturity Month..")  && !month_str.equalsIgnoreCase("0")){
                        titleDisplay = year + " Year" ;

                        // Each entry is JavaScript object-literal text with name, y and drilldown.
                        // Entries are joined by commas, with none after the last one.
                        graphDataDisplay.append("{");
                        graphDataDisplay.append("name: 'January',  y: "+monthCounter_JANUARY+",   drilldown: 'January'  ");
                        graphDataDisplay.append("},");

                        graphDataDisplay.append("{");
                        graphDataDisplay.append("name: 'February',  y: "+monthCounter_FEBRUARY+",   drilldown: 'February'  ");
                        graphDataDisplay.append("},");

                        graphDataDisplay.append("{");
                        graphDataDisplay.append("name: 'March',  y: "+monthCounter_MARCH+",   drilldown: 'March'  ");
                        graphDataDisplay.append("},");

                        graphDataDisplay.append("{");
                        graphDataDisplay.append("name: 'April',  y: "+monthCounter_APRIL+",   drilldown: 'April'  ");
                        graphDataDisplay.append("},");

                        graphDataDisplay.append("{");
                        graphDataDisplay.append("name: 'May',  y: "+monthCounter_MAY+",   drilldown: 'May'  ");
                        graphDataDisplay.append("},");

                        graphDataDisplay.append("{");
                        graphDataDisplay.append("name: 'June',  y: "+monthCounter_JUNE+",   drilldown: 'June'  ");
                        graphDataDisplay.append("},");

                        graphDataDisplay.append("{");
                        graphDataDisplay.append("name: 'July',  y: "+monthCounter_JULY+",   drilldown: 'July'  ");
                        graphDataDisplay.append("},");

                        graphDataDisplay.append("{");
                        graphDataDisplay.append("name: 'August',  y: "+monthCounter_AUGUST+",   drilldown: 'August'  ");
                        graphDataDisplay.append("},");

                        graphDataDisplay.append("{");
                        graphDataDisplay.append("name: 'September',  y: "+monthCounter_SEPTEMBER+",   drilldown: 'September'  ");
                        graphDataDisplay.append("},");

                        graphDataDisplay.append("{");
                        graphDataDisplay.append("name: 'October',  y: "+monthCounter_OCTOBER+",   drilldown: 'October'  ");
                        graphDataDisplay.append("},");

                        graphDataDisplay.append("{");
                        graphDataDisplay.append("name: 'November',  y: "+monthCounter_NOVEMBER+",   drilldown: 'November'  ");
                        graphDataDisplay.append("},");

                        graphDataDisplay.append("{");
                        graphDataDisplay.append("name: 'December',  y: "+monthCounter_DECEMBER+",   drilldown: 'December'  ");
                        graphDataDisplay.append("}");

                    } else {

                        // year - 2 , year - 1 , year ,year + 1 , year + 2
                        graphDataDisplay.append("{");
                        // Year names are emitted as unquoted numbers, unlike the quoted month
                        // names in the other branch.
                        graphDataDisplay.append("name: "+(year-2)+",  y: "+yearMinus2_Counter+",   drilldown: "+(year-2)+"  ");
                        graphDataDisplay.append("},");

                        graphDataDisplay.append("{");
                        graphDataDisplay.append("name: "+(year-1)+",  y: "+yearMinus1_Counter+",   drilldown: "+(year-1)+"  ");
                        graphDataDisplay.append("},");

                        graphDataDisplay.append("{");
                        graphDataDisplay.append("name: "+year+",  y: "+yearMinus0_Counter+",   drilldown: "+year+"  ");
                        graphDataDisplay.append("},");

                        graphDataDisplay.append("{");
                        graphDataDisplay.append("name: "+(year+1)+",  y: "+yearPlus1_Counter+",   drilldown: "+(year+1)+"  ");
                        graphDataDisplay.append("},");

                        graphDataDisplay.append("{");
                        graphDataDisplay.append("name: "+(year+2)+",  y: "+yearPlus2_Counter+",   drilldown: "+(year+2)+"  ");
                        graphDataDisplay.append("}");

                    }


                    pageHTMLStr = pageHTMLStr.replace("[TAGFORGRAPHTITLEDISPLAY]" , titleDisplay );
                    // On success the page returns here, with both graph tokens filled.
                    return pageHTMLStr.replace("[TAGFORGRAPHDATADISPLAY]" , graphDataDisplay.toString() );

                } catch (Exception e) {
                    // the page is returned without graph data
                }


                // Reached only if building the chart threw, in which case the graph tokens stay in
                // the page.
                return pageHTMLStr ;

            } catch (Exception e) {
                e.printStackTrace();
            }

            // An empty string is returned when the page could not be built at all.
            return "";
        }


		/*
		 * Exposes policy data to a WebView page through a JavaScript bridge nested in an activity. One
		 * bridge call reads a single policy row from the local SQLite store, plus shared-mobile and
		 * extended-detail maps keyed by policy number. It turns each filled field into a label/value pair
		 * and shows the pairs as a two-column table in a non-cancelable dialog with Edit and Cancel
		 * buttons. The other call fills an HTML template from assets with checkbox states fetched from the
		 * server for a key/value pair, and returns the page text. Both calls catch exceptions and print
		 * stack traces, so page script never receives a Java error.
		 */
		/*
		 * Activity that owns the JavaScript bridge; the bridge reaches it through UserAdminHomeNew.this
		 * for dialogs and for the application context.
		 */
		/**
		 * Builds and shows the detail dialog for policyId, and returns "error" on every path,
		 * success included, so page script cannot tell from the result whether a dialog appeared.
		 * Each field is read in its own try block, so a missing column or bad value drops only
		 * that row. A field is shown only when it is non-null, not blank and not the text "null"
		 * in any letter case, and rows appear in the order the blocks add them.
		 */
		@JavascriptInterface
		public String modeDetails_genericPolicyData(String policyId) {
			
			try {
	        	
	        	// The builder is given the activity rather than the application context because a
	        	// dialog must attach to an activity window.
	        	AlertDialog.Builder alert = new AlertDialog.Builder(UserAdminHomeNew.this);
				alert.setTitle("POLICY DETAILS");
				
				PolicyDatabase db = new PolicyDatabase(UserAdminHomeNew.this.getApplicationContext());
			    SQLiteDatabase dbase = db.getReadableDatabase();    
				
			    List<String[]> policyDetailItemList = new ArrayList<String[]>();
			    
			    // Indian-English currency formatter shared by the Premium, Tax, Sum Assured and
			    // Survival Benefit rows.
			    NumberFormat format = NumberFormat.getCurrencyInstance(new Locale("en", "in"));
			    
				// The id is bound as a query argument rather than joined into the SQL text; only
				// the first matching row is used below.
				Cursor cursorPolicy =   dbase.rawQuery("SELECT * FROM  user_policy where policy_id= ?", new String[] {String.valueOf(policyId)});
				
				if(cursorPolicy!=null){
		    		
		    		if(cursorPolicy.getCount() > 0){
		    		
		    			if (cursorPolicy.moveToFirst()) {
		    			
		    				String policyNo = cursorPolicy.getString(cursorPolicy.getColumnIndex("policyNo"));
		    				
			    			// Both maps are keyed by policy number, not by policy id, so they are
			    			// looked up with policyNo further down; a policy with no entry yields
			    			// no mobile or extended-detail rows.
			    			Map<String, String> shareMobileMap = new PolicyDatabase(UserAdminHomeNew.this.getApplicationContext()).getShareMobileMap(policyNo);
							Map<String, String[]>additionalDetailsMap = new PolicyDatabase(UserAdminHomeNew.this.getApplicationContext()).getAdditionalDetailsExtendedMap(policyNo);
			    			
			    			try {
			    				
			    				// Policy number skips the blank/"null" filter the later fields
			    				// use, so it is always the first row whenever a row matched.
			    				policyDetailItemList.add(new String[] {"Policy Number ", policyNo});
			    				
			    			} catch (Exception e) {
			    				e.printStackTrace();
							}
			    			
			    			
			    			try {
			    				
			    				String policyHolderName = cursorPolicy.getString(cursorPolicy.getColumnIndex("policyHolderName"));
			    				
			    				if(policyHolderName!=null && !policyHolderName.trim().isEmpty() ){
			    					
			    					if(!policyHolderName.equalsIgnoreCase("null")){
			    					
			    						policyDetailItemList.add(new String[] {"Policy Holder Name ", policyHolderName});
			    						
			    					}
			    					
			    				}
			    				
			    			} catch (Exception e) {
			    				e.printStackTrace();
							}
			    			
			    			try {
			    				
			    				String policyCompany_tag = cursorPolicy.getString(cursorPolicy.getColumnIndex("policyCompany"));
			    				
			    				if(policyCompany_tag!=null && !policyCompany_tag.trim().isEmpty() ){
			    					
			    					if(!policyCompany_tag.equalsIgnoreCase("null")){
			    					
			    						policyDetailItemList.add(new String[] {"Policy Company ", policyCompany_tag});
			    						
			    					}
			    					
			    				}
			    				
			    			} catch (Exception e) {
			    				e.printStackTrace();
							}
			    			
			    			
			    			try {
			    				
			    				String doc_tag = cursorPolicy.getString(cursorPolicy.getColumnIndex("doc"));
			    				
			    				if(doc_tag!=null && !doc_tag.trim().isEmpty() ){
			    					
			    					if(!doc_tag.equalsIgnoreCase("null")){
			    					
			    						policyDetailItemList.add(new String[] {"D.O.C ", doc_tag});
			    						
			    					}
			    					
			    				}
			    				
			    			} catch (Exception e) {
			    				e.printStackTrace();
							}
			    			
			    			
			    			try {
			    				
			    				String policyTerm_tag = cursorPolicy.getString(cursorPolicy.getColumnIndex("policyTerm"));
			    				
			    				if(policyTerm_tag!=null && !policyTerm_tag.trim().isEmpty() ){
			    					
			    					if(!policyTerm_tag.equalsIgnoreCase("null")){
			    					
			    						policyDetailItemList.add(new String[] {"Term ", policyTerm_tag});
			    						
			    					}
			    					
			    				}
			    				
			    			} catch (Exception e) {
			    				e.printStackTrace();
							}
			    			
			    			try {
			    				
			    				String payingTerm_tag = cursorPolicy.getString(cursorPolicy.getColumnIndex("payingTerm"));
			    				
			    				if(payingTerm_tag!=null && !payingTerm_tag.trim().isEmpty() ){
			    					
			    					if(!payingTerm_tag.equalsIgnoreCase("null")){
			    					
			    						policyDetailItemList.add(new String[] {"Paying Term ", payingTerm_tag});
			    						
			    					}
			    					
			    				}
			    				
			    			} catch (Exception e) {
			    				e.printStackTrace();
							}
			    			
			    			
			    			try {
			    				
			    				String policyPlan_tag = cursorPolicy.getString(cursorPolicy.getColumnIndex("policyPlan"));
			    				
			    				if(policyPlan_tag!=null && !policyPlan_tag.trim().isEmpty() ){
			    					
			    					if(!policyPlan_tag.equalsIgnoreCase("null")){
			    					
			    						policyDetailItemList.add(new String[] {"Plan ", policyPlan_tag});
			    						
			    					}
			    					
			    				}
			    				
			    			} catch (Exception e) {
			    				e.printStackTrace();
							}
			    			
			    			try {
			    				
			    				String policyMode_tag = cursorPolicy.getString(cursorPolicy.getColumnIndex("policyMode"));
			    				
			    				if(policyMode_tag!=null && !policyMode_tag.trim().isEmpty() ){
			    					
			    					if(!policyMode_tag.equalsIgnoreCase("null")){
			    					
			    						policyDetailItemList.add(new String[] {"Mode ", policyMode_tag});
			    						
			    					}
			    					
			    				}
			    				
			    			} catch (Exception e) {
			    				e.printStackTrace();
							}
			    			
			    			try {
			    				
			    				String policyPremium_tag = cursorPolicy.getString(cursorPolicy.getColumnIndex("policyPremium"));
			    				
			    				if(policyPremium_tag!=null && !policyPremium_tag.trim().isEmpty() ){
			    					
			    					if(!policyPremium_tag.equalsIgnoreCase("null")){
			    						
			    						// A numeric premium is formatted as currency; text that
			    						// does not parse, such as "12k", falls back to "Rs 12k" so
			    						// the value is still shown.
			    						try {
			    							double policyPremium_numberic = Double.parseDouble(policyPremium_tag.trim());
			    							policyDetailItemList.add(new String[] {"Premium ", format.format(new BigDecimal(policyPremium_numberic))});
										} catch (Exception e) {
											policyDetailItemList.add(new String[] {"Premium ", "Rs "+policyPremium_tag});
										}
			    					
			    					}
			    					
			    				}
			    				
			    			} catch (Exception e) {
			    				e.printStackTrace();
							}
			    			
			    			try {
			    				
			    				String tax_tag = cursorPolicy.getString(cursorPolicy.getColumnIndex("tax"));
			    				
			    				if(tax_tag!=null && !tax_tag.trim().isEmpty() ){
			    					
			    					// Tax is also hidden when it is exactly "0"; a value such as
			    					// "0.00" does not match that check and is shown.
			    					if(!tax_tag.equalsIgnoreCase("null") && !tax_tag.equalsIgnoreCase("0")){
			    						
			    						try {
			    							double tax_numberic = Double.parseDouble(tax_tag.trim());
			    							policyDetailItemList.add(new String[] {"Tax ", format.format(new BigDecimal(tax_numberic))});
										} catch (Exception e) {
											policyDetailItemList.add(new String[] {"Tax ", "Rs "+tax_tag});
										}
			    					
			    					}
			    					
			    				}
			    				
			    			} catch (Exception e) {
			    				e.printStackTrace();
							}
			    			
			    			try {
			    				
			    				String policyPaymentMonth_tag = cursorPolicy.getString(cursorPolicy.getColumnIndex("policyPaymentMonth"));
			    				
			    				if(policyPaymentMonth_tag!=null && !policyPaymentMonth_tag.trim().isEmpty() ){
			    					
			    					if(!policyPaymentMonth_tag.equalsIgnoreCase("null")){
			    					
			    						policyDetailItemList.add(new String[] {"Policy Payment Month ", policyPaymentMonth_tag});
			    						
			    					}
			    					
			    				}
			    				
			    			} catch (Exception e) {
			    				e.printStackTrace();
							}
			    			
			    			try {
			    				
			    				String payment_status_tag = cursorPolicy.getString(cursorPolicy.getColumnIndex("paymentStatus"));
			    				
			    				if(payment_status_tag!=null && !payment_status_tag.trim().isEmpty() ){
			    					
			    					if(!payment_status_tag.equalsIgnoreCase("null")){
			    					
			    						policyDetailItemList.add(new String[] {"Payment Status ", payment_status_tag});
			    						
			    					}
			    					
			    				}
			    				
			    			} catch (Exception e) {
			    				e.printStackTrace();
							}
			    			
			    			try {
			    				
			    				// The D.O.C and mode columns are passed with the same dd/MM/yyyy
			    				// pattern for input and output; any exception from the helper
			    				// drops only this row.
			    				String nextPaymentDate = ApiUtils.getDueDateOrDaysRemaining(cursorPolicy.getString(cursorPolicy.getColumnIndex("doc")), "dd/MM/yyyy", cursorPolicy.getString(cursorPolicy.getColumnIndex("policyMode")), "dd/MM/yyyy", 30, 1);
			    				
			    				if(nextPaymentDate!=null && !nextPaymentDate.trim().isEmpty() ){
			    					
			    					if(!nextPaymentDate.equalsIgnoreCase("null")){
			    					
			    						policyDetailItemList.add(new String[] {"Next Payment Date ", nextPaymentDate});
			    						
			    					}
			    					
			    				}
			    				
			    			} catch (Exception e) {
			    				e.printStackTrace();
							}
			    			
			    			try {
			    				
			    				// Value comes from the payment history for this policy number and
			    				// is shown unchanged under Last Due.
			    				String lastDue = new PolicyDatabase(UserAdminHomeNew.this.getApplicationContext()).getPaymentHistory(policyNo);
			    				
			    				if(lastDue!=null && !lastDue.trim().isEmpty() ){
			    					
			    					if(!lastDue.equalsIgnoreCase("null")){
			    					
			    						policyDetailItemList.add(new String[] {"Last Due ", lastDue});
			    						
			    					}
			    					
			    				}
			    				
			    			} catch (Exception e) {
			    				e.printStackTrace();
							}
			    			
			    			
			    			try {
			    				
			    				// maturity = D.O.C year plus policy term
			    				String[] doc_vs_maturity_tag = cursorPolicy.getString(cursorPolicy.getColumnIndex("doc")).split("/");
			    				// Keeps day and month and adds the term to the year; for example,
			    				// D.O.C "15/03/2010" with term "20" gives "15/03/2030". A null
			    				// D.O.C, fewer than three parts, or a non-integer year or term
			    				// throws, and the row is omitted.
			    				String maturityDate = doc_vs_maturity_tag[0]+"/"+doc_vs_maturity_tag[1]+"/"+(Integer.parseInt(doc_vs_maturity_tag[2])+Integer.parseInt(cursorPolicy.getString(cursorPolicy.getColumnIndex("policyTerm"))));
			    				
			    				if(maturityDate!=null && !maturityDate.trim().isEmpty() ){
			    					
			    					if(!maturityDate.equalsIgnoreCase("null")){
			    					
			    						policyDetailItemList.add(new String[] {"Maturity Date ", maturityDate});
			    						
			    					}
			    					
			    				}
			    				
			    			} catch (Exception e) {
			    				e.printStackTrace();
							}
			    			
			    			
			    			try {
			    				
			    				String due_tag = cursorPolicy.getString(cursorPolicy.getColumnIndex("due"));
			    				
			    				if(due_tag!=null && !due_tag.trim().isEmpty() ){
			    					
			    					if(!due_tag.equalsIgnoreCase("null")){
			    					
			    						policyDetailItemList.add(new String[] {"Due ", due_tag});
			    						
			    					}
			    					
			    				}
			    				
			    			} catch (Exception e) {
			    				e.printStackTrace();
							}
			    			
			    			try {
			    				
			    				String type_tag = cursorPolicy.getString(cursorPolicy.getColumnIndex("policyType"));
			    				
			    				if(type_tag!=null && !type_tag.trim().isEmpty() ){
			    					
			    					if(!type_tag.equalsIgnoreCase("null")){
			    					
			    						policyDetailItemList.add(new String[] {"Policy Type ", type_tag});
			    						
			    					}
			    					
			    				}
			    				
			    			} catch (Exception e) {
			    				e.printStackTrace();
							}
			    			
			    			
			    			try {
			    				
			    				String vehicleName_tag = cursorPolicy.getString(cursorPolicy.getColumnIndex("vehicleName"));
			    				
			    				if(vehicleName_tag!=null && !vehicleName_tag.trim().isEmpty() ){
			    					
			    					if(!vehicleName_tag.equalsIgnoreCase("null")){
			    					
			    						policyDetailItemList.add(new String[] {"Vehicle Name ", vehicleName_tag});
			    						
			    					}
			    					
			    				}
			    				
			    			} catch (Exception e) {
			    				e.printStackTrace();
							}
			    			
			    			
			    			try {
			    				
			    				String policyRerferenceNo_tag = cursorPolicy.getString(cursorPolicy.getColumnIndex("additional1"));
			    				
			    				if(policyRerferenceNo_tag!=null && !policyRerferenceNo_tag.trim().isEmpty() ){
			    					
			    					if(!policyRerferenceNo_tag.equalsIgnoreCase("null")){
			    					
			    						policyDetailItemList.add(new String[] {"Policy Ref. No. ", policyRerferenceNo_tag});
			    						
			    					}
			    					
			    				}
			    				
			    			} catch (Exception e) {
			    				e.printStackTrace();
							}
			    			
			    			
			    			try {
			    				
			    				String shareMobile_tag = shareMobileMap.get(policyNo);
			    				
			    				if(shareMobile_tag!=null && !shareMobile_tag.trim().isEmpty() ){
			    					
			    					if(!shareMobile_tag.equalsIgnoreCase("null")){
			    					
			    						// Comma-separated numbers are shown one per line, so "a,b"
			    						// becomes "a" and "b" on two lines.
			    						policyDetailItemList.add(new String[] {"Mobile No. ", shareMobile_tag.replace(",", "\n")});
			    						
			    					}
			    					
			    				}
			    				
			    			} catch (Exception e) {
			    				e.printStackTrace();
							}
			    			
			    			
			    			try {
			    				
			    				// The array is read by position: 0 branch name, 1 branch address,
			    				// 2 sum assured, 3 survival benefit, 4 nominee name, 5 nominee
			    				// D.O.B. If the policy has no entry, the array is null and each
			    				// inner block fails on its own; a shorter array drops only the
			    				// positions it lacks.
			    				String[] additional_detail_tag = additionalDetailsMap.get(policyNo);
			    				
			    				try {
			    					
			    					String branch_name_tag = additional_detail_tag[0];
			    					
			    					if(branch_name_tag!=null && !branch_name_tag.trim().isEmpty() ){
				    					
				    					if(!branch_name_tag.equalsIgnoreCase("null")){
				    					
				    						policyDetailItemList.add(new String[] {"Branch Name ", branch_name_tag});
				    					}
				    					
				    				}
			    					
								} catch (Exception e) {
									e.printStackTrace();
								}
			    				
			    				try {
			    					
			    					String branch_address_tag = additional_detail_tag[1];
			    					
			    					if(branch_address_tag!=null && !branch_address_tag.trim().isEmpty() ){
				    					
				    					if(!branch_address_tag.equalsIgnoreCase("null")){
				    					
				    						// Address parts are split onto separate lines at each
				    						// comma.
				    						policyDetailItemList.add(new String[] {"Policy Address ",  branch_address_tag.replace(",", "\n")});
				    					}
				    					
				    				}
			    					
								} catch (Exception e) {
									e.printStackTrace();
								}
			    				
			    				try {
			    					
			    					String sum_assurance_insurant_tag = additional_detail_tag[2];
			    					
			    					if(sum_assurance_insurant_tag!=null && !sum_assurance_insurant_tag.trim().isEmpty() ){
				    					
				    					if(!sum_assurance_insurant_tag.equalsIgnoreCase("null")){
				    					
				    						try {
				    							
				    							double sum_assurance_insurant_tag_numberic = Double.parseDouble(sum_assurance_insurant_tag.trim());
				    							policyDetailItemList.add(new String[] {"Sum Assured ", format.format(new BigDecimal(sum_assurance_insurant_tag_numberic))});
				    							
				    						} catch (Exception e) {
				    							policyDetailItemList.add(new String[] {"Sum Assured ", "Rs "+sum_assurance_insurant_tag});
											}
				    					}
				    					
				    				}
			    					
								} catch (Exception e) {
									e.printStackTrace();
								}
			    				
			    				
			    				try {
			    					
			    					String survival_benifit_inurant_name_tag = additional_detail_tag[3];
			    					
			    					if(survival_benifit_inurant_name_tag!=null && !survival_benifit_inurant_name_tag.trim().isEmpty() ){
				    					
				    					if(!survival_benifit_inurant_name_tag.equalsIgnoreCase("null")){
				    					
				    						try {
				    							
				    							double survival_benifit_inurant_name_tag_numberic = Double.parseDouble(survival_benifit_inurant_name_tag.trim());
				    							policyDetailItemList.add(new String[] {"Survival Benefit (SB) ", format.format(new BigDecimal(survival_benifit_inurant_name_tag_numberic))});
				    							
				    						} catch (Exception e) {
				    							policyDetailItemList.add(new String[] {"Survival Benefit (SB) ", "Rs "+survival_benifit_inurant_name_tag});
											}
				    					}
				    					
				    				}
			    					
								} catch (Exception e) {
									e.printStackTrace();
								}
			    				
			    				
			    				
			    				try {
			    					
			    					String nominee_name_tag = additional_detail_tag[4];
			    					
			    					if(nominee_name_tag!=null && !nominee_name_tag.trim().isEmpty() ){
				    					
				    					if(!nominee_name_tag.equalsIgnoreCase("null")){
				    					
				    						policyDetailItemList.add(new String[] {"Nominee Name ", nominee_name_tag});
				    					}
				    					
				    				}
			    					
								} catch (Exception e) {
									e.printStackTrace();
								}
			    				
			    				
			    				
			    				try {
			    					
			    					String nominee_dob_tag = additional_detail_tag[5];
			    					
			    					if(nominee_dob_tag!=null && !nominee_dob_tag.trim().isEmpty() ){
				    					
				    					// A stored "0" counts as no date, just like "null".
				    					if(!nominee_dob_tag.equalsIgnoreCase("null")&&!nominee_dob_tag.equalsIgnoreCase("0")){
				    						
				    						// For example, "19850412" becomes "12/04/1985"; a
				    						// value shorter than eight characters makes substring
				    						// throw, and the raw value is shown instead.
				    						try {
				    							
				    							// yyyyMMdd -> dd/MM/yyyy
				    							String FormatedPrevDateStr = nominee_dob_tag.substring(6, 8) +"/"+ nominee_dob_tag.substring(4, 6) +"/"+ nominee_dob_tag.substring(0, 4);
				    							policyDetailItemList.add(new String[] {"D.O.B", FormatedPrevDateStr});
				    							
				    						} catch (Exception e) {
				    							policyDetailItemList.add(new String[] {"D.O.B", nominee_dob_tag});
				    							
											}
				    					}
				    					
				    				}
			    					
								} catch (Exception e) {
									e.printStackTrace();
								}
			    			} catch (Exception e) {
			    				e.printStackTrace();
							}
			    			
			    			
			    			try {
			    				
			    				String remark_tag = cursorPolicy.getString(cursorPolicy.getColumnIndex("extra2"));
			    				
			    				if(remark_tag!=null && !remark_tag.trim().isEmpty() ){
			    					
			    					if(!remark_tag.equalsIgnoreCase("null")){
			    						// Remarks come from column extra2, with commas turned into
			    						// line breaks.
			    						policyDetailItemList.add(new String[] {"Remarks ", remark_tag.replace(",", "\n")});
			    					}
			    					
			    				}
			    			} catch (Exception e) {
			    				e.printStackTrace();
							}
			    				
		    			}
		    		}
				}
				
				// Reached even when no row matched; closes the cursor and the readable database
				// opened above before the views are built.
				cursorPolicy.close();
				dbase.close();
	        	
				Context context = UserAdminHomeNew.this.getApplicationContext();
				
			    LinearLayout ll = new LinearLayout(context);		            
			    // Vertical, so the spacer sits above the scrolling table.
			    ll.setOrientation(LinearLayout.VERTICAL);
			    
	            try {
	            	// A blank text view with margins gives top spacing inside the dialog.
	            	TextView txtSp = new TextView(context);
					txtSp.setText("  ");
					LinearLayout.LayoutParams chkLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT); 
					chkLp.setMargins(28, 10, 28, 10);
					txtSp.setLayoutParams(chkLp);
					
					ll.addView(txtSp);
				} catch (Exception e) {
					e.printStackTrace();
				}
	        	
				// The table sits in a ScrollView so every row of a long policy can be reached
				// inside the dialog.
				ScrollView scrollView = new ScrollView(context);
				TableLayout tableLayout = new TableLayout(context);
				
				LinearLayout.LayoutParams LayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT); 
				LayoutParam.setMargins(28, 10, 28, 10);
				
				tableLayout.setLayoutParams(LayoutParam);
				
				// Each pair becomes one table row, with the label on the left and the value on the
				// right.
				for(String[] premium_history:policyDetailItemList){
				
					TableRow tableRow = new TableRow(context);
					
					TextView Date_textView = new TextView(context);
					
					 SpannableString Date_content = new SpannableString(premium_history[0]);  
					 // Both spans cover the whole label, giving bold italic text.
					 Date_content.setSpan(new StyleSpan(Typeface.BOLD), 0, Date_content.length(), 0);
					 Date_content.setSpan(new StyleSpan(Typeface.ITALIC), 0, Date_content.length(), 0);
					   
					 Date_textView.setText(Date_content);
					 Date_textView.setTextColor(Color.parseColor("#336699"));
					 Date_textView.setPadding(5, 0, 10, 0);
					 tableRow.addView(Date_textView);

					 TextView payment_status = new TextView(context);
					 
					 // Colour is chosen from the value text for every row, not only Payment
					 // Status: "Paid" is green, "Not Paid" red, "Under Process" orange, and
					 // anything else dark grey. Matching ignores case and surrounding spaces.
					 if(premium_history[1].trim().equalsIgnoreCase("Paid")){
						 
						 payment_status.setTextColor(Color.parseColor("#29a329"));
						 
					 }else if(premium_history[1].trim().equalsIgnoreCase("Not Paid")){
						 payment_status.setTextColor(Color.parseColor("#ff1a1a"));
					 }else if(premium_history[1].trim().equalsIgnoreCase("Under Process")){
						 payment_status.setTextColor(Color.parseColor("#ff9933"));
					 }else{
						 payment_status.setTextColor(Color.parseColor("#333333"));
					 }
					 
					 payment_status.setText(premium_history[1]);
					 payment_status.setPadding(5, 0, 10, 0);  
					 
					 try {
						 DisplayMetrics met = Resources.getSystem().getDisplayMetrics();
						 // value column takes half the screen width
						 int widthIX = met.widthPixels/2;
						 // On a 1080 px wide screen, half is 540, which passes the check and
						 // becomes 530 px; if half the width is 20 px or less, the width is left
						 // unset.
						 if(widthIX>20){
							 widthIX-=10;
							 payment_status.setWidth(widthIX);
						 }
					} catch (Exception e) {
						e.printStackTrace();
					}
					 
					 // Horizontal scrolling, selection and MARQUEE ellipsizing together make an
					 // overflowing value scroll sideways instead of wrapping; a repeat limit of -1
					 // keeps the marquee running without end.
					 payment_status.setHorizontallyScrolling(true);
					 payment_status.isFocusableInTouchMode();
					 payment_status.isFocusable();
					 payment_status.setSelected(true);
					 payment_status.setEllipsize(TextUtils.TruncateAt.MARQUEE);
					 payment_status.setMarqueeRepeatLimit(-1);
					 
					 tableRow.addView(payment_status);
					 
					 tableLayout.addView(tableRow);
				}
			   
			   scrollView.addView(tableLayout);
			   ll.addView(scrollView);
			   try {
				   // Only direct children of ll are visited: the spacer is a TextView and turns
				   // black, while the ScrollView is neither type, so the table rows keep the
				   // colours set above.
				   for(int x =0;x<ll.getChildCount();x++){

		                View v = ll.getChildAt(x);

		                if(v instanceof TextView){
		                    ((TextView) v).setTextColor(Color.BLACK);
		                }else if(v instanceof RadioButton) {
		                	((RadioButton) v).setTextColor(Color.BLACK);
		                }

				   }
			   } catch (Exception e) {
				   e.printStackTrace();
			   }
			   // The whole vertical layout becomes the dialog body, below the title and icon.
			   alert.setView(ll);
				
				alert.setIcon(R.drawable.information_generic_success_icon);
				
				// With cancel disabled, back presses and outside touches do not close the dialog.
				// Edit passes the bridge and policyId to PolicyDataConfirmListener, and Cancel
				// goes to NoOpPolicyDialogListener.
				alert.setCancelable(false);
				
				alert.setPositiveButton("Edit", new PolicyDataConfirmListener(this, policyId));
				
				alert.setNegativeButton("Cancel", new NoOpPolicyDialogListener(this));
				alert.show();
	    	}catch(Exception e){
				e.printStackTrace();
			}
			
		
			return "error";
		}

		/**
		 * Returns the alert-settings page as HTML. The template is read first, so if a later step
		 * fails the caller still gets the template text, possibly partly filled; if the asset read
		 * itself fails, the result is the empty string.
		 */
		@JavascriptInterface
		public String myAlertSettingConfiguration(String key, String value) {
			
			String htmlString = "";
			
			try {
				
				htmlString = ApiUtils.readAssetText(UserAdminHomeNew.this.getApplicationContext(), "assest/myAlertSettingConfiguration.tmt");
				
				try {
					
					PolicyDatabase db = new PolicyDatabase(UserAdminHomeNew.this.getApplicationContext());
					// Errors from loading the profile are ignored, so the request below is sent
					// either way.
					db.loadProfile();
					
				} catch (Exception e) {
				}
				
				// key and value are URL-encoded as UTF-8, and String.valueOf turns a null argument
				// into the text "null". The auth payload is appended without further encoding.
				String urlOuter=ServerConfig.baseUrl+"/myPolicyReminderGetAlertSettingConfiguration.lic?key="+URLEncoder.encode(String.valueOf(key), "UTF-8")+"&value="+URLEncoder.encode(String.valueOf(value), "UTF-8")+"&payLoad="+ApiUtils.buildAuthRequest();
				
				String resultOuter = ApiUtils.httpGet(urlOuter);
				
				// Any response that contains "success" anywhere is treated as comma-separated
				// flags. Positions 1 to 8 fill the eight placeholders, with "1" giving "checked"
				// and anything else an empty string. For example, "success,1,0,1,0,0,1,0,1" checks
				// the 30-day, 10-day, SMS and notification boxes.
				if(resultOuter.contains("success")){
					String[] alertConfiguration = resultOuter.split(",");
					
					// If the response has fewer than nine fields, indexing throws partway through.
					// The replacements already applied stay in htmlString, and that partly filled
					// text is returned by the final return.
					htmlString= htmlString.replace("[30DAYSTAG]", alertConfiguration[1].equals("1")?"checked":"");
					htmlString= htmlString.replace("[15DAYSTAG]", alertConfiguration[2].equals("1")?"checked":"");
					htmlString= htmlString.replace("[10DAYSTAG]", alertConfiguration[3].equals("1")?"checked":"");
					htmlString= htmlString.replace("[5DAYSTAG]", alertConfiguration[4].equals("1")?"checked":"");
					htmlString= htmlString.replace("[1DAYSTAG]", alertConfiguration[5].equals("1")?"checked":"");
					htmlString= htmlString.replace("[NOTIFYBYSMSTAG]", alertConfiguration[6].equals("1")?"checked":"");
					htmlString= htmlString.replace("[NOTIFYBYMAILTAG]", alertConfiguration[7].equals("1")?"checked":"");
					htmlString= htmlString.replace("[NOTIFYBYNOTIFICATIONTAG]", alertConfiguration[8].equals("1")?"checked":"");
				}
				
				return htmlString;
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return htmlString;
		}


		/*
		 * Builds HTML pages for a WebView from asset templates and the local SQLite policy store, and
		 * hands them to page JavaScript through a bridge object. Each exposed method reads a template and
		 * fills its bracketed placeholders with previous, current and next page offsets in steps of five.
		 * It then queries PolicyDatabase and renders each row as a table row whose clickable cells call
		 * page-side JavaScript functions with escaped arguments. The offsets written into the markup are
		 * what the script sends back on its next call, so paging is driven entirely by the page. An
		 * exception that escapes a method makes it return an empty string.
		 */
		/*
		 * Supplies the application context that the bridge uses for asset reads and database access, which
		 * the inner class reaches through UserAdminHomeNew.this.
		 */
        /**
         * Returns null for null input, and String.replace throws on a null replacement, so a null
         * here ends in the caller's outer catch and an empty result.
         * Encodes HTML-special characters through TextUtils.htmlEncode and passes null through as
         * null, so a caller that feeds the result to String.replace must not pass null text.
         */
        private String escapeHtml(String s) {
            return s == null ? null : TextUtils.htmlEncode(s);
        }

        private String escapeJsArg(String s) {
            if (s == null) {
                return null;
            }
            // Backslashes are doubled first so the escapes added for quotes and line breaks are
            // not escaped again; HTML encoding comes last because the value sits inside a
            // double-quoted onclick attribute, e.g. O'Neil becomes O\'Neil, then O\&#39;Neil,
            // which the browser decodes back to O\'Neil inside the single-quoted JS string.
            return escapeHtml(s.replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r"));
        }

        /**
         * limit is a row offset that is always a multiple of five when it comes from the template,
         * and the two search inputs filter by customer name and by customer unique id
         * respectively.
         */
        @JavascriptInterface
        public String myAllPolicyDataSearch(int limit, String searchFilter, String searchName, String searchUniqueId) {
            try {
                String result = ApiUtils.readAssetText(UserAdminHomeNew.this.getApplicationContext(), "assest/myAllPolicyDataSearch.tmt");
                // Offset 0 is the first page, so the Previous control is hidden; otherwise it
                // points five rows back, e.g. limit 10 gives a previous offset of 5.
                if (limit == 0) {
                    result = result.replace("[PREVIOUSTAGFORDISPLAYORNOT]", "none");
                    int previousLimitData = 0;
                    result = result.replace("[PREVIOUSTAGFORDISPLAYORNOT_LIMIT]", "" + previousLimitData);
                } else {
                    result = result.replace("[PREVIOUSTAGFORDISPLAYORNOT]", "block");
                    int previousLimitData = limit - 5;
                    result = result.replace("[PREVIOUSTAGFORDISPLAYORNOT_LIMIT]", "" + previousLimitData);
                }
                String currentPageLimit = limit + "";
                result = result.replace("[CURRENTSTAGFORDISPLAYORNOT_LIMIT]", currentPageLimit);
                // A null searchFilter makes this replace throw, so the whole method returns an
                // empty string.
                result = result.replace("[SEARCHFILTERQUERYDATATAG]", escapeHtml(searchFilter));
                // Both raw inputs are joined with a comma so the page can refill its two search
                // boxes.
                result = result.replace("[SEARCHFILTERQUERYDATAINPUTBOXTAG]", escapeHtml(searchName) + "," + escapeHtml(searchUniqueId));
                PolicyDatabase soh = new PolicyDatabase(getApplicationContext());
                SQLiteDatabase db = soh.getReadableDatabase();
                Cursor cursor = null;
                String sq = "";
                List<String> queryArgs = new ArrayList<>();

                try {
                    // Binding the term once as a suffix pattern and once as a prefix pattern
                    // matches values that end or start with it, e.g. abc gives %abc and abc%.
                    if (searchName != null && !searchName.isEmpty()) {
                        sq = " where ( customer_name like ? or customer_name like ? )  and key_type='firstTime'";
                        queryArgs.add("%" + searchName);
                        queryArgs.add(searchName + "%");
                    }
                } catch (Exception exx) {
                    exx.printStackTrace();
                }

                try {
                    if (searchUniqueId != null && !searchUniqueId.isEmpty()) {
                        // The first filter may already have opened the WHERE clause, so the second
                        // one is joined with AND instead.
                        if (sq.contains("where")) {
                            sq += " and ( customer_unique_id like ? or customer_unique_id like ? )  and key_type='firstTime'";
                        } else {
                            sq += " where ( customer_unique_id like ? or customer_unique_id like ? )  and key_type='firstTime'";
                        }
                        queryArgs.add("%" + searchUniqueId);
                        queryArgs.add(searchUniqueId + "%");
                    }
                } catch (Exception exx) {
                    exx.printStackTrace();
                }

                String selectAllQ = "";
                try {
                    // Search results take no LIMIT clause, so all matches come back in one page,
                    // while the unfiltered listing is paged five at a time.
                    if (sq != null && !sq.isEmpty()) {
                        selectAllQ = "SELECT * FROM  policy_data " + sq + "  group by customer_unique_id ORDER BY customer_unique_id DESC  ";
                    } else {
                        // SQLite reads LIMIT a, b as offset a and count b, so limit 10 fetches the
                        // 11th to 15th customers, with grouping by unique id leaving one row per
                        // customer.
                        selectAllQ = "SELECT * FROM  policy_data where key_type='firstTime' group by customer_unique_id ORDER BY customer_unique_id DESC LIMIT " + (limit) + " ," + (5);
                    }
                    // The arguments are bound in the order they were appended, which is the order
                    // of the question marks in sq.
                    cursor = db.rawQuery(selectAllQ, queryArgs.toArray(new String[0]));
                } catch (Exception ex) {
                    // The table may not exist yet: create it and try the query once more, without using its result
                    db.execSQL("CREATE TABLE IF NOT EXISTS  policy_data  ( policy_data_id INTEGER PRIMARY KEY AUTOINCREMENT,  customer_unique_id TEXT,  customer_name TEXT,  key_data TEXT,  value_data TEXT,  key_type TEXT,  file_display_name TEXT,  file_path TEXT,  extra_txt_1 TEXT,  extra_txt_2 TEXT,  extra_txt_3 TEXT,  extra_txt_4 TEXT,  extra_txt_5 TEXT,  extra_int_1 INTEGER,  extra_int_2 INTEGER,  extra_date_1 datetime DEFAULT CURRENT_TIMESTAMP,  creation_time datetime DEFAULT CURRENT_TIMESTAMP )");
                    try {
                        db.rawQuery(selectAllQ, queryArgs.toArray(new String[0])).close();
                        ex.printStackTrace();
                    } catch (Exception ex1) {
                        ex1.printStackTrace();
                    }
                    ex.printStackTrace();
                }

                StringBuilder sb = new StringBuilder();
                // Starting from the offset keeps row numbers continuous across pages, e.g. offset
                // 5 numbers the rows 6 to 10.
                int dataIndex = limit;
                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        if (cursor.moveToFirst()) {
                            do {
                                try {
                                    String customerUniqueId = cursor.getString(cursor.getColumnIndex("customer_unique_id"));
                                    String customerName = cursor.getString(cursor.getColumnIndex("customer_name"));
                                    // A row with no stored name falls back to a lookup by unique
                                    // id, and a null result is shown as an empty cell.
                                    if (customerName == null || customerName.isEmpty()) {
                                        customerName = new PolicyDatabase(getApplicationContext()).getCustomerName(customerUniqueId);
                                    }
                                    if (customerName == null) {
                                        customerName = "";
                                    }
                                    cursor.getInt(cursor.getColumnIndex("policy_data_id"));
                                    // dataIndex is incremented only after every column read
                                    // succeeds, so a row that throws is left out of both the
                                    // numbering and the next-page count.
                                    dataIndex++;
                                    sb.append("<tr>");
                                    sb.append("<td>" + dataIndex + "</td>");
                                    // The delete icon passes the escaped unique id to the page
                                    // function that removes all of that customer's records.
                                    sb.append("<td> <img class=\"myprofileclass\"  onclick=\"delete_MyAllPolicyDataDetails_records('" + escapeJsArg(customerUniqueId) + "')\"   id=\"myprofileclassId\" src=\"./assest/image/delete_button_icon.png\" height=\"15px\"   width=\"15px\"  alt=\"Previous\" />  </td>");
                                    sb.append("<td>" + escapeHtml(customerUniqueId) + " </td>");
                                    sb.append("<td>" + escapeHtml(customerName) + "</td>");
                                    sb.append("<td><a  class=\"policyLinkUrlClass\" onclick=\"open_sub_myAllPolicyDataDetails('" + escapeJsArg(customerUniqueId) + "');\" href=\"#\">View Details</a></td>");
                                    sb.append("</tr>");
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            } while (cursor.moveToNext());
                        } else {
                            String tData = "<tr>  <td colspan=\"5\" > <center>No Record Found !</center></td> </tr> ";
                            sb.append(tData);
                        }
                    } else {
                        // When nothing matched and the trimmed unique-id input is exactly ten
                        // characters, a single row with that id is still offered so its details
                        // can be opened; the cell shows the untrimmed input.
                        if (searchUniqueId != null && searchUniqueId.trim().length() == 10) {
                            String customerUniqueId = searchUniqueId;
                            sb.append("<tr>");
                            sb.append("<td>1</td>");
                            sb.append("<td> </td>");
                            sb.append("<td>" + escapeHtml(customerUniqueId) + " </td>");
                            sb.append("<td> </td>");
                            sb.append("<td><a  class=\"policyLinkUrlClass\" onclick=\"open_sub_myAllPolicyDataDetails('" + escapeJsArg(customerUniqueId) + "');\" href=\"#\">View Details</a></td>");
                            sb.append("</tr>");
                        } else {
                            String tData = "<tr>  <td colspan=\"5\" > <center>No Record Found !</center></td> </tr> ";
                            sb.append(tData);
                        }
                    }
                    cursor.close();

                    // A full page of five rows shows the Next control pointing at the offset after
                    // the last row shown, e.g. offset 5 with five rows gives 10; fewer rows hide
                    // it.
                    if ((dataIndex - limit) == 5) {
                        int newLimit = dataIndex;
                        result = result.replace("[NEXTTAGFORDISPLAYORNOT]", "block");
                        result = result.replace("[NEXTTAGFORDISPLAYORNOT_LIMIT]", newLimit + "");
                    } else {
                        result = result.replace("[NEXTTAGFORDISPLAYORNOT]", "none");
                        // The offset written here goes unused because the Next control is hidden.
                        result = result.replace("[NEXTTAGFORDISPLAYORNOT_LIMIT]", 5 + "");
                    }
                } else {
                    // A null cursor means the query threw, including the case where the table had
                    // to be created.
                    String tData = "<tr>  <td colspan=\"5\" > <center>No Record Found !</center></td> </tr> ";
                    sb.append(tData);
                }
                // The builder can still be empty when every row of a non-empty cursor threw while
                // being rendered.
                if (sb.length() == 0) {
                    String tData = "<tr>  <td colspan=\"5\" > <center>No Record Found !</center></td> </tr> ";
                    sb.append(tData);
                }

                // The finished rows are placed into the template's table slot last, after all the
                // paging placeholders are set.
                result = result.replace("[TABLETAGFORNOTIIFCATIONDATA]", sb.toString());
                db.close();
                return result;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return "";
        }

        /**
         * Lists stored policies five per page starting at offset limit, one row per policy number,
         * newest policy_id first; the unused argument is not read by this method.
         */
        @JavascriptInterface
        public String myAllPolicyDetails(int limit, String unused) {
            try {
                String result = ApiUtils.readAssetText(UserAdminHomeNew.this.getApplicationContext(), "assest/myAllPolicyDetails.tmt");
                if (limit == 0) {
                    result = result.replace("[PREVIOUSTAGFORDISPLAYORNOT]", "none");
                    int previousLimitData = 0;
                    result = result.replace("[PREVIOUSTAGFORDISPLAYORNOT_LIMIT]", "" + previousLimitData);
                } else {
                    result = result.replace("[PREVIOUSTAGFORDISPLAYORNOT]", "block");
                    int previousLimitData = limit - 5;
                    result = result.replace("[PREVIOUSTAGFORDISPLAYORNOT_LIMIT]", "" + previousLimitData);
                }
                String currentPageLimit = limit + "";
                result = result.replace("[CURRENTSTAGFORDISPLAYORNOT_LIMIT]", currentPageLimit);
                PolicyDatabase soh = new PolicyDatabase(getApplicationContext());
                SQLiteDatabase db = soh.getReadableDatabase();
                String selectAllVisitlog = "";
                Cursor cursor = null;
                try {
                    // Grouping by policyNo keeps one row per policy number, and ordering by
                    // policy_id descending puts the most recently inserted policies first.
                    selectAllVisitlog = "SELECT * FROM  user_policy GROUP BY policyNo  ORDER BY policy_id DESC LIMIT " + (limit) + " ," + 5;
                    cursor = db.rawQuery(selectAllVisitlog, null);
                } catch (Exception ex) {
                    // Only the table is created here, so the cursor stays null and the page shows
                    // the No Policy Added row.
                    db.execSQL("CREATE TABLE IF NOT EXISTS  user_policy  ( policy_id INTEGER PRIMARY KEY AUTOINCREMENT,  policyCompany TEXT,  policyNo TEXT,  policyHolderName TEXT,  doc datetime DEFAULT CURRENT_TIMESTAMP,  policyTerm INTEGER,  policyPlan TEXT,  policyMode TEXT,  policyPremium INTEGER,  policyPremiumWithoutTax INTEGER,  tax INTEGER,  policyPaymentMonth datetime DEFAULT CURRENT_TIMESTAMP,  paymentStatus TEXT,  due INTEGER,  server_policy_id INTEGER,  extra1 TEXT,  extra2 TEXT,  insert_time datetime DEFAULT CURRENT_TIMESTAMP,  is_visible INTEGER , pdfSheetDateTime datetime DEFAULT CURRENT_TIMESTAMP , extra3 TEXT,  extra4 TEXT , payingTerm TEXT , policyType TEXT , vehicleName TEXT , additional1 TEXT , additional2 TEXT , additional3 TEXT , additional4 TEXT  )");
                    ex.printStackTrace();
                }

                StringBuilder sb = new StringBuilder();
                // dataIndex counts up from the offset, so the difference from limit is the number
                // of rows rendered, which decides the Next control below.
                int dataIndex = limit;
                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        if (cursor.moveToFirst()) {
                            do {
                                dataIndex++;

                                sb.append("<tr>");
                                sb.append("<td>" + dataIndex + "</td>");
                                // The view-more icon is keyed by policy_id, while the link on the
                                // policy number is keyed by policyNo.
                                String policyId = cursor.getString(cursor.getColumnIndex("policy_id"));
                                sb.append("<td>" +
                                        "<img class=\"myprofileclass\" onclick=\"modeDetails_genericPolicyData('" + escapeJsArg(policyId) + "')\" id=\"myprofileclassId\" src=\"./assest/image/view_more_details_button_icon.png\" height=\"15px\"   width=\"15px\"  alt=\"Update\" />  &nbsp; " +
                                        " </td>");
                                String policyNo = cursor.getString(cursor.getColumnIndex("policyNo"));
                                sb.append("<td><a  class=\"policyLinkUrlClass\" onclick=\"subMyAllPolicyDetails('" + escapeJsArg(policyNo) + "');\" href=\"#\">" + escapeHtml(policyNo) + "</a></td>");
                                sb.append("<td>Rs " + escapeHtml(cursor.getString(cursor.getColumnIndex("policyPremium"))) + "</td>");
                                String daysRemining = ApiUtils.getDueDateOrDaysRemaining(cursor.getString(cursor.getColumnIndex("doc")), "dd/MM/yyyy", cursor.getString(cursor.getColumnIndex("policyMode")), "dd/MM/yyyy", 30, 1);
                                // Whatever string the due-date helper returns is shown unescaped;
                                // a result containing Days gets the remDaysClass style and any
                                // other result gets remDaysClassGreen.
                                if (daysRemining.contains("Days")) {
                                    sb.append("<td class=\"remDaysClass\">" + daysRemining + "</td>");
                                } else {
                                    sb.append("<td class=\"remDaysClassGreen\">" + daysRemining + "</td>");
                                }
                                sb.append("</tr>");

                            } while (cursor.moveToNext());
                        } else {
                            String tData = "<tr>  <td colspan=\"5\" > <center>No Policy Added !</center></td> </tr> ";
                            sb.append(tData);
                        }
                    } else {
                        String tData = "<tr>  <td colspan=\"5\" > <center>No Policy Added !</center></td> </tr> ";
                        sb.append(tData);
                    }
                    cursor.close();

                    // The same five-row rule as the search listing applies, e.g. offset 0 with
                    // five policies sets the next offset to 5.
                    if ((dataIndex - limit) == 5) {
                        int newLimit = dataIndex;
                        result = result.replace("[NEXTTAGFORDISPLAYORNOT]", "block");
                        result = result.replace("[NEXTTAGFORDISPLAYORNOT_LIMIT]", newLimit + "");
                    } else {
                        result = result.replace("[NEXTTAGFORDISPLAYORNOT]", "none");
                        result = result.replace("[NEXTTAGFORDISPLAYORNOT_LIMIT]", 5 + "");
                    }
                } else {
                    String tData = "<tr>  <td colspan=\"5\" > <center>No Policy Added !</center></td> </tr> ";
                    sb.append(tData);
                }

                // Rows are inserted into the template's table slot after the paging placeholders
                // are filled, and the database is closed only on this successful path.
                result = result.replace("[TABLETAGFORNOTIIFCATIONDATA]", sb.toString());
                db.close();
                return result;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return "";
        }


		/*
		 * Renders one page of the saved policy list as HTML for a WebView page. A script-callable method
		 * loads a template, builds an SQLite query on user_policy from filter tokens and the entered name,
		 * policy number and mobile number, then turns the rows into table rows and fills the template's
		 * placeholders. Unfiltered pages hold five rows, with previous and next offsets written back into
		 * the template. Day-window filters are applied in Java after the query, so those searches run
		 * without a LIMIT. Values placed in onclick handlers go through jsArgAsUnicodeEscapesIncludingLineSeparators, and displayed text goes
		 * through TextUtils.htmlEncode.
		 */
        private String jsArgAsUnicodeEscapesIncludingLineSeparators(String value) {
            String s = String.valueOf(value);
            StringBuilder out = new StringBuilder();
            for (char c : s.toCharArray()) {
                if (c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' || c == '&' || c < 0x20 || c == 0x2028 || c == 0x2029) {
                    out.append(String.format("\\u%04x", (int) c));
                } else {
                    out.append(c);
                }
            }
            return out.toString();
        }

        @JavascriptInterface
        public String myAllPolicyDetailsSearch(int start , String searchFilterQuery, String name, String policyNumber, String mobileNumber) {
            try {
                String html = ApiUtils.readAssetBase64(getApplicationContext(), "assest/myAllPolicyDetailsSearch.tmt");

                // end is passed as the LIMIT row count, not as an end offset, so each unfiltered
                // page holds at most five rows.
                int end = 5; // Page size
                int previousStart;




                // Handle pagination
                if (start == 0 )
                {
                    // No previous page
                    previousStart = 0;
                    // On the first page the previous button is hidden, and its offset placeholder
                    // gets 0.
                    html = html.replace("[PREVIOUSTAGFORDISPLAYORNOT]", "none");
                }
                else
                {
                    // Show previous button and calculate previous start
                    previousStart = start-5;
                    // Later pages show the previous button one page back, with the offset computed
                    // just above: start 10 gives 5.
                    html = html.replace("[PREVIOUSTAGFORDISPLAYORNOT]", "block");
                }

                // Both offsets are written into the template so the page can call back with them
                // when the buttons are used.
                html = html.replace("[PREVIOUSTAGFORDISPLAYORNOT_LIMIT]", previousStart+"");
                html = html.replace("[CURRENTSTAGFORDISPLAYORNOT_LIMIT]", start+"");


                html = html.replace("[SEARCHFILTERQUERYDATATAG]", escapeHtmlWritingNullAsText(searchFilterQuery));
                // The three raw inputs are joined with commas for the input-box placeholder; a
                // null input appears as the text "null".
                StringBuilder sb=new StringBuilder();
                sb.append(name);
                sb.append(",");
                sb.append(policyNumber);
                sb.append(",");
                sb.append(mobileNumber);
                String searchFilterQueryDataInputBox = sb.toString();
                html = html.replace("[SEARCHFILTERQUERYDATAINPUTBOXTAG]", TextUtils.htmlEncode(searchFilterQueryDataInputBox));

                PolicyDatabase dbHelper = new PolicyDatabase(getApplicationContext());
                SQLiteDatabase db = dbHelper.getReadableDatabase();



                sb = new StringBuilder();
                boolean searchByLess30Days = false;
                boolean searchByLess15Days = false;
                boolean searchByLess10Days = false;
                boolean searchByLess5Days = false;
                // condition collects the WHERE clause. Each filter below rebuilds it, starting
                // with where and switching to and once a clause exists.
                String condition = "";

                // Quotes are doubled so the values stay inside their SQL string literals
                String safeName = name != null ? name.replace("'", "''") : null;
                String safePolicyNumber = policyNumber != null ? policyNumber.replace("'", "''") : null;

                try
                {
                    // Filters are recognised by substring, so the token string may carry several
                    // tokens in any order. The day flags only affect the filtering done after the
                    // query.
                    if(searchFilterQuery!=null && !searchFilterQuery.isEmpty())
                    {
                        if(searchFilterQuery.contains("searchByLess30Days"))
                        {
                            searchByLess30Days=true;
                        }
                        if(searchFilterQuery.contains("searchByLess15Days"))
                        {
                            searchByLess15Days=true;
                        }
                        if(searchFilterQuery.contains("searchByLess10Days"))
                        {
                            searchByLess10Days=true;
                        }
                        if(searchFilterQuery.contains("searchByLess5Days"))
                        {
                            searchByLess5Days=true;
                        }


                        if(searchFilterQuery.contains("searchByName"))
                        {
                            sb = new StringBuilder();
                            sb.append(condition);
                            // Name matching is ends-with or starts-with, not contains: Ram matches
                            // Sita Ram and Ramesh but not Atmaram Singh.
                            sb.append(" where ( policyHolderName like '%");
                            sb.append(safeName);
                            sb.append("' or policyHolderName like '");
                            sb.append(safeName);
                            sb.append("%' )");
                            condition = sb.toString();
                        }

                        if(searchFilterQuery.contains("searchByPolicy"))
                        {
                            // The name filter is the only clause that can come earlier, so this
                            // checks whether it ran.
                            if(condition.contains("where"))
                            {
                                sb = new StringBuilder();
                                sb.append(condition);
                                sb.append(" and ( policyNo like '%");
                                sb.append(safePolicyNumber);
                                sb.append("' or policyNo like '");
                                sb.append(safePolicyNumber);
                                sb.append("%' ) ");
                                condition = sb.toString();
                            }
                            else
                            {
                                sb = new StringBuilder();
                                sb.append(condition);
                                sb.append(" where ( policyNo like '%");
                                sb.append(safePolicyNumber);
                                sb.append("' or policyNo like '");
                                sb.append(safePolicyNumber);
                                sb.append("%' ) ");
                                condition = sb.toString();
                            }
                        }

                        if(searchFilterQuery.contains("searchByMobile"))
                        {
                            PolicyDatabase dbHelper_ = new PolicyDatabase(getApplicationContext());
                            String allPolicyNoWithAMobile = "";
                            // The result of getPolicyNosByMobile is treated as a comma-separated
                            // list and turned into an SQL IN list, with embedded quotes doubled:
                            // P1,P2 becomes 'P1','P2'.
                            allPolicyNoWithAMobile = dbHelper_.getPolicyNosByMobile(mobileNumber);
                            allPolicyNoWithAMobile = "'"+allPolicyNoWithAMobile.replace("'","''").replace(",","','")+"'";

                            if(condition.contains("where"))
                            {
                                sb = new StringBuilder();
                                sb.append(condition);
                                sb.append(" and policyNo in (");
                                sb.append(allPolicyNoWithAMobile);
                                sb.append(") ");
                                condition = sb.toString();
                            }
                            else
                            {
                                sb = new StringBuilder();
                                sb.append(condition);
                                sb.append(" where policyNo in (");
                                sb.append(allPolicyNoWithAMobile);
                                sb.append(")   ");
                                condition = sb.toString();
                            }
                        }


                    }
                }
                catch(Exception e)
                {
                    // After a failure here, the query still runs with whatever condition was built
                    // before the exception, and any flags already set stay set.
                    e.printStackTrace();
                }

                StringBuilder query = new StringBuilder();
                // When any day window is requested there is no LIMIT. Rows are dropped later in
                // Java after the due-date calculation, and an SQL page of five could otherwise
                // contain none that pass.
                if(searchByLess30Days || searchByLess15Days || searchByLess10Days || searchByLess5Days)
                {
                    query.append("SELECT * FROM  user_policy ");
                    query.append(condition);
                    // GROUP BY policyNo keeps one row per policy number, and ordering by policy_id
                    // descending lists the newest first.
                    query.append(" GROUP BY policyNo  ORDER BY policy_id DESC  ");
                }
                else
                {
                    query.append("SELECT * FROM  user_policy ");
                    query.append(condition);
                    // This is SQLite's LIMIT offset, count form: start 10 with end 5 returns the
                    // 11th to 15th grouped rows.
                    query.append(" GROUP BY policyNo  ORDER BY policy_id DESC LIMIT ");
                    query.append(start);
                    query.append(" ,");
                    query.append(end);
                }

                Cursor cursor = null;

                try
                {
                    cursor = db.rawQuery(query.toString(), null);
                }
                catch(Exception e)
                {
                    // If the query fails, the table is created so that later calls find it. cursor
                    // stays null, and this call renders the No Policy Found row.
                    db.execSQL("CREATE TABLE IF NOT EXISTS  user_policy  ( policy_id INTEGER PRIMARY KEY AUTOINCREMENT,  policyCompany TEXT,  policyNo TEXT,  policyHolderName TEXT,  doc datetime DEFAULT CURRENT_TIMESTAMP,  policyTerm INTEGER,  policyPlan TEXT,  policyMode TEXT,  policyPremium INTEGER,  policyPremiumWithoutTax INTEGER,  tax INTEGER,  policyPaymentMonth datetime DEFAULT CURRENT_TIMESTAMP,  paymentStatus TEXT,  due INTEGER,  server_policy_id INTEGER,  extra1 TEXT,  extra2 TEXT,  insert_time datetime DEFAULT CURRENT_TIMESTAMP,  is_visible INTEGER , pdfSheetDateTime datetime DEFAULT CURRENT_TIMESTAMP , extra3 TEXT,  extra4 TEXT , payingTerm TEXT , policyType TEXT , vehicleName TEXT , additional1 TEXT , additional2 TEXT , additional3 TEXT , additional4 TEXT  )");
                    e.printStackTrace();
                }

                sb = new StringBuilder();
                if (cursor!=null) {

                    int count = 0;
                    if (cursor.getCount() > 0)
                    {
                        if (cursor.moveToFirst()) {
                            do
                            {

                                String creationDate = cursor.getString(cursor.getColumnIndex("doc"));
                                String  termInYears = cursor.getString(cursor.getColumnIndex("policyMode"));


                                // The remaining-days text drives both the day filter and the
                                // colour class of the last column.
                                String daysRemainingOrExpired = ApiUtils.getDueDateOrDaysRemaining(creationDate, "dd/MM/yyyy", termInYears, "dd/MM/yyyy", 30, 1);

                                boolean isMatched = true;

                                // Only text containing Days is treated as a countdown. Its first
                                // space-separated word is parsed as the count, so text beginning
                                // "12 Days" gives 12.
                                if(daysRemainingOrExpired.contains("Days"))
                                {
                                    try
                                    {
                                        String number = daysRemainingOrExpired.trim().split(" ")[0];

                                        int num = Integer.parseInt(number);

                                        // Because of the else-if chain, the widest requested
                                        // window wins: with both searchByLess30Days and
                                        // searchByLess5Days set, 20 days still matches. If parsing
                                        // fails, isMatched stays true and the row is shown.
                                        if(searchByLess30Days)
                                        {
                                            isMatched = num<=30;
                                        }
                                        else if(searchByLess15Days)
                                        {
                                            isMatched = num<=15;
                                        }
                                        else if(searchByLess10Days)
                                        {
                                            isMatched = num<=10;
                                        }
                                        else if(searchByLess5Days)
                                        {
                                            isMatched = num<=5;
                                        }


                                    }
                                    catch(Exception e)
                                    {
                                        e.printStackTrace();
                                    }
                                }
                                else
                                {
                                    // A row without a Days count is dropped whenever any day
                                    // window is requested.
                                    if(searchByLess30Days || searchByLess15Days || searchByLess10Days || searchByLess5Days)
                                    {
                                        isMatched=false;
                                    }
                                }
                                if(!isMatched)
                                {
                                    // continue in a do-while jumps to the moveToNext condition, so
                                    // skipped rows still advance the cursor.
                                    continue;
                                }


                                ++count;


                                sb.append("<tr>");
                                // The serial number continues across pages: the third shown row of
                                // the page at offset 10 is numbered 13.
                                sb.append("<td>"+(start+count)+"</td>");
                                String policyNo = cursor.getString(cursor.getColumnIndex("policyNo"));

                                // The policy number goes into the onclick call through jsArgAsUnicodeEscapesIncludingLineSeparators,
                                // while cell text elsewhere goes through htmlEncode.
                                sb.append("<td><img class=\"myprofileclass\" onclick=\"edit_subMyAllPolicyDetails_Main('"+jsArgAsUnicodeEscapesIncludingLineSeparators(policyNo)+"')\" id=\"myprofileclassId\" src=\"./assest/image/edit_button_icon.png\" height=\"15px\"   width=\"15px\"  alt=\"Update\" />  &nbsp;  </td>");
                                sb.append("<td><img class=\"myprofileclass\" onclick=\"modeDetails_genericPolicyData('"+jsArgAsUnicodeEscapesIncludingLineSeparators(cursor.getString(cursor.getColumnIndex("policy_id")))+"')\" id=\"myprofileclassId\" src=\"./assest/image/view_more_details_button_icon.png\" height=\"15px\"   width=\"15px\"  alt=\"Update\" />  &nbsp;  </td>");
                                sb.append("<td><a  class=\"policyLinkUrlClass\" onclick=\"subMyAllPolicyDetailsSearch('"+jsArgAsUnicodeEscapesIncludingLineSeparators(policyNo)+"');\" href=\"#\">"+TextUtils.htmlEncode(String.valueOf(policyNo))+"</a></td>");
                                sb.append("<td>"+TextUtils.htmlEncode(String.valueOf(cursor.getString(cursor.getColumnIndex("policyHolderName"))))+"</td>");
                                sb.append("<td>"+"Rs "+TextUtils.htmlEncode(String.valueOf(cursor.getString(cursor.getColumnIndex("policyPremium"))))+"</td>");

                                // Countdown text gets the remDaysClass cell; any other text gets
                                // remDaysClassGreen.
                                if(daysRemainingOrExpired.contains("Days"))
                                {
                                    sb.append("<td class=\"remDaysClass\">"+TextUtils.htmlEncode(daysRemainingOrExpired)+"</td>");
                                }
                                else
                                {
                                    sb.append("<td class=\"remDaysClassGreen\">"+TextUtils.htmlEncode(daysRemainingOrExpired)+"</td>");
                                }

                                sb.append("</tr>");

                            } while (cursor.moveToNext());
                        }
                    }
                    else
                    {
                        sb.append("<tr>  <td colspan=\"7\" > <center>No Policy Found !</center></td> </tr> ");
                        count=0;
                    }

                    cursor.close();



                    // This reduces to count == 5. The next button appears only when exactly five
                    // rows were shown, and it points at start plus count: 15 from offset 10.
                    if((start+count)-start==5)
                    {
                        html = html.replace("[NEXTTAGFORDISPLAYORNOT]", "block");
                        html = html.replace("[NEXTTAGFORDISPLAYORNOT_LIMIT]", (start+count)+"");
                    }
                    else
                    {
                        html = html.replace("[NEXTTAGFORDISPLAYORNOT]", "none");
                        // When the next button is hidden, its offset placeholder still receives
                        // the number 5.
                        html = html.replace("[NEXTTAGFORDISPLAYORNOT_LIMIT]", ""+5);
                    }

                }
                else
                {
                    sb.append("<tr>  <td colspan=\"7\" > <center>No Policy Found !</center></td> </tr> ");
                }

                // The cursor may have had rows that were all dropped by the day filter. This
                // fallback then inserts the No Policy Found row.
                if(sb.length()==0)
                {
                    sb.append("<tr>  <td colspan=\"7\" > <center>No Policy Found !</center></td> </tr> ");
                }


                // The accumulated rows, or the No Policy Found row, replace the table placeholder.
                html = html.replace("[TABLETAGFORNOTIIFCATIONDATA]", sb.toString());

                // The readable database opened above is closed before the page is returned.
                db.close();
                return html;
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }

            return "";
        }


		/*
		 * Exposes policy report and quota functions to a page in a WebView through a nested bridge class
		 * whose methods are annotated for JavaScript access. The two download methods check storage
		 * permission first. Without it they show a dialog that leads to this app's system settings screen.
		 * With it they read the user_policy table through PolicyDatabase and turn each row into a Policy
		 * with derived maturity, next payment and remaining-day values. They then pass that list, column
		 * headers, the app logo as JPEG bytes and AppState.reportCreator to a PDF builder and open the
		 * resulting file. The quota methods load a text template from assets, fill three placeholder tags
		 * from a server reply or with zeros, and return the text to the page.
		 */
		/*
		 * The inner bridge calls this activity's getApplicationContext, getResources, startActivity and
		 * checkStoragePermission directly, so a bridge instance has to be created from an instance of this
		 * activity.
		 */
		/*
		 * Non-static inner class, so each bridge carries a reference to its enclosing activity; its
		 * public annotated methods are what page scripts can call once an instance is registered with
		 * a WebView.
		 */
        /**
         * Builds the filtered report: filterdata is one string scanned with contains() for flag
         * words, and those words pick the WHERE conditions, the remaining-day cutoff and the PDF
         * columns. For example, filterdata holding searchByName and searchByLess15Days with name
         * abc keeps rows whose holder name starts or ends with abc and whose remaining days are at
         * most 15.
         */
        @android.webkit.JavascriptInterface
        public void myAllPolicyDetailsSearch_Download(String filterdata,String searchByName,String searchByPolicy,String searchByMobile) {
            try
            {
                // Nothing is generated when permission is missing; the dialog only sends the user
                // to settings, and the page has to call this method again afterwards.
                if (!checkStoragePermission()) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(UserAdminHomeNew.this);

                    // Setting Dialog Title
                    alertDialog.setTitle("Information");

                    // Setting Dialog Message
                    alertDialog.setMessage("You need to allow access file permission. ");

					// Setting Positive Button
					alertDialog.setPositiveButton("Okey", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which)
						{
							// The package: URI opens this app's system details screen, where the
							// file permission can be switched on.
							Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getApplicationContext().getPackageName()));
							intent.addCategory(Intent.CATEGORY_DEFAULT);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    });

                    // The page calls the bridge on a thread of its own; a dialog is built on the UI thread.
                    runOnUiThread(() -> {
                        AlertDialog alert = alertDialog.create();
                        alert.show();
                    });
                } else {
                    List<Policy> policyList = new ArrayList<Policy>();

                    // Collects the policy number of every row that passes the filters, each
                    // followed by a comma; it is later trimmed and used as the key list for the
                    // mobile and additional-detail lookups.
                    StringBuilder mobilestBuilder= new StringBuilder();
					// These stay empty unless the matching Ext flags are present, so the PDF
					// builder always receives non-null maps.
					Map<String, String> mobileDetails=new HashMap<>();
					Map<String, String[]> additionalDetails=new HashMap<>();

                    try {
                        // This database handle is closed after the row loop; the mobile and
                        // additional-detail lookups further down open their own PolicyDatabase
                        // instances.
                        SQLiteDatabase db = new PolicyDatabase(
                                getApplicationContext()).getReadableDatabase();

						// Grows into a WHERE clause: the first test added opens with where and
						// later ones are joined with and, chosen by checking whether the text
						// already contains where.
						String condition="";

						// Only one cutoff is applied per call: the row loop tests 30, 15, 10 and 5
						// in that order, so with several flags set the widest one wins.
						boolean filter30Days=false,filter15Days=false,filter10Days=false,filter5Days=false;

						// A failure while building the condition is printed, and the query then
						// runs with whatever condition had been built up to that point.
						try {
						    if(filterdata!=null   &&   !filterdata.isEmpty())
							{
								filter30Days=filterdata.contains("searchByLess30Days");
								filter15Days=filterdata.contains("searchByLess15Days");
								filter10Days=filterdata.contains("searchByLess10Days");
								filter5Days=filterdata.contains("searchByLess5Days");

								// Quotes are doubled so search text stays inside the SQL string literals
								String safeName=String.valueOf(searchByName).replace("'","''");
								String safePolicy=String.valueOf(searchByPolicy).replace("'","''");

								if(filterdata.contains("searchByName"))
								{
									// The two LIKE patterns match names that end with the text or
									// start with it, not ones that only contain it: with abc, xabc
									// and abcx match but xabcx does not.
									condition += " where ( policyHolderName like '%"+safeName + "' or policyHolderName like '"+safeName+"%' )";
								}
								if(filterdata.contains("searchByPolicy"))
								{
									if(condition.contains("where"))
									{
										condition += " and ( policyNo like '%"+safePolicy + "' or policyNo like '"+safePolicy+"%' ) ";
									}
									else
									{
										condition += " where ( policyNo like '%"+safePolicy + "' or policyNo like '"+safePolicy+"%' ) ";
									}
								}
								if(filterdata.contains("searchByMobile"))
								{
									String policyNos=new PolicyDatabase(getApplicationContext()).getPolicyNosByMobile(searchByMobile);
									// getPolicyNosByMobile gives a comma-separated list; each
									// element is wrapped in quotes for the IN list, so 101,102
									// becomes '101','102'.
									policyNos="'"+policyNos.replace("'","''").replace(",","','")+"'";
									if(condition.contains("where"))
									{
										condition += " and policyNo in ("+policyNos+") ";
									}
									else
									{
										condition += " where policyNo in ("+policyNos+")   ";
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

                        String q;

						// GROUP BY policyNo yields one row per policy number, and ORDER BY
						// policy_id DESC lists higher ids first.
						q= "SELECT * FROM  user_policy "+condition
								+" GROUP BY policyNo  ORDER BY policy_id DESC ";

						Cursor cursorPolicy = null;
						try {
							// If the query fails, for instance because the table does not exist
							// yet, the catch creates the table; the cursor then stays null, so
							// this call reports no rows.
							cursorPolicy = db.rawQuery(q, null);
						} catch (Exception e) {
							db.execSQL("CREATE TABLE IF NOT EXISTS  user_policy " +
									" ( policy_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
									" policyCompany TEXT, " +
									" policyNo TEXT, " +
									" policyHolderName TEXT, " +
									" doc datetime DEFAULT CURRENT_TIMESTAMP, " +
									" policyTerm INTEGER, " +
									" policyPlan TEXT, " +
									" policyMode TEXT, " +
									" policyPremium INTEGER, " +
									" policyPremiumWithoutTax INTEGER, " +
									" tax INTEGER, " +
									" policyPaymentMonth datetime DEFAULT CURRENT_TIMESTAMP, " +
									" paymentStatus TEXT, " +
									" due INTEGER, " +
									" server_policy_id INTEGER, " +
									" extra1 TEXT, " +
									" extra2 TEXT, " +
									" insert_time datetime DEFAULT CURRENT_TIMESTAMP, " +
									" is_visible INTEGER ," +
									" pdfSheetDateTime datetime DEFAULT CURRENT_TIMESTAMP ," +
									" extra3 TEXT, " +
									" extra4 TEXT ," +
									" payingTerm TEXT ," +
									" policyType TEXT ," +
									" vehicleName TEXT ," +
									" additional1 TEXT ," +
									" additional2 TEXT ," +
									" additional3 TEXT ," +
									" additional4 TEXT " +
									" )");
							e.printStackTrace();
						}

                        if (cursorPolicy != null) {
                            // The count check and moveToFirst guard an empty result, in which case
                            // policyList stays empty and the PDF builder receives an empty list.
                            if (cursorPolicy.getCount() > 0) {
                                if (cursorPolicy.moveToFirst()) {
                                    // A continue inside this do-while jumps to the moveToNext()
                                    // condition, so skipped rows still advance the cursor.
                                    do {

										int filterRemaining=0;

										// Computed before the Policy is built because the day
										// count drives the filter; the same text is reused as the
										// report's remaining-days value.
										String policyRemainingDays= ApiUtils.getDaysRemaining(
												cursorPolicy.getString(cursorPolicy.getColumnIndex("doc")),
												"dd/MM/yyyy",
												cursorPolicy.getString(cursorPolicy.getColumnIndex("policyMode")),
												"dd/MM/yyyy",
												30, 1);

										// Only text containing Days is parsed, and its first
										// space-separated word must be the number: 12 Days gives
										// 12, which passes the 15 cutoff but not the 10 one. If
										// parsing fails, the row is kept.
										if(policyRemainingDays.contains("Days"))
										{
											String []splitDays=policyRemainingDays.trim().split(" ");
											try {
												filterRemaining=Integer.parseInt(splitDays[0]);
												if(filter30Days)
												{
													if(filterRemaining>30)
													{
														continue;
													}
												}
												else if(filter15Days)
												{
													if(filterRemaining>15)
													{
														continue;
													}
												}
												else if(filter10Days)
												{
													if(filterRemaining>10)
													{
														continue;
													}
												}
												else if(filter5Days)
												{
													if(filterRemaining>5)
													{
														continue;
													}
												}
											}
											catch (Exception e)
											{
												e.printStackTrace();
											}
										}
										else if(filter30Days || filter15Days || filter10Days || filter5Days)
										{
											continue;
										}

										Policy policy = new Policy();

										// Recorded only for rows that survived the filters, so the
										// later lookups cover exactly the reported policies.
										mobilestBuilder.append(cursorPolicy.getString(cursorPolicy.getColumnIndex("policyNo")));
										mobilestBuilder.append(",");

										policy.setPlan(cursorPolicy.getString(cursorPolicy.getColumnIndex("policyNo")));
										policy.setHolderName(cursorPolicy.getString(cursorPolicy.getColumnIndex("policyHolderName")));
										policy.setCompany(cursorPolicy.getString(cursorPolicy.getColumnIndex("policyCompany")));
										policy.setTerm(cursorPolicy.getString(cursorPolicy.getColumnIndex("doc")));
										policy.setRemarks(cursorPolicy.getString(cursorPolicy.getColumnIndex("policyTerm")));
										policy.setPolicyDate(cursorPolicy.getString(cursorPolicy.getColumnIndex("policyPlan")));
										policy.setNextPaymentDate(cursorPolicy.getString(cursorPolicy.getColumnIndex("policyMode")));
										// The maturity date adds the term in years to the third
										// slash-separated part and keeps day and month as text:
										// 05/03/2015 with term 20 gives 05/03/2035. A start date
										// without three parts or a non-numeric term throws into
										// the outer catch, which ends the row loop and writes no
										// report.
										String maturityDT = policy.getStartDate();
										String[] splitMaturityDT = maturityDT.split("/");
										maturityDT = splitMaturityDT[0] + "/" + splitMaturityDT[1] + "/" + (Integer.parseInt(splitMaturityDT[2]) + Integer.parseInt(policy.getTerm()));

										policy.setMode(maturityDT);

										policy.setPolicyStatus(cursorPolicy.getString(cursorPolicy.getColumnIndex("policyPaymentMonth")));
										policy.setPolicyNotes(cursorPolicy.getString(cursorPolicy.getColumnIndex("paymentStatus")));
										policy.setAgentName(cursorPolicy.getString(cursorPolicy.getColumnIndex("extra2")));

										// Uses the same arguments as the remaining-days call, so
										// the two values are derived from identical inputs.
										policy.setPolicyNumber(ApiUtils.getDueDateFormatted(
                                                cursorPolicy.getString(cursorPolicy.getColumnIndex("doc")),
                                                "dd/MM/yyyy",
                                                cursorPolicy.getString(cursorPolicy.getColumnIndex("policyMode")),
                                                "dd/MM/yyyy",
												30, 1));

										policy.setStartDate(policyRemainingDays);
										policyList.add(policy);
                                    } while (cursorPolicy.moveToNext());
                                }
                            }
                        }
                        db.close();
                    }
                    catch (Exception e)
                    { e.printStackTrace(); Generic_ALERT(REPORT_ROW_UNREADABLE, 1); return; }

					// Default columns, used when filterdata is null or empty; Plan appears only in
					// the selectable list below.
					String[] headers = {
							"Policy Number",
							"Policy Holder Name",
							"Policy Company",
							"(DOC) Start Date",
							"Term",
							"Mode",
							"Maturity Date",
							"Previous Date",
							"Previous Policy Status",
							"Next Payment Date",
							"Remaining Days"
					};

					// A non-empty filterdata replaces the defaults completely with the columns it
					// names, in the fixed order below rather than the order in filterdata; if it
					// names none, headers ends up empty.
					if(filterdata!=null && filterdata.length()>0)
					{
						List<String> headersList=new ArrayList<>();

						if(filterdata.contains("PolicyNumber")) headersList.add("Policy Number");
						if(filterdata.contains("PolicyHolderName")) headersList.add("Policy Holder Name");
						if(filterdata.contains("PolicyCompany")) headersList.add("Policy Company");
						if(filterdata.contains("DOCStartDate")) headersList.add("(DOC) Start Date");
						if(filterdata.contains("PolicyTerm")) headersList.add("Term");
						if(filterdata.contains("PolicyPlan")) headersList.add("Plan");
						if(filterdata.contains("PolicyMode")) headersList.add("Mode");
						if(filterdata.contains("MaturityDate")) headersList.add("Maturity Date");
						if(filterdata.contains("PreviousDate")) headersList.add("Previous Date");
						if(filterdata.contains("PreviousPolicyStatus")) headersList.add("Previous Policy Status");
						if(filterdata.contains("NextPaymentDate")) headersList.add("Next Payment Date");
						if(filterdata.contains("RemainingDays")) headersList.add("Remaining Days");
						if(filterdata.contains("ExtMobileNo")) headersList.add("Mobile No");
						if(filterdata.contains("ExtRemarks")) headersList.add("Remarks");

						if(filterdata.contains("ExtBranchName")) headersList.add("Branch Name");
						if(filterdata.contains("ExtAddress")) headersList.add("Address");

						// Both lookups take the collected policy numbers with the trailing comma
						// cut off, for example 101,102, from 101,102,; when no row passed the
						// filters, -1 is passed instead of an empty list.
						if(filterdata.contains("ExtMobileNo"))
						{
							String shareMobiles="-1";
							if(mobilestBuilder.length()>0)
							{
								shareMobiles=mobilestBuilder.substring(0,mobilestBuilder.length()-1);
							}

							mobileDetails=new PolicyDatabase(getApplicationContext()).getShareMobileMap(shareMobiles);
						}

						if(filterdata.contains("ExtBranchName") || filterdata.contains("ExtAddress") )
						{
							String allPolicyNos="-1";
							if(mobilestBuilder.length()>0)
							{
								allPolicyNos=mobilestBuilder.substring(0,mobilestBuilder.length()-1);
							}
							additionalDetails=new PolicyDatabase(getApplicationContext()).getAdditionalDetailsMap(allPolicyNos);
						}

						headers=headersList.toArray(new String[0]);
					}

                    // The heading is read from shared AppState, so it reflects whatever was set
                    // there before this call.
                    String heading = AppState.reportCreator;
                    Drawable drawable = getResources().getDrawable(R.drawable.final_app_logo);

                    // The cast requires the logo resource to be a BitmapDrawable; the bitmap is
                    // re-encoded as JPEG at quality 100, and those bytes are what the PDF builder
                    // receives.
                    Bitmap logo = ((BitmapDrawable) drawable).getBitmap();

                    ByteArrayOutputStream logoStream = new ByteArrayOutputStream();
                    logo.compress(Bitmap.CompressFormat.JPEG, 100, logoStream);

					// Extended builder that also takes the mobile and additional-detail maps; the
					// file name is fixed, so every report uses the same name.
					File file = PolicyReportWithDetailsPdf.writePdf(
							"mypolicyreminder.pdf",
							policyList,
							headers,
							logoStream.toByteArray(),
							heading,
							"Policy Report",mobileDetails,
							additionalDetails);

					// Hands the generated file to openFile.
					openFile(file);
                }
            } catch (Exception e) {
                // Errors anywhere in the permission check, dialog or PDF stage are only printed,
                // and nothing is returned to the page.
                e.printStackTrace();
            }
        }

        /**
         * Unfiltered report: same read and row mapping as the search version, but with no WHERE
         * clause and no remaining-day cutoff. It uses the fixed default columns and the
         * PolicyReportPdf builder without mobile or additional-detail maps.
         */
        @android.webkit.JavascriptInterface
        public void myAllPolicyDetails_Download() {
            try {
                if (!checkStoragePermission()) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(UserAdminHomeNew.this);

                    // Setting Dialog Title
                    alertDialog.setTitle("Information");

                    // Setting Dialog Message
                    alertDialog.setMessage("You need to allow access file permission. ");

					// Setting Positive Button
					alertDialog.setPositiveButton("Okey", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which)
						{
							Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getApplicationContext().getPackageName()));
							intent.addCategory(Intent.CATEGORY_DEFAULT);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);
						}
					});

                    // The page calls the bridge on a thread of its own; a dialog is built on the UI thread.
                    runOnUiThread(() -> {
                        AlertDialog alert = alertDialog.create();
                        alert.show();
                    });
                }
				else
                {
                    List<Policy> policyList = new ArrayList<Policy>();
                    try {
                        SQLiteDatabase db = new PolicyDatabase(
                                getApplicationContext()).getReadableDatabase();

						// GROUP BY and ORDER BY behave as in the search method: one row per policy
						// number, higher policy_id first.
						String q= "SELECT * FROM  user_policy" +
								" GROUP BY policyNo  ORDER BY policy_id DESC ";

                        Cursor cursorPolicy = null;
						try {
							cursorPolicy = db.rawQuery(q, null);
						} catch (Exception e) {

							// Same fallback as the search method: the table is created and the
							// cursor stays null, so this call's report has no rows.
							db.execSQL("CREATE TABLE IF NOT EXISTS  user_policy " +
									" ( policy_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
									" policyCompany TEXT, " +
									" policyNo TEXT, " +
									" policyHolderName TEXT, " +
									" doc datetime DEFAULT CURRENT_TIMESTAMP, " +
									" policyTerm INTEGER, " +
									" policyPlan TEXT, " +
									" policyMode TEXT, " +
									" policyPremium INTEGER, " +
									" policyPremiumWithoutTax INTEGER, " +
									" tax INTEGER, " +
									" policyPaymentMonth datetime DEFAULT CURRENT_TIMESTAMP, " +
									" paymentStatus TEXT, " +
									" due INTEGER, " +
									" server_policy_id INTEGER, " +
									" extra1 TEXT, " +
									" extra2 TEXT, " +
									" insert_time datetime DEFAULT CURRENT_TIMESTAMP, " +
									" is_visible INTEGER ," +
									" pdfSheetDateTime datetime DEFAULT CURRENT_TIMESTAMP ," +
									" extra3 TEXT, " +
									" extra4 TEXT ," +
									" payingTerm TEXT ," +
									" policyType TEXT ," +
									" vehicleName TEXT ," +
									" additional1 TEXT ," +
									" additional2 TEXT ," +
									" additional3 TEXT ," +
									" additional4 TEXT " +
									" )");
							e.printStackTrace();
						}

                        if (cursorPolicy != null) {
                            if (cursorPolicy.getCount() > 0) {
                                if (cursorPolicy.moveToFirst()) {
                                    do {
                                        Policy policy = new Policy();
                                        policy.setPlan(cursorPolicy.getString(cursorPolicy.getColumnIndex("policyNo")));
                                        policy.setHolderName(cursorPolicy.getString(cursorPolicy.getColumnIndex("policyHolderName")));
                                        policy.setCompany(cursorPolicy.getString(cursorPolicy.getColumnIndex("policyCompany")));
                                        policy.setTerm(cursorPolicy.getString(cursorPolicy.getColumnIndex("doc")));
                                        policy.setRemarks(cursorPolicy.getString(cursorPolicy.getColumnIndex("policyTerm")));
                                        policy.setPolicyDate(cursorPolicy.getString(cursorPolicy.getColumnIndex("policyPlan")));
                                        policy.setNextPaymentDate(cursorPolicy.getString(cursorPolicy.getColumnIndex("policyMode")));
                                        // Maturity is derived the same way as in the search
                                        // method, with the same failure on a malformed start date
                                        // or term.
                                        String maturityDT = policy.getStartDate();
                                        String[] splitMaturityDT = maturityDT.split("/");
                                        maturityDT = splitMaturityDT[0] + "/" + splitMaturityDT[1] + "/" + (Integer.parseInt(splitMaturityDT[2]) + Integer.parseInt(policy.getTerm()));
                                        policy.setMode(maturityDT);
                                        policy.setPolicyStatus(cursorPolicy.getString(cursorPolicy.getColumnIndex("policyPaymentMonth")));
                                        policy.setPolicyNotes(cursorPolicy.getString(cursorPolicy.getColumnIndex("paymentStatus")));
                                        policy.setPolicyNumber(
                                                ApiUtils.getDueDateFormatted(
                                                        cursorPolicy.getString(cursorPolicy.getColumnIndex("doc")),
                                                        "dd/MM/yyyy",
                                                        policy.getMode(),
                                                        "dd/MM/yyyy",
                                                        30,
                                                        1));
                                        // Remaining days are only stored here and never used to
                                        // drop rows.
                                        policy.setStartDate(
                                                ApiUtils.getDaysRemaining(
                                                        cursorPolicy.getString(cursorPolicy.getColumnIndex("doc")),
                                                        "dd/MM/yyyy",
                                                        policy.getMode(),
                                                        "dd/MM/yyyy",
                                                        30,
                                                        1));
                                        policyList.add(policy);
                                    } while (cursorPolicy.moveToNext());
                                }
                            }
                        }
                        // Reached only when the loop finishes; an exception inside it goes
                        // straight to the catch below, which writes no report.
                        db.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Generic_ALERT(REPORT_ROW_UNREADABLE, 1);
                        return;
                    }

                    String[] headers = {
                            "Policy Number",
                            "Policy Holder Name",
                            "Policy Company",
                            "(DOC) Start Date",
                            "Term",
                            "Mode",
                            "Maturity Date",
                            "Previous Date",
                            "Previous Policy Status",
                            "Next Payment Date",
                            "Remaining Days"
                    };

                    String heading = AppState.reportCreator;
                    Drawable drawable = getResources().getDrawable(R.drawable.final_app_logo);

                    Bitmap logo = ((BitmapDrawable) drawable).getBitmap();

                    ByteArrayOutputStream logoStream = new ByteArrayOutputStream();
                    logo.compress(Bitmap.CompressFormat.JPEG, 100, logoStream);

                    // The base builder gets no lookup maps, so the output holds only the default
                    // columns.
                    File file = PolicyReportPdf.create(
                            "mypolicyreminder.pdf",
                            policyList,
                            headers,
                            logoStream.toByteArray(),
                            heading,
                            "Policy Report");

                    openFile(file);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Returns the email quota template with its three tags filled. The reply is split on
         * commas and fields 1 to 3 fill the tags: success,100,40,60 gives quota 100, used 40 and
         * available 60. Any other reply, or any exception after the template is read, fills all
         * three with 0.
         */
        @android.webkit.JavascriptInterface
        public String myEmailQuotaStatus() {
            // If reading the asset throws, this stays empty and the replace calls in the catch
            // leave it empty, so the page receives an empty string.
            String myEmailQuotaStatus = "";
            try {
                myEmailQuotaStatus = ApiUtils.readAssetText(getApplicationContext(), "assest/myEmailQuotaStatus.tmt");
                try {
                    // loadProfile runs before the URL is built from AppState.mobile; its failure
                    // is swallowed so the request is still sent.
                    new PolicyDatabase(getApplicationContext()).loadProfile();
                } catch (Exception e) {
                }
                String getURL = ServerConfig.baseUrl + "/myPolicyReminderGetQuotaStatus.lic?type=mail&mobile=" + AppState.mobile;
                System.out.println("url ====== " + getURL);
                String activationStatus = ApiUtils.httpGet(getURL);
                // contains() is used, so success anywhere in the reply counts. A success reply
                // with fewer than four fields throws on a missing index, and the catch then zeroes
                // whichever tags are still unfilled.
                if (activationStatus.contains("success")) {//license_quota,used,available
                    String spt[] = activationStatus.split(",");
                    myEmailQuotaStatus = myEmailQuotaStatus.replace("[QUOTAAVAILABETAG]", spt[1]);
                    myEmailQuotaStatus = myEmailQuotaStatus.replace("[USEDTAG]", spt[2]);
                    myEmailQuotaStatus = myEmailQuotaStatus.replace("[AVAILABLETAG]", spt[3]);
                } else {
                    myEmailQuotaStatus = myEmailQuotaStatus.replace("[QUOTAAVAILABETAG]", "0");
                    myEmailQuotaStatus = myEmailQuotaStatus.replace("[USEDTAG]", "0");
                    myEmailQuotaStatus = myEmailQuotaStatus.replace("[AVAILABLETAG]", "0");
                }
            } catch (Exception e) {
                e.printStackTrace();
                myEmailQuotaStatus = myEmailQuotaStatus.replace("[QUOTAAVAILABETAG]", "0");
                myEmailQuotaStatus = myEmailQuotaStatus.replace("[USEDTAG]", "0");
                myEmailQuotaStatus = myEmailQuotaStatus.replace("[AVAILABLETAG]", "0");
            }
            return myEmailQuotaStatus;
        }

        /**
         * Same flow as the email quota method, with type=notification in the request and its own
         * template asset.
         */
        @android.webkit.JavascriptInterface
        public String myNotificationQuotaStatus() {
            String myNotificationQuotaStatus = "";
            try {
                // As with email, a failure to read this asset leaves the result empty for the
                // page.
                myNotificationQuotaStatus = ApiUtils.readAssetText(getApplicationContext(), "assest/myNotificationQuotaStatus.tmt");
                try {
                    new PolicyDatabase(getApplicationContext()).loadProfile();
                } catch (Exception e) {
                }
                String getURL = ServerConfig.baseUrl + "/myPolicyReminderGetQuotaStatus.lic?type=notification&mobile=" + AppState.mobile;
                System.out.println("url ====== " + getURL);
                String activationStatus = ApiUtils.httpGet(getURL);
                // The same field positions, 1 to 3, map to quota, used and available as in the
                // email reply.
                if (activationStatus.contains("success")) {//license_quota,used,available
                    String spt[] = activationStatus.split(",");
                    myNotificationQuotaStatus = myNotificationQuotaStatus.replace("[QUOTAAVAILABETAG]", spt[1]);
                    myNotificationQuotaStatus = myNotificationQuotaStatus.replace("[USEDTAG]", spt[2]);
                    myNotificationQuotaStatus = myNotificationQuotaStatus.replace("[AVAILABLETAG]", spt[3]);
                } else {
                    myNotificationQuotaStatus = myNotificationQuotaStatus.replace("[QUOTAAVAILABETAG]", "0");
                    myNotificationQuotaStatus = myNotificationQuotaStatus.replace("[USEDTAG]", "0");
                    myNotificationQuotaStatus = myNotificationQuotaStatus.replace("[AVAILABLETAG]", "0");

                }
            } catch (Exception e) {
                e.printStackTrace();
                myNotificationQuotaStatus = myNotificationQuotaStatus.replace("[QUOTAAVAILABETAG]", "0");
                myNotificationQuotaStatus = myNotificationQuotaStatus.replace("[USEDTAG]", "0");
                myNotificationQuotaStatus = myNotificationQuotaStatus.replace("[AVAILABLETAG]", "0");

            }
            return myNotificationQuotaStatus;
        }



        @JavascriptInterface
        public void stopProcessingLoader(){
            try{
                if(progressDialog!=null){
                    progressDialog.dismiss();
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void showProcessingLoader() {
            try{
                progressDialog = new ProgressDialog(UserAdminHomeNew.this);
                progressDialog.setTitle("Please wait...");
                progressDialog.setMessage("loading...");
                progressDialog.setCancelable(false);
                progressDialog.show();
            }catch(Exception e){
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void showCalculaterTool(){
            try{
                Intent i= new Intent(UserAdminHomeNew.this, MyCalculator.class);
                startActivity(i);

            }catch(Exception e){
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public String showWhatsappChatFormTool(String feedbackFormValue){

            String feedbackForm="";

            try{

                feedbackForm= ApiUtils.readAssetBase64(getApplicationContext(), "assest/whatsappFormHomeTab.tmt");



                if(feedbackFormValue!=null && feedbackFormValue.length()>0){
                    PackageManager pm = getPackageManager();
                    Intent whatsappIntent = new Intent(Intent.ACTION_VIEW);
                    try {
                        String phoneNumberWithCountryCode = "910000000000";
                        String message =  "" + feedbackFormValue;

                        String whatsappUrl = "https://api.whatsapp.com/send?phone=" + phoneNumberWithCountryCode + "&text="+ URLEncoder.encode(message, "UTF-8");

                        whatsappIntent.setPackage("com.whatsapp");

                        whatsappIntent.setData(Uri.parse(whatsappUrl));
                        if (whatsappIntent.resolveActivity(pm) != null) {
                            startActivity(whatsappIntent);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(UserAdminHomeNew.this, "WhatsApp not Installed", Toast.LENGTH_LONG).show();
                    }
                }

            }catch(Exception e){
                e.printStackTrace();

                Toast.makeText(UserAdminHomeNew.this, "WhatsApp not Installed", Toast.LENGTH_LONG).show();
            }


            return feedbackForm;
        }

        @JavascriptInterface
        public String showFeedbcakFormTool(int startFrom,String feedbackFormValue){

            String feedbackForm="";
            int limitSize=5;
            int optionCounts=0;
            try{

                feedbackForm= ApiUtils.readAssetBase64(getApplicationContext(), "assest/feedbackFormHomeTab.tmt");

                //feedback submission

                if(feedbackFormValue!=null && feedbackFormValue.length()>0){
                    feedbackFormValue= ApiUtils.sanitizeHtml(feedbackFormValue);

                    progressDialog = new ProgressDialog(UserAdminHomeNew.this);
                    progressDialog.setTitle("Please wait...");
                    progressDialog.setMessage("loading...");
                    progressDialog.setCancelable(false);
                    progressDialog.show();





                    try{

                        new  PolicyDatabase(getApplicationContext()).loadProfile();


                    }catch(Exception e){

                    }



                    String methodurl="myPolicyReminderSubmitUserFeedback.lic?message="+ ApiUtils.urlEncode(feedbackFormValue)+"&payLoad="+ApiUtils.buildAuthRequest();

                    String url=ServerConfig.baseUrl+"/"+methodurl;
                    System.out.println("url ====== "+url);


                    String data = ApiUtils.httpGet(url);

                    progressDialog.dismiss();

                    if (!data.equalsIgnoreCase("success")) {

                        Toast.makeText(UserAdminHomeNew.this, "Something went wrong, Please try again later....", Toast.LENGTH_LONG).show();
                    } else {


                       new PolicyDatabase(getApplicationContext()).addFeedback(feedbackFormValue);

                        AlertDialog.Builder builder = new AlertDialog.Builder(UserAdminHomeNew.this);

                        builder.setTitle("Information");

                        builder.setMessage("Your feedback has been submitted successfully, Please wait for the response in the notification section.");

                        builder.setPositiveButton("Okey", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();

                            }
                        });

                        AlertDialog alert = builder.create();

                        alert.show();
                    }

                }

                int previuosnexttaglimitvalue_tag=0;
                //start code for page offset limit

                if(startFrom==0){
                    feedbackForm=feedbackForm.replace("[PREVIOUSTAGFORDISPLAYORNOT]","none");
                    previuosnexttaglimitvalue_tag=0;

                }else{
                    feedbackForm=feedbackForm.replace("[PREVIOUSTAGFORDISPLAYORNOT]","block");
                    previuosnexttaglimitvalue_tag=startFrom-limitSize;
                }

                feedbackForm=feedbackForm.replace("[PREVIOUSTAGFORDISPLAYORNOT_LIMIT]",previuosnexttaglimitvalue_tag+"");



                //end code for page limit offset

                SQLiteDatabase localSQLiteDatabase = new PolicyDatabase(getApplicationContext()).getReadableDatabase();
                Cursor cursor	  = null;

                try{
                    cursor = localSQLiteDatabase.rawQuery("SELECT * FROM  user_feedback ORDER BY feedback_id  DESC LIMIT "+startFrom+" ,"+limitSize, null);
                }catch (Exception e) {
                    localSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS  user_feedback  ( feedback_id INTEGER PRIMARY KEY AUTOINCREMENT,  message TEXT,  registered_time TEXT,  is_view INTEGER  )");
                    e.printStackTrace();
                }

                StringBuilder stringBuilder= new StringBuilder();
                if(cursor!=null){




                    if(cursor.getCount()>0 && cursor.moveToFirst()){


                        do{


                            optionCounts++;

                            String po = cursor.getString(cursor.getColumnIndex("message"));
                            String time = cursor.getString(cursor.getColumnIndex("registered_time"));


                            stringBuilder.append("<tr>");
                            stringBuilder.append("<td>"+(startFrom+optionCounts)+"</td>");
                            stringBuilder.append("<td>"+ po +"</td>");
                            stringBuilder.append("<td>"+ time +"</td>");

                            stringBuilder.append("</tr>");



                        } while (cursor.moveToNext());

                    }else{
                        stringBuilder.append("<tr>  <td colspan=\"3\" > <center>No Feedback History Message !</center></td> </tr> ");

                    }


                    cursor.close();

                    int currentCursorPos=    startFrom+optionCounts;


                    if(currentCursorPos-startFrom == limitSize){
                        feedbackForm=feedbackForm.replace("[NEXTTAGFORDISPLAYORNOT]","block");
                        feedbackForm=feedbackForm.replace("[NEXTTAGFORDISPLAYORNOT_LIMIT]",currentCursorPos+"");
                    }else{
                        feedbackForm=feedbackForm.replace("[NEXTTAGFORDISPLAYORNOT]","none");
                        feedbackForm=feedbackForm.replace("[NEXTTAGFORDISPLAYORNOT_LIMIT]",limitSize+"");

                    }


                }else{
                    stringBuilder.append("<tr>  <td colspan=\"3\" > <center>No Feedback History Message !</center></td> </tr> ");
                }
                feedbackForm=feedbackForm.replace("[TABLETAGFORNOTIIFCATIONDATA]",stringBuilder.toString());






                localSQLiteDatabase.close();
            }catch(Exception e){
                e.printStackTrace();
            }

            return feedbackForm;
        }

        @JavascriptInterface
        public String showQueryFormTool(int startFrom,String queryFormValue){

            String queryForm="";
            int limitSize=5;
            int optionCounts=0;
            try{

               queryForm= ApiUtils.readAssetBase64(getApplicationContext(), "assest/queryFormHomeTab.tmt");

                //query submission

                if(queryFormValue!=null && queryFormValue.length()>0){
                    queryFormValue= ApiUtils.sanitizeHtml(queryFormValue);

                    progressDialog = new ProgressDialog(UserAdminHomeNew.this);
                    progressDialog.setTitle("Please wait...");
                    progressDialog.setMessage("loading...");
                    progressDialog.setCancelable(false);
                    progressDialog.show();





                    try{

                        new  PolicyDatabase(getApplicationContext()).loadProfile();


                    }catch(Exception e){

                    }



                    String methodurl="myPolicyReminderSubmitUserQuery.lic?message="+ ApiUtils.urlEncode(queryFormValue)+"&payLoad="+ApiUtils.buildAuthRequest();

                    String url=ServerConfig.baseUrl+"/"+methodurl;
                    System.out.println("url ====== "+url);


                    String data = ApiUtils.httpGet(url);

                    progressDialog.dismiss();

                    if (!data.equalsIgnoreCase("success")) {

                        Toast.makeText(UserAdminHomeNew.this, "Something went wrong, Please try again later....", Toast.LENGTH_LONG).show();
                    } else {


                        new PolicyDatabase(getApplicationContext()).addQuery(queryFormValue);

                        AlertDialog.Builder builder = new AlertDialog.Builder(UserAdminHomeNew.this);

                        builder.setTitle("Information");

                        builder.setMessage("Your query has been submitted successfully, Please wait for the response in the notification section.");

                        builder.setPositiveButton("Okey", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();

                            }
                        });

                        AlertDialog alert = builder.create();

                        alert.show();
                    }

                }

                int previuosnexttaglimitvalue_tag=0;
//start code for page offset limit

                if(startFrom==0){
                    queryForm=queryForm.replace("[PREVIOUSTAGFORDISPLAYORNOT]","none");
                    previuosnexttaglimitvalue_tag=0;

                }else{
                    queryForm=queryForm.replace("[PREVIOUSTAGFORDISPLAYORNOT]","block");
                    previuosnexttaglimitvalue_tag=startFrom-limitSize;
                }

                queryForm=queryForm.replace("[PREVIOUSTAGFORDISPLAYORNOT_LIMIT]",previuosnexttaglimitvalue_tag+"");



                //end code for page limit offset

                SQLiteDatabase localSQLiteDatabase = new PolicyDatabase(getApplicationContext()).getReadableDatabase();
                Cursor cursor	  = null;

                try{
                    cursor = localSQLiteDatabase.rawQuery("SELECT * FROM  user_query ORDER BY query_id  DESC LIMIT "+startFrom+" ,"+limitSize, null);
                }catch (Exception e) {
                    localSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS  user_query  ( query_id INTEGER PRIMARY KEY AUTOINCREMENT,  message TEXT,  registered_time TEXT,  is_view INTEGER  )");
                    e.printStackTrace();
                }

                StringBuilder stringBuilder= new StringBuilder();
                if(cursor!=null){




                    if(cursor.getCount()>0 && cursor.moveToFirst()){


                        do{


                            optionCounts++;

                            String po = cursor.getString(cursor.getColumnIndex("message"));
                            String time = cursor.getString(cursor.getColumnIndex("registered_time"));


                            stringBuilder.append("<tr>");
                            stringBuilder.append("<td>"+(startFrom+optionCounts)+"</td>");
                            stringBuilder.append("<td>"+ po +"</td>");
                            stringBuilder.append("<td>"+ time +"</td>");

                            stringBuilder.append("</tr>");



                        } while (cursor.moveToNext());

                    }else{
                        stringBuilder.append("<tr>  <td colspan=\"3\" > <center>No Query History Message !</center></td> </tr> ");

                    }


                    cursor.close();

                    int currentCursorPos=    startFrom+optionCounts;


                    if(currentCursorPos-startFrom == limitSize){
                        queryForm=queryForm.replace("[NEXTTAGFORDISPLAYORNOT]","block");
                        queryForm=queryForm.replace("[NEXTTAGFORDISPLAYORNOT_LIMIT]",currentCursorPos+"");
                    }else{
                        queryForm=queryForm.replace("[NEXTTAGFORDISPLAYORNOT]","none");
                        queryForm=queryForm.replace("[NEXTTAGFORDISPLAYORNOT_LIMIT]",limitSize+"");

                    }


                }else{
                    stringBuilder.append("<tr>  <td colspan=\"3\" > <center>No Query History Message !</center></td> </tr> ");
                }
                queryForm=queryForm.replace("[TABLETAGFORNOTIIFCATIONDATA]",stringBuilder.toString());






                localSQLiteDatabase.close();
            }catch(Exception e){
                e.printStackTrace();
            }

            return queryForm;
        }

        @JavascriptInterface
        public void openPolicyDataFile(String filePath){

            try{
                if(filePath!=null && !filePath.equalsIgnoreCase("./assest/image/profile_default_image.png")){
                    filePath=filePath.replace("file://","");
                    File file= new File(filePath);
                    openFile(file);
                }
            }catch(Exception e){
                e.printStackTrace();
            }

        }

        @JavascriptInterface
        public String nextScreen(String screenName){

            Toast.makeText(UserAdminHomeNew.this,  "  clicked "+screenName, Toast.LENGTH_LONG).show();
            return "inside java code retunr message <b>Bold test</b>";
        }

        @JavascriptInterface
        public void new_row_add_myAllPolicyDataSearch(final String mobileNumber){

            try {

                AlertDialog.Builder builder = new AlertDialog.Builder(UserAdminHomeNew.this);

                builder.setTitle("Add"+" Customer Detail");

                final EditText input = new EditText(UserAdminHomeNew.this);

                int padding = 10;
                final Context localContext = getApplicationContext();
                LinearLayout rootViewLayout = new LinearLayout(localContext);
                rootViewLayout.setOrientation(LinearLayout.VERTICAL);

                try{

                    // add mobile number row
                    TextView mobileText = new TextView(localContext);
                    String remarkTag= "Mobile Number : "+mobileNumber;
                    SpannableString remarkSpannableString = new SpannableString(remarkTag);
                    remarkSpannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, remarkSpannableString.length(), 0);
                    remarkSpannableString.setSpan(new StyleSpan(android.graphics.Typeface.ITALIC), 0, remarkSpannableString.length(), 0);
                    mobileText.setText(remarkSpannableString);
                    mobileText.setTextColor(0xff336699);
                    LinearLayout.LayoutParams mobilelayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    mobilelayoutParam.setMargins(28, padding, 28, padding);
                    mobileText.setLayoutParams(mobilelayoutParam);
                    rootViewLayout.addView(mobileText);

                }catch(Exception e){
                    e.printStackTrace();
                }

                final EditText fieldNameInputBox = new EditText(localContext);


                final EditText valueNameInputBox = new EditText(localContext);
                // add field name spinner

                try{

                    Spinner fieldFieldNameSpinner= new Spinner(localContext);
                    LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParam.setMargins(28, padding, 28, padding);
                    fieldFieldNameSpinner.setLayoutParams(layoutParam);
                    ArrayList<String> customerDataFieldList= new ArrayList<String>();
                    customerDataFieldList.add("Select Existing Field Name");

                    for (String x:new PolicyDatabase(getApplicationContext()).getCustomerKeys(mobileNumber)){
                        customerDataFieldList.add(x);

                    }

                    ArrayAdapter<String> customerDataFieldlistDataAdapter= new ArrayAdapter<String>(localContext, android.R.layout.simple_list_item_1, customerDataFieldList);
                    fieldFieldNameSpinner.setAdapter(customerDataFieldlistDataAdapter);
                    fieldFieldNameSpinner.setSelection(customerDataFieldList.indexOf("Select Existing Field Name"));
                    fieldFieldNameSpinner.setOnItemSelectedListener(
                            new Spinner.OnItemSelectedListener() {
                                @Override
                                public void onNothingSelected(AdapterView<?> parentView) {
                                }

                                @Override
                                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                                    try{

                                        // position 0 is the "Select Existing Field Name" placeholder
                                        if(position>0){
                                            String customerKeyname=parentView.getItemAtPosition(position).toString();
                                            fieldNameInputBox.setText(customerKeyname);
                                            valueNameInputBox.setText("");

                                        }




                                    }catch(Exception e){
                                        e.printStackTrace();
                                    }



                                }


                            }
                    );

                    rootViewLayout.addView(fieldFieldNameSpinner);

                }catch(Exception e){
                    e.printStackTrace();
                }





                // add field name
                try{
                    TextView fieldTitleTextName = new TextView(localContext);

                    fieldTitleTextName.setText("Field Name : ");

                    LinearLayout.LayoutParams fielTitleRowlayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    fielTitleRowlayoutParam.setMargins(28, padding, 28, padding);
                    fieldTitleTextName.setLayoutParams(fielTitleRowlayoutParam);
                    rootViewLayout.addView(fieldTitleTextName);
                }catch(Exception e){
                    e.printStackTrace();
                }

                fieldNameInputBox.setHint("Enter Field Name");
                LinearLayout.LayoutParams fieldNamelayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                fieldNamelayoutParam.setMargins(48, padding, 28, padding);
                fieldNameInputBox.setLayoutParams(fieldNamelayoutParam);
                rootViewLayout.addView(fieldNameInputBox);

                // value name
                try{
                    TextView valueTextName = new TextView(localContext);

                    valueTextName.setText("Field Value : ");

                    LinearLayout.LayoutParams valueTextRowlayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    valueTextRowlayoutParam.setMargins(28, padding, 28, padding);
                    valueTextName.setLayoutParams(valueTextRowlayoutParam);
                    rootViewLayout.addView(valueTextName);
                }catch(Exception e){
                    e.printStackTrace();
                }

                valueNameInputBox.setHint("Enter Field Value");
                LinearLayout.LayoutParams valueNamelayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                valueNamelayoutParam.setMargins(48, padding, 28, padding);
                valueNameInputBox.setLayoutParams(valueNamelayoutParam);
                rootViewLayout.addView(valueNameInputBox);





                try{
                    for(int i=0;i < rootViewLayout.getChildCount();i++){
                        View v= rootViewLayout.getChildAt(i);
                        if(v instanceof  TextView){
                            ((TextView)v).setTextColor(Color.BLACK);
                        }else if(v instanceof  RadioButton){
                            ((RadioButton)v).setTextColor(Color.BLACK);
                        }
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }

                builder.setView(rootViewLayout);

                builder.setIcon(R.drawable.update_and_add_dialog_icon);

                builder.setCancelable(false);

                builder.setPositiveButton("Add"+" Field", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int id) {
                        // handled by the button's own click listener set after show()
                    }
                });

                builder.setNegativeButton("Cancel", new AdminCancelClickListener(this));

                final AlertDialog dialogm = builder.create();

                dialogm.show();

                dialogm.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new FieldSaveClickListener(this, fieldNameInputBox, valueNameInputBox, dialogm, mobileNumber));
            } catch(Exception e) {
                e.printStackTrace();
            }

        }

        @JavascriptInterface
        public void new_add_myAllPolicyDataSearch(){
            try {

                AlertDialog.Builder builder = new AlertDialog.Builder(UserAdminHomeNew.this);

                builder.setTitle("Add Customer Detail");

                final EditText input = new EditText(UserAdminHomeNew.this);

                int padding = 10;
                final Context localContext = getApplicationContext();
                LinearLayout rootViewLayout = new LinearLayout(localContext);
                rootViewLayout.setOrientation(LinearLayout.VERTICAL);

                try{

                    // add mobile number row
                    TextView mobileText = new TextView(localContext);

                    mobileText.setText("Mobile No.");
                    LinearLayout.LayoutParams mobilelayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    mobilelayoutParam.setMargins(28, padding, 28, padding);
                    mobileText.setLayoutParams(mobilelayoutParam);
                    rootViewLayout.addView(mobileText);

                }catch(Exception e){
                    e.printStackTrace();
                }

                // add mobile number input
                final EditText mobileNumberInputBox = new EditText(localContext);
                mobileNumberInputBox.setHint("Enter Mobile Number");
                LinearLayout.LayoutParams mobileNumberlayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                mobileNumberlayoutParam.setMargins(48, padding, 28, padding);
                mobileNumberInputBox.setLayoutParams(mobileNumberlayoutParam);
                mobileNumberInputBox.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                mobileNumberInputBox.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });

                rootViewLayout.addView(mobileNumberInputBox);

                try{
                    for(int i=0;i < rootViewLayout.getChildCount();i++){
                        View v= rootViewLayout.getChildAt(i);
                        if(v instanceof  TextView){
                            ((TextView)v).setTextColor(Color.BLACK);
                        }else if(v instanceof  RadioButton){
                            ((RadioButton)v).setTextColor(Color.BLACK);
                        }
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }

                builder.setView(rootViewLayout);

                builder.setIcon(R.drawable.update_and_add_dialog_icon);


                builder.setCancelable(false);

                builder.setPositiveButton("Add", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int id) {
                        // handled by the button's own click listener set after show()
                    }
                });

                builder.setNegativeButton("Cancel", new AdminDialogCancelListener(this));

                final AlertDialog dialogm = builder.create();

                dialogm.show();

                dialogm.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new MobileSearchClickListener(this, mobileNumberInputBox, dialogm));
            } catch(Exception e) {
                e.printStackTrace();
            }

        }

        @JavascriptInterface
        public String mySMSQuotaStatus(){
            String myMsgQuotaHtml = "";

            try{
                myMsgQuotaHtml=ApiUtils.readAssetBase64(getApplicationContext(),"assest/mySMSQuotaStatus.tmt");
                try{ new PolicyDatabase(getApplicationContext()).loadProfile(); }catch(Exception e){}

                String url=ServerConfig.baseUrl+"/myPolicyReminderGetQuotaStatus.lic?type=sms&mobile="+AppState.deviceModel;
                System.out.println("url ====== "+url);

                String data = ApiUtils.httpGet(url);

                if(data.contains("success")){

                    String[] arr=data.split(",");
                    myMsgQuotaHtml = myMsgQuotaHtml.replace("[QUOTAAVAILABETAG]", arr[1]);
                    myMsgQuotaHtml = myMsgQuotaHtml.replace("[USEDTAG]", arr[2]);
                    myMsgQuotaHtml = myMsgQuotaHtml.replace("[AVAILABLETAG]", arr[3]);

                }else{
                    myMsgQuotaHtml = myMsgQuotaHtml.replace("[QUOTAAVAILABETAG]", "0");
                    myMsgQuotaHtml = myMsgQuotaHtml.replace("[USEDTAG]", "0");
                    myMsgQuotaHtml = myMsgQuotaHtml.replace("[AVAILABLETAG]", "0");


                }

            }catch(Exception e){
                e.printStackTrace();
                myMsgQuotaHtml = myMsgQuotaHtml.replace("[QUOTAAVAILABETAG]", "0");
                myMsgQuotaHtml = myMsgQuotaHtml.replace("[USEDTAG]", "0");
                myMsgQuotaHtml = myMsgQuotaHtml.replace("[AVAILABLETAG]", "0");



            }

            return myMsgQuotaHtml;

        }

        @JavascriptInterface
        public void newVersionAvailable(String versionTag){

            try{


                if(!AppState.appVersion.equalsIgnoreCase(versionTag) && !versionTag.equalsIgnoreCase("undefined") ){

                    AlertDialog.Builder builder = new AlertDialog.Builder(UserAdminHomeNew.this);

                    builder.setCancelable(false);
                    builder.setTitle("New update available!");
                    builder.setIcon(R.drawable.information_generic_success_icon);
                    builder.setMessage("Update "+versionTag+" is available to download. Downloading the latest update you will get the latest features, improvements and bug fixes.");

                    builder.setPositiveButton("Update", new UpdateNowListener(this));

                    builder.setNegativeButton("No thanks", new CancelAdminDialogListener2(this));

                    AlertDialog alertq = builder.create();

                    alertq.show();

                }

            }catch(Exception e){
                e.printStackTrace();
            }

        }

        @JavascriptInterface
        public String serverSyncStatus(String statusFlagArguments){
            System.out.println(":::::::::::::::::::::::::::::::::: serverSyncStatus ::::::::::::::::::::::::: "+statusFlag);


            if(statusFlagArguments!=null && statusFlagArguments.equalsIgnoreCase("completed")){
                statusFlag="false";
                return statusFlag;

            }

            if(statusFlag.equalsIgnoreCase("false")){
                Thread thread = new Thread(new ServerSyncStatusRunnable(this));
                thread.start();

            }
            return statusFlag;
        }


		/*
		 * Builds the HTML for an LIC due-list page and hands it to a WebView's script through a JavaScript
		 * bridge. One bridge call reads an HTML template from the app assets and fills its bracketed tags
		 * with the chosen sheet date and display limit. It then queries user_policy for that date twice:
		 * once for premium totals per payment status, which feed the pie-chart tags, and once for the
		 * policy rows, which become table rows. A comma-separated string of three boolean flags can limit
		 * both queries to Paid, Not Paid and/or Under Process. Two maps keyed by policy number fill the
		 * last two columns of each row.
		 */
        private String jsArgAsUnicodeEscapesThenHtmlEncoded(String value){
            String text = String.valueOf(value);
            StringBuilder sb = new StringBuilder();
            for (int k = 0; k < text.length(); k++) {
                char c = text.charAt(k);
                if (c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' || c == '&' || c < 0x20) {
                    sb.append(String.format("\\u%04x", (int) c));
                } else {
                    sb.append(c);
                }
            }
            return TextUtils.htmlEncode(sb.toString());
        }

        /**
         * Entry point for page script. pdfSheetDateTime picks the rows and fills two date tags.
         * displayCountLimit only fills a template tag. statusFlags holds three comma-separated
         * flags in the order Paid, Not Paid, Under Process, for example "true,false,true". Returns
         * the filled page HTML, or "" if any uncaught exception occurs.
         */
        @JavascriptInterface
        public String sub1_insertLICDueListFile(String pdfSheetDateTime, String displayCountLimit ,String statusFlags){
            String response;
            SQLiteDatabase rdb = null;
            Cursor cursor = null;
            try {
                HashMap<String,String> result=new HashMap<>();
                // String.replace swaps every literal occurrence of each tag, with no regex
                // handling. A tag that is missing from the template is simply left out of the
                // output.
                String licDueListTemplate = ApiUtils.readAssetText(getApplicationContext(), "assest/sub1_insertLICDueListFile.tmt");
                String filledTemplate = licDueListTemplate
                        .replace("[LICDUELISTINSERTDATETAG]", htmlText("" + ApiUtils.reformatDate(pdfSheetDateTime, "yyyy-MM-dd hh:mm:ss")))
                        .replace("[POLICYDUELISTINSERTDATESUBCATEGORY]", htmlText(pdfSheetDateTime))
                        .replace("[SUB_CURRENTSTAGFORDISPLAYORNOT_LIMIT]", htmlText(displayCountLimit))
                        ;
                // Both lookups are keyed by policy number and are read once per table row below. A
                // row whose number is absent gets an empty cell.
                Map<String,String> smsMap = new PolicyDatabase(getApplicationContext()).getShareMobileMapByPdfDate(pdfSheetDateTime);
                Map<String,String[]> additionalDetailsMap = new PolicyDatabase(getApplicationContext()).getAdditionalDetailsByPdfDate(pdfSheetDateTime);
                // This one connection serves both queries and is closed once the response text is
                // fully built, or by the catch below when building it fails.
                rdb = new PolicyDatabase(getApplicationContext()).getReadableDatabase();
                // Totals start at "0", so a status with no matching rows, or a failed totals
                // query, still gives the chart a number.
                String pieChartPaid = "0";
                String pieChartUnpaid = "0";
                String pieChartUnderProcess = "0";
                // calculating paid nd unpaid for pie chart
                try {
                    // Grouping by paymentStatus gives one row per status, holding the summed
                    // premiums. The date is bound as a parameter, while the company name is a
                    // fixed literal.
                    String sql = "SELECT paymentStatus , sum(policyPremium) AS total FROM user_policy"
                            +" where policyCompany='Life Insurance Corporation.'"
                            +" and pdfSheetDateTime=? GROUP BY paymentStatus";
                    try {
                        StringBuilder statusBuilder = new StringBuilder();
                        // Only the fixed status literals below are ever put into the SQL, never
                        // the statusFlags text itself. If all three flags are false, the builder
                        // stays empty and the unfiltered query is used, so every status is shown.
                        if(statusFlags!= null && !statusFlags.isEmpty()){
                            // A flag string with fewer than three parts throws
                            // ArrayIndexOutOfBounds. The inner catch swallows it, and because sql
                            // is only reassigned at the end, the unfiltered query remains.
                            String[] requestStatus = statusFlags.split(",");
                            if( requestStatus[0].equalsIgnoreCase("true") ){
                                statusBuilder.append("'Paid'").append(",");
                            }
                            if ( requestStatus[1].equalsIgnoreCase("true") ){
                                statusBuilder.append("'Not Paid'").append(",");
                            }
                            if ( requestStatus[2].equalsIgnoreCase("true") ){
                                statusBuilder.append("'Under Process'").append(",");
                            }
                            if(statusBuilder.length()>0){
                                // Drops the trailing comma. For example, "true,false,true" yields
                                // 'Paid','Under Process' for the IN list.
                                statusBuilder.setLength(statusBuilder.length()-1);
                                sql = "SELECT paymentStatus , sum(policyPremium) AS total FROM user_policy"
                                        +" where policyCompany='Life Insurance Corporation.'"
                                        +" and pdfSheetDateTime=?"
                                        +" and paymentStatus in ("+ statusBuilder.toString() +" ) GROUP BY paymentStatus" ;
                            }
                        }
                    }catch (Exception e){
                        // malformed status filter: keep the unfiltered query
                    }
                    cursor = rdb.rawQuery(sql, new String[]{pdfSheetDateTime});
                }catch (Exception e){
                    // If the query fails, for example because the table does not exist yet, the
                    // table is created with its full column list. The cursor is then left null, so
                    // the totals stay at "0".
                    String CREATE_TABLE_POLICY = "CREATE TABLE IF NOT EXISTS  user_policy  ( policy_id INTEGER PRIMARY KEY AUTOINCREMENT,  policyCompany TEXT,  policyNo TEXT,  policyHolderName TEXT,  doc datetime DEFAULT CURRENT_TIMESTAMP,  policyTerm INTEGER,  policyPlan TEXT,  policyMode TEXT,  policyPremium INTEGER,  policyPremiumWithoutTax INTEGER,  tax INTEGER,  policyPaymentMonth datetime DEFAULT CURRENT_TIMESTAMP,  paymentStatus TEXT,  due INTEGER,  server_policy_id INTEGER,  extra1 TEXT,  extra2 TEXT,  insert_time datetime DEFAULT CURRENT_TIMESTAMP,  is_visible INTEGER , pdfSheetDateTime datetime DEFAULT CURRENT_TIMESTAMP , extra3 TEXT,  extra4 TEXT , payingTerm TEXT , policyType TEXT , vehicleName TEXT , additional1 TEXT , additional2 TEXT , additional3 TEXT , additional4 TEXT  )";
                    try {
                        rdb.execSQL(CREATE_TABLE_POLICY);
                        e.printStackTrace();
                    }catch (Exception createException){
                        createException.printStackTrace();
                    }
                    cursor = null;
                }
                try{
                    if(cursor != null && cursor.getCount() > 0 && cursor.moveToFirst() ){
                        do{
                            // Status matching ignores case. Any value other than Not Paid or Paid
                            // falls into the under-process total; if several such statuses exist,
                            // the last row read supplies the value.
                            if(cursor.getString(cursor.getColumnIndex("paymentStatus")).equalsIgnoreCase("Not Paid") ){
                                pieChartUnpaid = cursor.getString(cursor.getColumnIndex("total"));
                            }
                            else if(cursor.getString(cursor.getColumnIndex("paymentStatus")).equalsIgnoreCase("Paid") ){
                                pieChartPaid = cursor.getString(cursor.getColumnIndex("total"));
                            }else{
                                pieChartUnderProcess=cursor.getString(cursor.getColumnIndex("total"));
                            }
                        }while(cursor.moveToNext());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                if (cursor != null) {
                    cursor.close();
                }
                // A 1-based running row number for the table's first column, counted only over
                // rows actually rendered.
                int i = 0;

                try {
                    // Sorting by due descending puts the policies with the most dues at the top.
                    String sql =  "SELECT * FROM  user_policy where policyCompany='Life Insurance Corporation.' and pdfSheetDateTime=? " +
                            " ORDER BY due desc ";
                    try {
                        StringBuilder statusBuilder = new StringBuilder();
                        if(statusFlags!= null && !statusFlags.isEmpty()){
                            String[] requestStatus = statusFlags.split(",");
                            if( requestStatus[0].equalsIgnoreCase("true") ){
                                statusBuilder.append("'Paid'").append(",");
                            }
                            if ( requestStatus[1].equalsIgnoreCase("true") ){
                                statusBuilder.append("'Not Paid'").append(",");
                            }
                            if ( requestStatus[2].equalsIgnoreCase("true") ){
                                statusBuilder.append("'Under Process'").append(",");
                            }
                            if(statusBuilder.length()>0){
                                statusBuilder.setLength(statusBuilder.length()-1);
                                sql =   "SELECT * FROM  user_policy where policyCompany='Life Insurance Corporation.'"
                                        +" and pdfSheetDateTime=? and paymentStatus in ("+ statusBuilder.toString() +" ) "+
                                        " ORDER BY due desc ";
                            }
                        }
                    }catch (Exception e){
                        // malformed status filter: keep the unfiltered query
                    }

                    cursor = rdb.rawQuery(sql, new String[]{pdfSheetDateTime});
                }catch (Exception e){
                    String CREATE_TABLE_POLICY = "CREATE TABLE IF NOT EXISTS  user_policy  ( policy_id INTEGER PRIMARY KEY AUTOINCREMENT,  policyCompany TEXT,  policyNo TEXT,  policyHolderName TEXT,  doc datetime DEFAULT CURRENT_TIMESTAMP,  policyTerm INTEGER,  policyPlan TEXT,  policyMode TEXT,  policyPremium INTEGER,  policyPremiumWithoutTax INTEGER,  tax INTEGER,  policyPaymentMonth datetime DEFAULT CURRENT_TIMESTAMP,  paymentStatus TEXT,  due INTEGER,  server_policy_id INTEGER,  extra1 TEXT,  extra2 TEXT,  insert_time datetime DEFAULT CURRENT_TIMESTAMP,  is_visible INTEGER , pdfSheetDateTime datetime DEFAULT CURRENT_TIMESTAMP , extra3 TEXT,  extra4 TEXT , payingTerm TEXT , policyType TEXT , vehicleName TEXT , additional1 TEXT , additional2 TEXT , additional3 TEXT , additional4 TEXT  )";
                    // Unlike the totals query, this create is not wrapped in its own try. If it
                    // throws, the outer catch returns "" for the whole page.
                    rdb.execSQL(CREATE_TABLE_POLICY);
                    e.printStackTrace();
                    cursor = null;
                }
                // Collects every tr element; the whole string replaces the table tag in a single
                // step at the end.
                StringBuilder rowsHtml = new StringBuilder();
                if (cursor != null ) {
                    if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                        do {
                            int policyTerm = cursor.getInt(cursor.getColumnIndex("policyTerm"));
                            String policyMode = cursor.getString(cursor.getColumnIndex("policyMode"));

                            i++;
                            String backgroundColor = "";
                            // Row shading follows the status: Paid, Not Paid, and all other
                            // statuses each get their own colour. A Not Paid row with due above 1
                            // gets a stronger shade. For example, due "3" gives #ffcccc, while due
                            // "1" keeps #cde0fe.
                            if(cursor.getString(cursor.getColumnIndex("paymentStatus")).equalsIgnoreCase("Paid") ){
                                backgroundColor ="#cefdd2";
                            }else if(cursor.getString(cursor.getColumnIndex("paymentStatus")).equalsIgnoreCase("Not Paid") ){
                                backgroundColor ="#cde0fe";
                                // A null or non-numeric due makes parseInt throw. The empty catch
                                // then keeps the plain Not Paid shade.
                                try{
                                    if(Integer.parseInt(cursor.getString(cursor.getColumnIndex("due") ) )>1 ){
                                        backgroundColor ="#ffcccc";
                                    }
                                }catch (Exception e){

                                }

                            }else{
                                backgroundColor ="#fee5cd";
                            }

                            // backgroundColor only ever holds one of the fixed literals above, so
                            // it is inserted without encoding.
                            rowsHtml.append("<tr style=\"background-color:"+backgroundColor+"\">");
                            rowsHtml.append( "<td >"+i+"</td>" );
                            // policy_id goes through jsArgAsUnicodeEscapesThenHtmlEncoded because it sits inside a quoted script
                            // argument. The handler function it calls is defined by the page
                            // script.
                            rowsHtml.append( "<td><img class=\"myprofileclass\" onclick=\"edit_sub1_insertLICDueListFile('"+jsArgAsUnicodeEscapesThenHtmlEncoded(cursor.getString(cursor.getColumnIndex("policy_id")))+"')\" id=\"myprofileclassId\" src=\"./assest/image/edit_button_icon.png\" " +
                                            "height=\"15px\"   width=\"15px\"  alt=\"Previous\" />   </td>" );
                            rowsHtml.append( "<td><img class=\"myprofileclass\" onclick=\"modeDetails_genericPolicyData('"+jsArgAsUnicodeEscapesThenHtmlEncoded(cursor.getString(cursor.getColumnIndex("policy_id")))+"')\" id=\"myprofileclassId\" " +
                                            "src=\"./assest/image/view_more_details_button_icon.png\" height=\"15px\"   width=\"15px\"  alt=\"Update\" />  &nbsp;  </td>" );

                            String policyNumber = cursor.getString(cursor.getColumnIndex("policyNo"));
                            // The policy number appears twice, so it is encoded twice: with jsArgAsUnicodeEscapesThenHtmlEncoded
                            // for the onclick argument and with htmlText for the visible link
                            // text.
                            rowsHtml.append( "<td><a  class=\"policyLinkUrlClass\" onclick=\"sub2_insertLICDueListFile('"+ jsArgAsUnicodeEscapesThenHtmlEncoded(policyNumber)+"');\" href=\"#\">" +
                                    htmlText(policyNumber) +"</a></td>" );
                            rowsHtml.append( "<td  width=\"100px\">"+ htmlText(cursor.getString(cursor.getColumnIndex("policyHolderName")))+"</td>" );
                            rowsHtml.append( "<td> "+ htmlText(cursor.getString(cursor.getColumnIndex("doc")))+"</td>" );
                            rowsHtml.append( "<td> "+ htmlText(cursor.getString(cursor.getColumnIndex("policyPlan")))+"</td>" );

                            rowsHtml.append("<td> "+htmlText(cursor.getString(cursor.getColumnIndex("policyTerm")))+"</td>");
                            rowsHtml.append("<td>"+htmlText(cursor.getString(cursor.getColumnIndex("policyMode")))+"</td>" );
                            rowsHtml.append( "<td> "+ htmlText(cursor.getString(cursor.getColumnIndex("policyPaymentMonth")))+"</td>" );
                            rowsHtml.append( "<td>"+htmlText(cursor.getString(cursor.getColumnIndex("policyPremiumWithoutTax")))+"</td>" );

                            rowsHtml.append( "<td>"+htmlText(cursor.getString(cursor.getColumnIndex("due")))+"</td>" );
                            rowsHtml.append( "<td>"+htmlText(cursor.getString(cursor.getColumnIndex("tax")))+"</td>" );
                            rowsHtml.append( "<td>Rs "+htmlText(cursor.getString(cursor.getColumnIndex("policyPremium")))+"</td>" );

                            rowsHtml.append( "<td>"+htmlText(cursor.getString(cursor.getColumnIndex("paymentStatus")))+"</td>" );

                            rowsHtml.append( "<td>"+htmlText(cursor.getString(cursor.getColumnIndex("extra2")))+"</td>" );

                            // Looked up by the raw policyNo. An empty cell is still written when
                            // there is no match, so every row keeps the same column count.
                            String sms = smsMap.get(cursor.getString(cursor.getColumnIndex("policyNo")));
                            if(sms!=null){
                                rowsHtml.append( "<td> "+htmlText(sms)+"</td>" );
                            }else{
                                rowsHtml.append( "<td> </td>" );
                            }
                            String[] additionalDetails = additionalDetailsMap.get(cursor.getString(cursor.getColumnIndex("policyNo")));
                            // A value is shown only when the array has exactly two entries, and
                            // then only its second entry. Any other length gives an empty cell.
                            if(additionalDetails!=null && additionalDetails.length==2){
                                rowsHtml.append( "<td> "+htmlText(additionalDetails[1])+"</td>" );
                            }else{
                                rowsHtml.append( "<td> </td>" );
                            }

                            rowsHtml.append( "</tr>"  );

                        } while (cursor.moveToNext());
                    }else{
                        // A colspan of 18 matches the 18 cells each data row writes, from the row
                        // number through the additional-details cell.
                        rowsHtml.append(  "<tr>  <td colspan=\"18\" > <center>No Records Found !</center></td> </tr> " );
                    }
                    cursor.close();
                }else{
                    // A null cursor means the rows query failed and the table was just created, so
                    // the page shows the same empty-state row.
                    rowsHtml.append(  "<tr>  <td colspan=\"18\" > <center>No Records Found !</center></td> </tr> " );
                }
                response = filledTemplate
                        .replace("[TABLETAGFORNOTIIFCATIONDATA]", rowsHtml.toString());

                // The totals are inserted exactly as SQLite's SUM returned them, for example
                // "1500", or "0" when a status had no rows.
                response =  response.replace("[PIECHARTPAID]", pieChartPaid) ;
                response =  response.replace("[PIECHARTUNPAID]", pieChartUnpaid) ;
                response =  response.replace("[PIECHARTUNDERPROCESS]", pieChartUnderProcess) ;

                rdb.close();

            } catch (Exception e) {
                // Every failure returns an empty string, not partial HTML, so the page script must
                // handle "". The rows cursor and the connection are closed here too.
                e.printStackTrace();
                response = "";
                if (cursor != null) {
                    cursor.close();
                }
                if (rdb != null) {
                    rdb.close();
                }
            }
            return  response;
        }


		/*
		 * Builds a PDF report of Life Insurance Corporation policies when JavaScript running in a WebView
		 * asks for one. The bridge method first checks storage permission. It then reads one row per
		 * policy number for a given sheet date from the local user_policy table, optionally limited to
		 * chosen payment statuses, and turns each row into a Policy. The caller's column string picks the
		 * report headers and decides whether mobile, branch or address data is looked up by the collected
		 * policy numbers. The logo, headers, policies and lookup maps go to PdfReportBuilder, and the
		 * resulting file is opened; a row that can't be read stops the report with an error message.
		 */
		/*
		 * Activity that hosts the bridge; the bridge relies on its permission check, resources,
		 * application context and openFile.
		 */
		/*
		 * Non-static inner class, so every bridge call runs against the enclosing activity instance
		 * and needs it alive.
		 */
        /**
         * Callable from page JavaScript once the bridge is registered on a WebView. columnNames is
         * matched by substring, dateFilter must equal a stored pdfSheetDateTime, and statusFlags is
         * a comma list of three true/false flags.
         */
        @JavascriptInterface
        public void sub1_insertLICDueListFile_Download(String columnNames, String dateFilter, String statusFlags) {
            StringBuilder policyNosCsb;
            String policyNosStr;
            Map<String, String> shareMobileMap;
            Map<String, String[]> additionalDetailsMap;
            List<Policy> policyList;

            try {
                shareMobileMap = new HashMap<>();
                additionalDetailsMap = new HashMap<>();
                policyNosCsb = new StringBuilder();
                // Fallback policy-number list used for the detail lookups when no rows are read,
                // so those lookups never receive an empty list.
                policyNosStr = "-1";

                // Check file permission
                if (!checkStoragePermission()) {
                    // Without permission, a dialog is shown and the method returns before any
                    // database work, so no PDF is made.
                    AlertDialog.Builder permissionDialog = new AlertDialog.Builder(UserAdminHomeNew.this);
                    permissionDialog.setTitle("Information");
                    permissionDialog.setMessage("You need to allow access file permission. ");
                    permissionDialog.setPositiveButton("Okey", new NoOpAdminListener(this));
                    // The page calls the bridge on a thread of its own; a dialog is built on the UI thread.
                    runOnUiThread(() -> {
                        permissionDialog.create().show();
                    });
                    return;
                }

                policyList = new ArrayList<>();
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure while preparing returns early, because policyList would otherwise be
                // unassigned.
                return;
            }

            // Fetch data from database; a row that can't be read stops the report
            try {
                // Stays null if the query throws, which makes the row loop below skip and leaves
                // policyList empty.
                Cursor cursor = null;
                SQLiteDatabase dbRead = new PolicyDatabase(getApplicationContext()).getReadableDatabase();

                // The sheet date is passed as a bound argument
                String query = "SELECT * FROM  user_policy where pdfSheetDateTime =?" +
                        " and policyCompany='Life Insurance Corporation.'" + " GROUP BY policyNo  ";

                try {
                    StringBuilder criteriaBuilder = new StringBuilder();

                    if (statusFlags != null && !statusFlags.isEmpty()) {
                        // The three flags stand for Paid, Not Paid and Under Process, in that
                        // order; for example "true,false,true" builds 'Paid','Under Process'.
                        String[] parts = statusFlags.split(",");

                        try {
                            if (parts[0].equalsIgnoreCase("true")) {
                                criteriaBuilder.append("'Paid'");
                                criteriaBuilder.append(",");
                            }
                            if (parts[1].equalsIgnoreCase("true")) {
                                criteriaBuilder.append("'Not Paid'");
                                criteriaBuilder.append(",");
                            }
                            if (parts[2].equalsIgnoreCase("true")) {
                                criteriaBuilder.append("'Under Process'");
                                criteriaBuilder.append(",");
                            }
                            if (criteriaBuilder.length() > 0) {
                                // Drops the trailing comma left by the last appended status so the
                                // IN list is well formed.
                                criteriaBuilder.setLength(criteriaBuilder.length() - 1);
                                // Only the fixed status literals above are concatenated into the
                                // SQL; the date is still passed as a bound argument.
                                query = "SELECT * FROM  user_policy where pdfSheetDateTime =?" +
                                        " and policyCompany='Life Insurance Corporation.'" + " and paymentStatus in ("+criteriaBuilder.toString()+" ) "+ " GROUP BY policyNo  ";
                            }
                        } catch (Exception e) {
                        }
                    }

                    cursor = dbRead.rawQuery(query, new String[]{String.valueOf(dateFilter)});
                } catch (Exception e) {
                    // If the query failed because the table is absent, it is created so later
                    // reads work, but this call still ends with an empty report.
                    dbRead.execSQL("CREATE TABLE IF NOT EXISTS  user_policy  ( policy_id INTEGER PRIMARY KEY AUTOINCREMENT,  policyCompany TEXT,  policyNo TEXT,  policyHolderName TEXT,  doc datetime DEFAULT CURRENT_TIMESTAMP,  policyTerm INTEGER,  policyPlan TEXT,  policyMode TEXT,  policyPremium INTEGER,  policyPremiumWithoutTax INTEGER,  tax INTEGER,  policyPaymentMonth datetime DEFAULT CURRENT_TIMESTAMP,  paymentStatus TEXT,  due INTEGER,  server_policy_id INTEGER,  extra1 TEXT,  extra2 TEXT,  insert_time datetime DEFAULT CURRENT_TIMESTAMP,  is_visible INTEGER , pdfSheetDateTime datetime DEFAULT CURRENT_TIMESTAMP , extra3 TEXT,  extra4 TEXT , payingTerm TEXT , policyType TEXT , vehicleName TEXT , additional1 TEXT , additional2 TEXT , additional3 TEXT , additional4 TEXT  )");
                    e.printStackTrace();
                }

                if (cursor != null && cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        do {
                            // Computed before the Policy is filled and stored through setStartDate
                            // at the end of the row, after the date split has used the start date.
                            String remainingDaysStr = ApiUtils.getDaysRemaining(cursor.getString(cursor.getColumnIndex("doc")), "dd/MM/yyyy", cursor.getString(cursor.getColumnIndex("policyMode")), "dd/MM/yyyy", 30, 1);
                            Policy p = new Policy();
                            // Each policy number is appended with a trailing comma; "123,456," is
                            // trimmed to "123,456" before the detail lookups.
                            policyNosCsb.append(cursor.getString(cursor.getColumnIndex("policyNo")));
                            policyNosCsb.append(",");
                            p.setPlan(cursor.getString(cursor.getColumnIndex("policyNo")));
                            p.setHolderName(cursor.getString(cursor.getColumnIndex("policyHolderName")));
                            p.setCompany(cursor.getString(cursor.getColumnIndex("policyCompany")));
                            p.setTerm(cursor.getString(cursor.getColumnIndex("doc")));
                            p.setRemarks(cursor.getString(cursor.getColumnIndex("policyTerm")));
                            p.setPolicyDate(cursor.getString(cursor.getColumnIndex("policyPlan")));
                            p.setNextPaymentDate(cursor.getString(cursor.getColumnIndex("policyMode")));
                            String[] splitDOC = p.getStartDate().split("/");
                            // Adds getTerm() as whole years to the year part of a dd/MM/yyyy date,
                            // e.g. 15/06/2010 with term 20 gives 15/06/2030; a value that will not
                            // split or parse ends the loop, and no report is written.
                            p.setMode(splitDOC[0] + "/" + splitDOC[1] + "/" + (Integer.parseInt(splitDOC[2]) + Integer.parseInt(p.getTerm())));
                            p.setPolicyStatus(cursor.getString(cursor.getColumnIndex("policyPaymentMonth")));
                            p.setPolicyNotes(cursor.getString(cursor.getColumnIndex("paymentStatus")));
                            p.setAgentName(cursor.getString(cursor.getColumnIndex("extra2")));
                            p.setNominee(cursor.getString(cursor.getColumnIndex("policyPremiumWithoutTax")));
                            p.setClientName(cursor.getString(cursor.getColumnIndex("due")));
                            p.setClientPhone(cursor.getString(cursor.getColumnIndex("tax")));
                            p.setPremiumAmount(cursor.getString(cursor.getColumnIndex("policyPremium")));
                            p.setPolicyNumber(ApiUtils.getDueDateFormatted(cursor.getString(cursor.getColumnIndex("doc")), "dd/MM/yyyy", cursor.getString(cursor.getColumnIndex("policyMode")), "dd/MM/yyyy", 30, 1));
                            p.setStartDate(remainingDaysStr);
                            policyList.add(p);
                        } while (cursor.moveToNext());
                    }
                }
                dbRead.close();
            } catch (Exception e) {
                e.printStackTrace();
                Generic_ALERT(REPORT_ROW_UNREADABLE, 1);
                return;
            }

            // Runs when the read succeeded, or found no table and left policyList empty.
            try {
                // Default headers, used when no columns are chosen
                String[] finalHeaders = {"Policy Number", "Policy Holder Name", "Policy Company", "(DOC) Start Date", "Term", "Mode", "Maturity Date", "Previous Date", "Policy Status", "Next Payment Date", "Remaining Days"};

                // With no column names, the default headers are used and no mobile, branch or
                // address lookup is done, so both maps stay empty.
                if (columnNames != null && columnNames.length() > 0) {
                    List<String> activeColumnList = new ArrayList<>(); // Ek temporary list banayi

                    // Header order follows these checks, not the order of names in columnNames,
                    // and matching is by substring.
                    if (columnNames.contains("PolicyNumber")) activeColumnList.add("Policy Number");
                    if (columnNames.contains("PolicyHolderName")) activeColumnList.add("Policy Holder Name");
                    if (columnNames.contains("PolicyCompany")) activeColumnList.add("Policy Company");
                    if (columnNames.contains("DOCStartDate")) activeColumnList.add("(DOC) Start Date");
                    if (columnNames.contains("PolicyPlan")) activeColumnList.add("Plan");
                    if (columnNames.contains("PolicyTerm")) activeColumnList.add("Term");
                    if (columnNames.contains("PolicyMode")) activeColumnList.add("Mode");
                    if (columnNames.contains("MaturityDate")) activeColumnList.add("Maturity Date");
                    if (columnNames.contains("PreviousDate")) activeColumnList.add("Previous Date");
                    if (columnNames.contains("PolicyStatus")) activeColumnList.add("Policy Status");
                    if (columnNames.contains("NextPaymentDate")) activeColumnList.add("Next Payment Date");
                    if (columnNames.contains("RemainingDays")) activeColumnList.add("Remaining Days");
                    if (columnNames.contains("F.U.P.")) activeColumnList.add("F.U.P.");
                    if (columnNames.contains("InstlmntPremium")) activeColumnList.add("Instlmnt Premium");
                    if (columnNames.contains("Due")) activeColumnList.add("Due");
                    if (columnNames.contains("GST")) activeColumnList.add("GST");
                    if (columnNames.contains("TotalPremium")) activeColumnList.add("Total Premium");
                    if (columnNames.contains("ExtMobileNo")) activeColumnList.add("Mobile No");
                    if (columnNames.contains("ExtRemarks")) activeColumnList.add("Remarks");
                    if (columnNames.contains("ExtBranchName")) activeColumnList.add("Branch Name");
                    if (columnNames.contains("ExtAddress")) activeColumnList.add("Address");

                    // Agar Mobile No maanga hai, toh DB se mobiles lao
                    if (columnNames.contains("ExtMobileNo")) {
                        // Chooses the trimmed number list when rows were read, otherwise the "-1"
                        // fallback.
                        String currentCsv = (policyNosCsb.length() > 0)
                                ? policyNosCsb.substring(0, policyNosCsb.length() - 1)
                                : policyNosStr;

                        PolicyDatabase dbHelper = new PolicyDatabase(getApplicationContext());
                        shareMobileMap = dbHelper.getShareMobileMap(currentCsv);
                    }

                    // Branch and address share one lookup, done once if either column is chosen.
                    if (columnNames.contains("ExtBranchName") || columnNames.contains("ExtAddress")) {
                        // Branch ya Address detail mangwao
                        String currentCsv = policyNosCsb.length() > 0
                                ? policyNosCsb.substring(0, policyNosCsb.length() - 1)
                                : policyNosStr;

                        // Database helper se data lo
                        PolicyDatabase dbHelper = new PolicyDatabase(getApplicationContext());
                        additionalDetailsMap = dbHelper.getAdditionalDetailsMap(currentCsv);
                    }

                    // Final Array conversion
                    finalHeaders = activeColumnList.toArray(new String[0]);
                }

                // The role value is what the PDF receives as the agent name.
                String agentName = AppState.reportCreator;
                // The drawable is assumed to be a bitmap drawable; it is JPEG-compressed at full
                // quality into bytes for the PDF builder.
                Bitmap agentLogo = ((BitmapDrawable) getResources().getDrawable(R.drawable.final_app_logo)).getBitmap();
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                agentLogo.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                byte[] byteArray = stream.toByteArray();

                // Headers, policies and both maps are passed together; the maps are empty unless
                // their columns were chosen.
                File file = PdfReportBuilder.createPdf("mypolicyreminder.pdf", policyList, finalHeaders, byteArray, agentName, "Policy Report", shareMobileMap, additionalDetailsMap);
                openFile(file);

            } catch (Exception e) {
                // Failures in header building, logo encoding, PDF creation or opening are only
                // logged, so the caller gets no file and no message.
                e.printStackTrace();
            }
        }


		/*
		 * Builds one HTML page that a WebView's JavaScript asks for, showing the stored payment records of
		 * a single policy number. It reads an asset template, fills its paging and search placeholders,
		 * then queries the local SQLite user_policy table twice: once for counts per payment status and
		 * once for a five-row page of records. The records become table rows, and the counts, together
		 * with the term and mode of the last row read, feed the pie chart placeholders. The row offset
		 * passed in drives both the SQL LIMIT and the previous and next link offsets, so the page script
		 * moves through the records by calling back with a new offset.
		 */
		/*
		 * An inner, non-static class, so its method can call the enclosing activity's
		 * getApplicationContext for both the asset read and the database helper.
		 */
        /**
         * String.valueOf turns a null into the text "null" before encoding, so a null argument
         * never throws here.
         * Encodes HTML special characters so stored text can go into the page markup. String.valueOf
         * turns a null value into the literal text "null", so a null column shows as that word instead
         * of throwing.
         */
        private String escapeHtmlWritingNullAsText(String value) {
            return TextUtils.htmlEncode(String.valueOf(value));
        }

        /**
         * Exposed to page JavaScript. The result is the filled template, or an empty string when
         * any step between the template read and the database close throws, because the pie
         * replacements then act on an empty string.
         */
        @JavascriptInterface
        public String sub2_insertLICDueListFile(int backLimit,
                                                int offset,
                                                final String policyNumber,
                                                String pdfSheetDateTime) {

            // Defaults used when no rows are found: all counts "0" and yearly mode with a term of
            // 0, which gives a remaining count of 0.
            String notNumber = "0";
            String yesNumber = "0";
            String proccessNumber = "0";
            String policyPaymentYearMode = "Y";
            int totalPaidTerm			=	0;
            int payingTerm				=	0;
            String HTML_DATA_FORMAT;

            try
            {
                HTML_DATA_FORMAT =
                        ApiUtils.readAssetText(getApplicationContext(), "assest/sub2_insertLICDueListFile.tmt")
                                .replace("[POLICYDUELISTINSERTDATESUBCATEGORY]", escapeHtmlWritingNullAsText(pdfSheetDateTime))
                                .replace("[SUB_CURRENTSTAGFORDISPLAYORNOT_LIMIT]", "" + backLimit);

                // An offset of 0 is the first page, so the previous link is hidden. Otherwise it
                // points five rows back, for example offset 10 gives 5.
                if (offset == 0) {
                    HTML_DATA_FORMAT =
                            HTML_DATA_FORMAT.replace("[PREVIOUSTAGFORDISPLAYORNOT]", "none")
                                    .replace("[PREVIOUSTAGFORDISPLAYORNOT_LIMIT]", "0");
                } else {
                    HTML_DATA_FORMAT =
                            HTML_DATA_FORMAT.replace("[PREVIOUSTAGFORDISPLAYORNOT]", "block")
                                    .replace("[PREVIOUSTAGFORDISPLAYORNOT_LIMIT]", "" + (offset - 5));
                }

                HTML_DATA_FORMAT =
                        HTML_DATA_FORMAT.replace("[BACKPREVIOUSTAGFORDISPLAYORNOT_LIMIT]", "" + backLimit)
                                .replace("[POLICYNUMBERSEARCHSUBCATEGORY]", escapeHtmlWritingNullAsText(policyNumber));

                SQLiteDatabase db = 	new PolicyDatabase(getApplicationContext()).getReadableDatabase();

                // Payment status counts; failures here are logged and the page is still built
                try
                {
                    // Each group row is one status with its count. "Not Paid" and "Paid" match
                    // without regard to case, and any other status goes to the under-process
                    // count. If several other statuses exist, the last one read replaces the
                    // earlier ones instead of being added to them.
                    String query = "SELECT paymentStatus , COUNT(policy_id) AS total FROM user_policy where policyNo=? GROUP BY paymentStatus";
                    Cursor cur = null;
                    try
                    {
                        cur	=	db.rawQuery(query, new String[]{String.valueOf(policyNumber)});
                    }
                    catch (Exception e) 
                    {
                        // When the query fails, the table is created so later calls can find it;
                        // cur stays null and every count stays "0".
                        try 
                        {
                            db.execSQL("CREATE TABLE IF NOT EXISTS  user_policy  ( policy_id INTEGER PRIMARY KEY AUTOINCREMENT,  policyCompany TEXT,  policyNo TEXT,  policyHolderName TEXT,  doc datetime DEFAULT CURRENT_TIMESTAMP,  policyTerm INTEGER,  policyPlan TEXT,  policyMode TEXT,  policyPremium INTEGER,  policyPremiumWithoutTax INTEGER,  tax INTEGER,  policyPaymentMonth datetime DEFAULT CURRENT_TIMESTAMP,  paymentStatus TEXT,  due INTEGER,  server_policy_id INTEGER,  extra1 TEXT,  extra2 TEXT,  insert_time datetime DEFAULT CURRENT_TIMESTAMP,  is_visible INTEGER , pdfSheetDateTime datetime DEFAULT CURRENT_TIMESTAMP , extra3 TEXT,  extra4 TEXT , payingTerm TEXT , policyType TEXT , vehicleName TEXT , additional1 TEXT , additional2 TEXT , additional3 TEXT , additional4 TEXT  )");
                            e.printStackTrace();
                        } 
                        catch (Exception e1) 
                        {
                            e1.printStackTrace();
                        }	
                    }
                    if(cur!=null && cur.getCount()>0 &&	cur.moveToFirst())
                    {
                        do
                        {
                            // A group with a null status makes equalsIgnoreCase throw, and the
                            // catch below then keeps whatever counts were already set.
                            if(cur.getString(cur.getColumnIndex("paymentStatus")).equalsIgnoreCase("Not Paid"))
                            {
                                notNumber	=	cur.getString(cur.getColumnIndex("total"));
                            }
                            else if(cur.getString(cur.getColumnIndex("paymentStatus")).equalsIgnoreCase("Paid"))
                            {
                                yesNumber	=	cur.getString(cur.getColumnIndex("total"));
                            }
                            else
                            {
                                proccessNumber	=	cur.getString(cur.getColumnIndex("total"));
                            }
                            
                        }
                        while (cur.moveToNext());
                    }			
                    if (cur != null) {
                        cur.close();
                    }
                    
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }



                // SQLite reads "LIMIT a ,5" as offset a and a count of 5. Because offset is
                // an int, only digits go into the SQL text. The ordering is by the text value of
                // extra1, newest first only if extra1 sorts that way as text.
                String query = "SELECT * FROM  user_policy where policyNo=?  ORDER BY extra1 desc LIMIT "+offset+" ,5"; 
                Cursor cur = null;
                try 
                {	
                    cur	=	db.rawQuery(query, new String[]{String.valueOf(policyNumber)});
                }
                catch (Exception e) 
                {
                    // Unlike the count query, this create is not wrapped, so a failure here
                    // reaches the outer catch and the method returns "".
                    db.execSQL("CREATE TABLE IF NOT EXISTS  user_policy  ( policy_id INTEGER PRIMARY KEY AUTOINCREMENT,  policyCompany TEXT,  policyNo TEXT,  policyHolderName TEXT,  doc datetime DEFAULT CURRENT_TIMESTAMP,  policyTerm INTEGER,  policyPlan TEXT,  policyMode TEXT,  policyPremium INTEGER,  policyPremiumWithoutTax INTEGER,  tax INTEGER,  policyPaymentMonth datetime DEFAULT CURRENT_TIMESTAMP,  paymentStatus TEXT,  due INTEGER,  server_policy_id INTEGER,  extra1 TEXT,  extra2 TEXT,  insert_time datetime DEFAULT CURRENT_TIMESTAMP,  is_visible INTEGER , pdfSheetDateTime datetime DEFAULT CURRENT_TIMESTAMP , extra3 TEXT,  extra4 TEXT , payingTerm TEXT , policyType TEXT , vehicleName TEXT , additional1 TEXT , additional2 TEXT , additional3 TEXT , additional4 TEXT  )");
                    e.printStackTrace();
                }
                StringBuilder stringBuilder	=	new StringBuilder();
                // Row numbers carry on from the offset, so offset 5 numbers its rows 6 to 10, and
                // i ends as offset plus rows read.
                int	i	=	offset;

                if(cur!=null)
                {
                    if(cur.getCount()>0 && cur.moveToFirst())
                    {
                        do
                        {
                            // Term, paying term and mode are overwritten for every row, so the pie
                            // figures use the last row on this page.
                            totalPaidTerm	=	cur.getInt(cur.getColumnIndex("policyTerm"));
                            try
                            {
                                // If this read throws, payingTerm keeps the value from the
                                // previous row, or 0 for the first row.
                                payingTerm	=	cur.getInt(cur.getColumnIndex("payingTerm"));
                            }
                            catch (Exception e) 
                            {
                            }

                            policyPaymentYearMode 	=	Objects.toString(cur.getString(cur.getColumnIndex("policyMode")), "");
                            i++;
                            stringBuilder.append("<tr>");				
                            stringBuilder.append("<td>"+i+"</td>");
                            // The local row id is put into the onclick calls that the page's
                            // JavaScript uses to show, edit or delete that record.
                            final	String	policyId	=	cur.getString(cur.getColumnIndex("policy_id"));				
                            stringBuilder.append(""
                                    + "<td>" 
                                            + "<img class=\"myprofileclass\" onclick=\"modeDetails_genericPolicyData('"+policyId+"')\" id=\"myprofileclassId\" src=\"./assest/image/view_more_details_button_icon.png\" height=\"15px\"   width=\"15px\"  alt=\"Update\" /> "
                                            + " &nbsp;  "
                    + "</td>");
                            // Stored text is HTML-encoded before it goes into the table cells.
                            stringBuilder.append("<td>"+escapeHtmlWritingNullAsText(cur.getString(cur.getColumnIndex("policyPaymentMonth")))+"</td>");
                            stringBuilder.append("<td>"+escapeHtmlWritingNullAsText(cur.getString(cur.getColumnIndex("paymentStatus")))+"</td>");				
                            stringBuilder.append("<td>Rs "+escapeHtmlWritingNullAsText(cur.getString(cur.getColumnIndex("policyPremium")))+"</td>");				
                            stringBuilder.append("<td>"
                                    + "<img class=\"myprofileclass\" onclick=\"edit_subMyAllPolicyDetails('"+cur.getString(cur.getColumnIndex("policy_id"))+"')\" id=\"myprofileclassId\" src=\"./assest/image/edit_button_icon.png\" height=\"15px\"   width=\"15px\"  alt=\"Previous\" /> "
                                    + " &nbsp;"
                                    + " <img class=\"myprofileclass\"  onclick=\"delete_subMyAllPolicyDetails('"+cur.getString(cur.getColumnIndex("policy_id"))+"')\"  "
                                    + " id=\"myprofileclassId\" src=\"./assest/image/delete_button_icon.png\" height=\"15px\"   width=\"15px\"  alt=\"Previous\" /> "
                                    + " </td>");
                            stringBuilder.append("</tr>");
                            

                        } while (cur.moveToNext());
                    }
                    else
                        stringBuilder.append("<tr>"
                                + "  <td colspan=\"6\" > <center>No Records Found !</center></td> "
                                + "</tr> ");
                    cur.close();
                    int currentLimit	=	i;
                    // Exactly five rows read means more may follow, so the next link is shown with
                    // the new offset; for example offset 5 with five rows gives 10. With fewer
                    // rows the link is hidden.
                    if(currentLimit-offset==5)

                    {
                        HTML_DATA_FORMAT	=	HTML_DATA_FORMAT.replace("[NEXTTAGFORDISPLAYORNOT]", "block")
                                .replace("[NEXTTAGFORDISPLAYORNOT_LIMIT]", ""+currentLimit);
                    }
                    else
                    {
                        HTML_DATA_FORMAT	=	HTML_DATA_FORMAT.replace("[NEXTTAGFORDISPLAYORNOT]", "none")
                                .replace("[NEXTTAGFORDISPLAYORNOT_LIMIT]", ""+5);
                    }
                }
                else
                {
                    // Reached only when the record query failed. The next-link placeholders are
                    // left unreplaced in this case.
                    stringBuilder.append("<tr>"
                            + "  <td colspan=\"6\" > <center>No Records Found !</center></td> "
                            + "</tr> ");
                }

                // The rows, or the no-records row, replace the table placeholder in a single step.
                HTML_DATA_FORMAT		=	HTML_DATA_FORMAT.replace("[TABLETAGFORNOTIIFCATIONDATA]", stringBuilder.toString());
    
                // The database is closed only on this path, after both cursors are done with.
                db.close();
            }
            catch (Exception e) 
            {
                e.printStackTrace();
                // The pie replacements below find no placeholders in an empty string, so the
                // method returns "".
                HTML_DATA_FORMAT	=	"";
            }

            // A non-zero paying term takes the place of the policy term
            if(payingTerm!=0)
            {
                totalPaidTerm	=	payingTerm;
            }
            
            // Converts the term in years to a number of installments: Y or Yly times 1, H or Hly
            // times 2, Q or Qly times 4, M or Mly times 12. An unknown mode keeps the term
            // unchanged. For example, a term of 20 with mode Q gives 80.
            String totalDueAmount	=	totalPaidTerm+"";
            if(policyPaymentYearMode.equalsIgnoreCase("Yly")||policyPaymentYearMode.equalsIgnoreCase("Y"))
            {	
                totalDueAmount			=	totalPaidTerm*1+"";
            }
            else if(policyPaymentYearMode.equalsIgnoreCase("Hly")||policyPaymentYearMode.equalsIgnoreCase("H"))
            {
                totalDueAmount			=	totalPaidTerm*2+"";
            }
            else if(policyPaymentYearMode.equalsIgnoreCase("Qly")||policyPaymentYearMode.equalsIgnoreCase("Q"))
            {
                totalDueAmount			=	totalPaidTerm*4+"";
            }
            else if(policyPaymentYearMode.equalsIgnoreCase("Mly")||policyPaymentYearMode.equalsIgnoreCase("M"))
            {
                totalDueAmount			=	totalPaidTerm*12+"";
            }
            
            // Remaining means installments not yet paid or in process; unpaid ones are not
            // subtracted. For example, 80 due with 30 paid and 2 in process gives 48, and a
            // negative result is raised to 0.
            int totalReminingDue	=	Integer.parseInt(totalDueAmount)-Integer.parseInt(yesNumber)-Integer.parseInt(proccessNumber);
            if(totalReminingDue<0)
            {
                        totalReminingDue = 0;
            }
            
            // The chart gets the three status counts as strings along with the remaining count.
            HTML_DATA_FORMAT		=	HTML_DATA_FORMAT.replace("[PIECHARTPAID]", yesNumber)
            .replace("[PIECHARTUNPAID]", notNumber)
            .replace("[PIECHARTUNDERPROCESS]", proccessNumber)
            .replace("[PIECHARTREMANING]", totalReminingDue+"");

            
            return HTML_DATA_FORMAT;
        }


		/*
		 * Builds an HTML page fragment for a WebView by searching locally stored policy rows by policy
		 * number, five rows per page, and filling a text template read from the app's assets. The single
		 * bridge method sets the previous and next paging placeholders, counts rows per payment status for
		 * a pie chart, renders up to five table rows, and then estimates the remaining instalments from
		 * the term and mode of the last row read. All filling is plain string replacement, so each
		 * placeholder must appear literally in the asset text. If a query throws, the user_policy table is
		 * created and the page shows no records.
		 */
		/*
		 * Declared as an inner (non-static) class so its method can call the activity's
		 * getApplicationContext() for asset and database access.
		 */
        /**
         * Callable from page script once an instance is added to a WebView; offset is the number
         * of rows already shown before this page. If anything fails before the template is
         * finished, htmlString stays empty and an empty string is returned.
         */
        @JavascriptInterface
        public String sub2_myAllPolicyDataSearch(String customerId, int offset, String searchString) {
            String htmlString = "";
            String htmlStringTemplate = "";
            // Kept as strings because they come straight from the cursor and go straight into the
            // template; the "0" defaults let the later parseInt succeed when a status has no rows.
            String pieChartPaidCount = "0";
            String pieChartNotPaidCount = "0";
            String pieChartUnderProcessCount = "0";
            // These three are overwritten for every row, so after the loop they hold the last
            // row's values; "Y" means a yearly mode is assumed when no row is read.
            int totalYears = 0 ;
            int tempTotalYears = 0 ;
            String paymentMode = "Y" ;
            try {
                htmlStringTemplate = ApiUtils.readAssetText(getApplicationContext(), "assest/sub2_myAllPolicyDataSearch.tmt") ;

                // The first page hides the previous link; otherwise it goes back one page, e.g.
                // offset 10 gives a previous offset of 5.
                if(offset==0){
                    // previous
                    htmlStringTemplate = htmlStringTemplate.replace("[PREVIOUSTAGFORDISPLAYORNOT]" , "none") ;
                    htmlStringTemplate = htmlStringTemplate.replace("[PREVIOUSTAGFORDISPLAYORNOT_LIMIT]" , "0") ;
                }else {
                    htmlStringTemplate = htmlStringTemplate.replace("[PREVIOUSTAGFORDISPLAYORNOT]" , "block") ;
                    htmlStringTemplate = htmlStringTemplate.replace("[PREVIOUSTAGFORDISPLAYORNOT_LIMIT]" , ""+(offset-5)) ;
                }

                // back
                htmlStringTemplate = htmlStringTemplate.replace("[BACKPREVIOUSTAGFOR_CUSTOMERID]" , TextUtils.htmlEncode(customerId)) ;

                // String concatenation turns a null search string into the text "null" rather than
                // throwing.
                htmlStringTemplate = htmlStringTemplate.replace("[POLICYNUMBERSEARCHSUBCATEGORY]" , TextUtils.htmlEncode(""+searchString)) ;


                //select here data to be search
                PolicyDatabase mHelper = new PolicyDatabase(getApplicationContext());
                SQLiteDatabase mSqLiteDatabase = mHelper.getReadableDatabase();

                //get payment status counts for the pie chart

                try {
                    Cursor mCursor = null;
                    try {
                        // These counts cover every row with this policy number, not just the
                        // current page, so the chart and the remaining-payment figure describe the
                        // whole policy.
                        mCursor = mSqLiteDatabase.rawQuery("SELECT paymentStatus , COUNT(policy_id) AS total FROM user_policy where policyNo=? GROUP BY paymentStatus", new String[]{String.valueOf(searchString)});
                    }catch (Exception e){
                        //create table
                        mSqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS  user_policy  ( policy_id INTEGER PRIMARY KEY AUTOINCREMENT,  policyCompany TEXT,  policyNo TEXT,  policyHolderName TEXT,  doc datetime DEFAULT CURRENT_TIMESTAMP,  policyTerm INTEGER,  policyPlan TEXT,  policyMode TEXT,  policyPremium INTEGER,  policyPremiumWithoutTax INTEGER,  tax INTEGER,  policyPaymentMonth datetime DEFAULT CURRENT_TIMESTAMP,  paymentStatus TEXT,  due INTEGER,  server_policy_id INTEGER,  extra1 TEXT,  extra2 TEXT,  insert_time datetime DEFAULT CURRENT_TIMESTAMP,  is_visible INTEGER , pdfSheetDateTime datetime DEFAULT CURRENT_TIMESTAMP , extra3 TEXT,  extra4 TEXT , payingTerm TEXT , policyType TEXT , vehicleName TEXT , additional1 TEXT , additional2 TEXT , additional3 TEXT , additional4 TEXT  )");
                        e.printStackTrace();
                    }


                    if (mCursor != null && mCursor.getCount() > 0) {

                        if (mCursor.moveToFirst()) {

                            do {
                                // Matching is case-insensitive; any status other than Not Paid or
                                // Paid counts as under process, and if several such statuses
                                // exist, the last group read overwrites the earlier ones.
                                if (mCursor.getString(mCursor.getColumnIndex("paymentStatus")).equalsIgnoreCase("Not Paid")) {
                                    pieChartNotPaidCount = mCursor.getString(mCursor.getColumnIndex("total"));
                                } else if (mCursor.getString(mCursor.getColumnIndex("paymentStatus")).equalsIgnoreCase("Paid")) {
                                    pieChartPaidCount = mCursor.getString(mCursor.getColumnIndex("total"));
                                } else {
                                    pieChartUnderProcessCount = mCursor.getString(mCursor.getColumnIndex("total"));
                                }

                            } while (mCursor.moveToNext());

                        }

                    }
                    if (mCursor != null) {
                        mCursor.close();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }


                Cursor mCursor = null;
                try {
                    // LIMIT offset,5 skips offset rows and takes the next five, e.g. offset 5
                    // returns rows 6 to 10 in descending extra1 order.
                    mCursor = mSqLiteDatabase.rawQuery("SELECT * FROM  user_policy where policyNo=?  ORDER BY extra1 desc LIMIT " + offset + " ,5", new String[]{String.valueOf(searchString)});
                }catch (Exception e){
                   //create table
                    mSqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS  user_policy  ( policy_id INTEGER PRIMARY KEY AUTOINCREMENT,  policyCompany TEXT,  policyNo TEXT,  policyHolderName TEXT,  doc datetime DEFAULT CURRENT_TIMESTAMP,  policyTerm INTEGER,  policyPlan TEXT,  policyMode TEXT,  policyPremium INTEGER,  policyPremiumWithoutTax INTEGER,  tax INTEGER,  policyPaymentMonth datetime DEFAULT CURRENT_TIMESTAMP,  paymentStatus TEXT,  due INTEGER,  server_policy_id INTEGER,  extra1 TEXT,  extra2 TEXT,  insert_time datetime DEFAULT CURRENT_TIMESTAMP,  is_visible INTEGER , pdfSheetDateTime datetime DEFAULT CURRENT_TIMESTAMP , extra3 TEXT,  extra4 TEXT , payingTerm TEXT , policyType TEXT , vehicleName TEXT , additional1 TEXT , additional2 TEXT , additional3 TEXT , additional4 TEXT  )");
                    e.printStackTrace();
                }


                StringBuilder mStringBuilder = new StringBuilder();
                // The cursor is null only when the query above threw; the next link is then hidden.
                if (mCursor == null) {
                    mStringBuilder.append("<tr> "
                            + " <td colspan=\"6\" > <center>No Records Found !</center></td> "
                            + "</tr> ");
                    htmlStringTemplate = htmlStringTemplate.replace("[NEXTTAGFORDISPLAYORNOT]", "none");
                    htmlStringTemplate = htmlStringTemplate.replace("[NEXTTAGFORDISPLAYORNOT_LIMIT]", "" + 5);
                } else {

                    // Starting at offset keeps row numbers continuous across pages, e.g. offset 5
                    // numbers the rows 6 to 10.
                    int serialNumber = offset;

                    if (mCursor.getCount() > 0 && mCursor.moveToFirst()) {

                        do {
                            totalYears = mCursor.getInt(mCursor.getColumnIndex("policyTerm")) ;

                            // paying term
                            try {
                                // payingTerm is a TEXT column; if reading it fails, the error is
                                // ignored and the value from the previous row is kept.
                                tempTotalYears = mCursor.getInt(mCursor.getColumnIndex("payingTerm"));
                            }catch (Exception e){
                            }

                            paymentMode = Objects.toString(mCursor.getString(mCursor.getColumnIndex("policyMode")), "");

                            serialNumber++;
                            mStringBuilder.append("<tr>");

                            mStringBuilder.append("<td>" + (serialNumber) + "</td>");

                            String policyId = mCursor.getString(mCursor.getColumnIndex("policy_id"));

                            // The policy id is passed to the page's script function, which opens
                            // the details view for that row.
                            mStringBuilder.append("<td><img class=\"myprofileclass\" onclick=\"modeDetails_genericPolicyData('" +
                                                                                                            policyId + "')\" " +
                                    "id=\"myprofileclassId\" " +
                                    "src=\"./assest/image/view_more_details_button_icon.png\" " +
                                    "height=\"15px\"   " +
                                    "width=\"15px\"  " +
                                    "alt=\"Update\" />" +
                                    "  &nbsp;" +
                                    "  </td>");

                            mStringBuilder.append("<td>" + TextUtils.htmlEncode(String.valueOf(mCursor.getString(mCursor.getColumnIndex("policyPaymentMonth")))) + "</td>");
                            mStringBuilder.append("<td>" + TextUtils.htmlEncode(String.valueOf(mCursor.getString(mCursor.getColumnIndex("paymentStatus")))) + "</td>");
                            // Unlike the other cells, the premium is written without HTML
                            // encoding, prefixed by "Rs ".
                            mStringBuilder.append("<td>" + "Rs " + mCursor.getString(mCursor.getColumnIndex("policyPremium")) + "</td>");
                            mStringBuilder.append("<td>" +
                                    "<img class=\"myprofileclass\" onclick=\"edit_subMyAllPolicyDetails('" + mCursor.getString(mCursor.getColumnIndex("policy_id")) + "')\" id=\"myprofileclassId\" src=\"./assest/image/edit_button_icon.png\" height=\"15px\"   width=\"15px\"  alt=\"Previous\" />"
                                    +
                                    "  &nbsp;" +
                                    " <img class=\"myprofileclass\"  onclick=\"delete_subMyAllPolicyDetails('" + mCursor.getString(mCursor.getColumnIndex("policy_id")) + "')\"   id=\"myprofileclassId\" src=\"./assest/image/delete_button_icon.png\" height=\"15px\"   width=\"15px\"  alt=\"Previous\" />"
                                    + "  " +
                                    "</td>");

                            mStringBuilder.append("</tr>");


                        } while (mCursor.moveToNext());


                    } else {
                        mStringBuilder.append("<tr> "
                                + " <td colspan=\"6\" > <center>No Records Found !</center></td> "
                                + "</tr> ");
                    }


                    // Closed only after every row has been read into the builder.
                    mCursor.close();


                    // show the next link only when a full page of 5 rows was loaded
                    if (serialNumber - offset == 5) {
                        // For example, offset 5 with five rows loaded gives serialNumber 10, so
                        // the next link asks for offset 10. A page of exactly five rows shows the
                        // link even if no further rows exist.
                        htmlStringTemplate = htmlStringTemplate.replace("[NEXTTAGFORDISPLAYORNOT]", "block");
                        htmlStringTemplate = htmlStringTemplate.replace("[NEXTTAGFORDISPLAYORNOT_LIMIT]", "" + (serialNumber));
                    } else {
                        // With fewer than five rows this is the last page, so the link is hidden
                        // and its limit value is only a filler of 5.
                        htmlStringTemplate = htmlStringTemplate.replace("[NEXTTAGFORDISPLAYORNOT]", "none");
                        htmlStringTemplate = htmlStringTemplate.replace("[NEXTTAGFORDISPLAYORNOT_LIMIT]", "" + 5);
                    }

                }


                htmlString = htmlStringTemplate.replace("[TABLETAGFORNOTIIFCATIONDATA]", mStringBuilder.toString());


                // close database connection
                mSqLiteDatabase.close();


            } catch (Exception e) {
                e.printStackTrace();
            }

            //calculate remaing payments

            // the paying term, when set, is used instead of the policy term
            int totalTerm = totalYears ;

            // A paying term of 0, whether stored that way or unreadable, falls back to the policy
            // term.
            if(tempTotalYears!=0){
                totalTerm = tempTotalYears ;
            }


            // payingYear becomes the total number of instalments: the term in years times the
            // payments per year chosen below, e.g. 10 years in mode "Q" gives 40.
            int payingYear = totalTerm ;


            // Modes match case-insensitively in long or short form; any unrecognised mode leaves
            // the yearly count unchanged.
            if(paymentMode.equalsIgnoreCase("Yly") ||
                    paymentMode.equalsIgnoreCase("Y") ){

                // yearly: one payment per year

            }else  if(paymentMode.equalsIgnoreCase("Hly") ||
                    paymentMode.equalsIgnoreCase("H")){

                payingYear = 2 * payingYear  ;

            }else  if(paymentMode.equalsIgnoreCase("Qly") ||
                    paymentMode.equalsIgnoreCase("Q")){

                payingYear = 4 * payingYear  ;

            }else  if(paymentMode.equalsIgnoreCase("Mly") ||
                    paymentMode.equalsIgnoreCase("M")){

                payingYear = 12 * payingYear  ;

            }


            // The counts come from SQL COUNT() or the "0" defaults, so they parse as integers.
            int paidPayment = Integer.parseInt(pieChartPaidCount);
            int underProcessCountPayment = Integer.parseInt(pieChartUnderProcessCount);

            // Not-paid rows are not subtracted, only paid and under-process ones; e.g. 40
            // instalments with 12 paid and 3 under process leaves 25, and a negative result is
            // clamped to 0.
            int remaningPayment = payingYear - ( paidPayment + underProcessCountPayment ) ;
            if(remaningPayment<0){
                remaningPayment = 0 ;

            }


            // The chart placeholders are filled last, on the finished page; on an empty htmlString
            // these replacements change nothing.
            return htmlString.replace("[PIECHARTPAID]", pieChartPaidCount)
                    .replace("[PIECHARTUNPAID]", pieChartNotPaidCount)
                    .replace("[PIECHARTUNDERPROCESS]", pieChartUnderProcessCount)
                    .replace("[PIECHARTREMANING]" , ""+remaningPayment) ;

        }


		/*
		 * Builds an HTML fragment for a WebView from an asset template, filling its placeholders with one
		 * policy number's payment rows from the local user_policy table. The bridge method reads the
		 * template, counts rows per paymentStatus, then reads one page of five rows starting at a given
		 * offset and renders them as table rows with view, edit and delete icons. The term and mode of the
		 * last row read, together with the status counts, give the figures for the pie-chart placeholders.
		 * If either query fails, the table is created and the method carries on with no cursor.
		 */
		/*
		 * Hosts the bridge as an inner class, so the bridge can call this activity's
		 * getApplicationContext() to reach the asset and the database.
		 */
        /**
         * Escapes HTML special characters in values from the caller or the database before they go
         * into markup, and passes null through as null.
         */
        private String htmlTextReturningNullForNull(String value) {
            return value == null ? null : TextUtils.htmlEncode(value);
        }

        @JavascriptInterface
        public String sub_genericPolicyDetailsSearch(int TABLE_LIMIT, int des_value, String policyno, String tabClick) {

            // Counts stay as strings because they come from the cursor and go straight into the
            // template, and each defaults to "0" when its status group is absent or the query
            // fails.
            String paid_value = "0", not_paid_value = "0", under_process_value = "0";
            // With no row read, the default "Y" keeps the installment multiplier at 1.
            String policyMode = "Y";
            int TotalPytment = 0;
            int payingTerm = 0;

            SQLiteDatabase myDB = null;

            String body_return = "";
            try {
                String body = ApiUtils.readAssetText(getApplicationContext(), "assest/sub_genericPolicyDetailsSearch.tmt");
                // A null tabClick makes replace throw, and the outer catch then turns the whole
                // result into an empty string.
                body = body.replace("[TAGPOLICYTABCLICK]", htmlTextReturningNullForNull(tabClick));
                // Offset 0 is the first page, so the previous link is hidden; otherwise the
                // previous page starts five rows back.
                if (des_value == 0) {
                    body = body.replace("[PREVIOUSTAGFORDISPLAYORNOT]", "none");
                    body = body.replace("[PREVIOUSTAGFORDISPLAYORNOT_LIMIT]", "" + 0);
                } else {
                    body = body.replace("[PREVIOUSTAGFORDISPLAYORNOT]", "block");
                    body = body.replace("[PREVIOUSTAGFORDISPLAYORNOT_LIMIT]", "" + (des_value - 5));
                }
                body = body.replace("[BACKPREVIOUSTAGFORDISPLAYORNOT_LIMIT]", "" + TABLE_LIMIT);
                // String concatenation turns a null policy number into the text "null" here,
                // unlike the tab placeholder above.
                body = body.replace("[POLICYNUMBERSEARCHSUBCATEGORY]", "" + htmlTextReturningNullForNull(policyno));

                PolicyDatabase dataBaseHelper = new PolicyDatabase(getApplicationContext());
                myDB = dataBaseHelper.getReadableDatabase();

                Cursor adc;

                try {


                    // Returns one row per distinct paymentStatus, each with the number of policy
                    // rows that have that status.
                    String countPolicyType = "SELECT paymentStatus , COUNT(policy_id) AS total FROM user_policy where policyNo=? GROUP BY paymentStatus";
                    try {

                        adc = myDB.rawQuery(countPolicyType, new String[]{String.valueOf(policyno)});
                    } catch (Exception e) {

                        // A failed query, such as one against a missing table, leaves the cursor
                        // null so all three counts stay "0", and the table is created so that
                        // later queries find it.
                        adc = null;

                        String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS  user_policy  ( policy_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                                + " policyCompany TEXT, "
                                + " policyNo TEXT, "
                                + " policyHolderName TEXT, "
                                + " doc datetime DEFAULT CURRENT_TIMESTAMP, "
                                + " policyTerm INTEGER, "
                                + " policyPlan TEXT, "
                                + " policyMode TEXT, "
                                + " policyPremium INTEGER, "
                                + " policyPremiumWithoutTax INTEGER, "
                                + " tax INTEGER, "
                                + " policyPaymentMonth datetime DEFAULT CURRENT_TIMESTAMP, "
                                + " paymentStatus TEXT, "
                                + " due INTEGER, "
                                + " server_policy_id INTEGER, "
                                + " extra1 TEXT, "
                                + " extra2 TEXT, "
                                + " insert_time datetime DEFAULT CURRENT_TIMESTAMP, "
                                + " is_visible INTEGER , pdfSheetDateTime datetime DEFAULT CURRENT_TIMESTAMP , extra3 TEXT, "
                                + " extra4 TEXT , payingTerm TEXT , policyType TEXT , vehicleName TEXT , additional1 TEXT , additional2 TEXT , additional3 TEXT , additional4 TEXT "
                                + " )";

                        myDB.execSQL(CREATE_TABLE);
                        e.printStackTrace();

                    }
                    if (adc != null && adc.getCount() > 0) {

                        if (adc.moveToFirst()) {

                            do {
                                String paymentStatus = adc.getString(adc.getColumnIndex("paymentStatus"));

                                // Statuses are compared case-insensitively, and any status other
                                // than Not Paid or Paid overwrites under_process_value, so if
                                // there are several such groups the last one read wins.
                                if (paymentStatus.equalsIgnoreCase("Not Paid")) {
                                    not_paid_value = adc.getString(adc.getColumnIndex("total"));

                                } else if (adc.getString(adc.getColumnIndex("paymentStatus")).equalsIgnoreCase("Paid")) {
                                    paid_value = adc.getString(adc.getColumnIndex("total"));

                                } else {
                                    under_process_value = adc.getString(adc.getColumnIndex("total"));
                                }
                            } while (adc.moveToNext());
                        }
                    }
                    if (adc != null) {
                        adc.close();
                    }

                } catch (Exception e) {

                    e.printStackTrace();
                }


                // LIMIT offset,5 takes five rows starting at des_value, sorted by extra1 as text
                // in descending order; des_value is an int, so only digits are concatenated into
                // the SQL.
                String pageQuery = "SELECT * FROM  user_policy where policyNo=?  ORDER BY extra1 desc" + " LIMIT " + des_value + " ,5";

                try {

                    adc = myDB.rawQuery(pageQuery, new String[]{String.valueOf(policyno)});

                } catch (Exception e) {

                    adc = null;

                    String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS  user_policy  ( policy_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                            + " policyCompany TEXT, "
                            + " policyNo TEXT, "
                            + " policyHolderName TEXT, "
                            + " doc datetime DEFAULT CURRENT_TIMESTAMP, "
                            + " policyTerm INTEGER, "
                            + " policyPlan TEXT, "
                            + " policyMode TEXT, "
                            + " policyPremium INTEGER, "
                            + " policyPremiumWithoutTax INTEGER, "
                            + " tax INTEGER, "
                            + " policyPaymentMonth datetime DEFAULT CURRENT_TIMESTAMP, "
                            + " paymentStatus TEXT, "
                            + " due INTEGER, "
                            + " server_policy_id INTEGER, "
                            + " extra1 TEXT, "
                            + " extra2 TEXT, "
                            + " insert_time datetime DEFAULT CURRENT_TIMESTAMP, "
                            + " is_visible INTEGER , pdfSheetDateTime datetime DEFAULT CURRENT_TIMESTAMP , extra3 TEXT, "
                            + " extra4 TEXT , payingTerm TEXT , policyType TEXT , vehicleName TEXT , additional1 TEXT , additional2 TEXT , additional3 TEXT , additional4 TEXT "
                            + " )";

                    myDB.execSQL(CREATE_TABLE);
                    e.printStackTrace();

                }


                StringBuilder output = new StringBuilder();

                // In this branch the next-link placeholders are not replaced, so they stay in the
                // template text.
                if (adc == null) {

                    output.append("<tr>  <td colspan=\"6\" > <center>No Records Found !</center></td> </tr> ");
                } else {

                    // row numbers continue from the page offset
                    int count = des_value;

                    if (adc.getCount() > 0 && adc.moveToFirst()) {

                        do {
                            // Every row overwrites the term, paying term and mode, so once the
                            // loop ends they hold the values of the last row on this page.
                            TotalPytment = adc.getInt(adc.getColumnIndex("policyTerm"));

                            try {
                                // Any exception while reading payingTerm is ignored, which leaves
                                // payingTerm at the previous row's value or 0.
                                payingTerm = adc.getInt(adc.getColumnIndex("payingTerm"));

                            } catch (Exception e) {

                            }
                            policyMode = Objects.toString(adc.getString(adc.getColumnIndex("policyMode")), "");
                            // count starts at the offset, so with des_value 5 the rows are
                            // numbered 6 to 10, and after the loop count is the offset of the next
                            // page.
                            count = count + 1;

                            output.append("<tr>");


                            output.append("<td>" + count + "</td>");
                            String key_id = adc.getString(adc.getColumnIndex("policy_id"));


                            // key_id is the integer primary key, so it goes into the script call
                            // without escaping.
                            output.append("<td><img class=\"myprofileclass\" onclick=\"modeDetails_genericPolicyData('" + key_id + "')\" id=\"myprofileclassId\" src=\"./assest/image/view_more_details_button_icon.png\" height=\"15px\"   width=\"15px\"  alt=\"Update\" />  &nbsp;  </td>");

                            output.append("<td>" + htmlTextReturningNullForNull(adc.getString(adc.getColumnIndex("policyPaymentMonth"))) + "</td>");
                            output.append("<td>" + htmlTextReturningNullForNull(adc.getString(adc.getColumnIndex("paymentStatus"))) + "</td>");


                            output.append("<td>Rs " + htmlTextReturningNullForNull(adc.getString(adc.getColumnIndex("policyPremium"))) + "</td>");


                            output.append("<td><img class=\"myprofileclass\" onclick=\"edit_subMyAllPolicyDetails('" + adc.getString(adc.getColumnIndex("policy_id")) + "')\" id=\"myprofileclassId\" src=\"./assest/image/edit_button_icon.png\" height=\"15px\"   width=\"15px\"  alt=\"Previous\" />  &nbsp; <img class=\"myprofileclass\"  onclick=\"delete_subMyAllPolicyDetails('" + adc.getString(adc.getColumnIndex("policy_id")) + "')\"   id=\"myprofileclassId\" src=\"./assest/image/delete_button_icon.png\" height=\"15px\"   width=\"15px\"  alt=\"Previous\" />  </td>");


                            output.append("</tr>");


                        } while (adc.moveToNext());
                    } else {

                        output.append("<tr>  <td colspan=\"6\" > <center>No Records Found !</center></td> </tr> ");
                    }
                    adc.close();

                    // Exactly five rows means a full page, so the next link is shown with offset
                    // count; for example, offset 5 plus 5 rows gives 10. A full final page still
                    // shows the link, and following it leads to an empty page.
                    if (count - des_value == 5) {
                        body = body.replace("[NEXTTAGFORDISPLAYORNOT]", "block");
                        body = body.replace("[NEXTTAGFORDISPLAYORNOT_LIMIT]", "" + count);
                    } else {
                        body = body.replace("[NEXTTAGFORDISPLAYORNOT]", "none");
                        body = body.replace("[NEXTTAGFORDISPLAYORNOT_LIMIT]", "" + 5);
                    }
                }


                body_return = body.replace("[TABLETAGFORNOTIIFCATIONDATA]", output.toString());
                myDB.close();

            } catch (Exception ex) {
                ex.printStackTrace();
                // After any failure the result is an empty string, and the placeholder
                // replacements below then leave it unchanged.
                body_return = "";
            }

            // the paying term, when set, replaces the policy term; both are counted in years
            if (payingTerm != 0) {
                TotalPytment = payingTerm;
            }

            // The mode sets how many installments fall in a year: yearly 1, half-yearly 2,
            // quarterly 4, monthly 12. An unrecognized mode leaves the year count unchanged, so a
            // 10-year monthly policy gives 120 installments.
            if (!policyMode.equalsIgnoreCase("Yly") && !policyMode.equalsIgnoreCase("Y")) {
                if (policyMode.equalsIgnoreCase("Hly") || policyMode.equalsIgnoreCase("H")) {

                    TotalPytment = TotalPytment * 2;
                } else if (policyMode.equalsIgnoreCase("Qly") || policyMode.equalsIgnoreCase("Q")) {
                    TotalPytment = TotalPytment * 4;

                } else if (policyMode.equalsIgnoreCase("Mly") || policyMode.equalsIgnoreCase("M")) {
                    TotalPytment = TotalPytment * 12;

                }
            }

            // Paid and under-process rows are subtracted, but Not Paid rows are not, and the
            // result is clamped at zero; for example, 120 − 30 − 2 = 88.
            int total_remaning = TotalPytment - Integer.parseInt(paid_value) - Integer.parseInt(under_process_value);
            if (total_remaning < 0) {
                total_remaning = 0;
            }


            // These four values fill the pie-chart placeholders in the fragment that goes back to
            // the page script.
            body_return = body_return.replace("[PIECHARTPAID]", paid_value);
            body_return = body_return.replace("[PIECHARTUNPAID]", not_paid_value);
            body_return = body_return.replace("[PIECHARTUNDERPROCESS]", under_process_value);
            body_return = body_return.replace("[PIECHARTREMANING]", "" + total_remaning);
            return body_return;

        }


		/*
		 * Builds the HTML for one page of a policy's maturity view, returned to JavaScript in a WebView
		 * through PolicyJsBridge. The bridge method fills a text template from the app's assets with the
		 * year, month and policy number, and sets the previous and next paging placeholders. It counts the
		 * policy's rows per payment status in the local SQLite table user_policy and renders up to five
		 * rows from a given offset. Last, it computes pie-chart figures for paid, unpaid, under-process
		 * and remaining instalments. Any exception inside the main try block makes the method return an
		 * empty string instead of a partial page.
		 */
		/*
		 * Supplies the application context that the inner bridge uses for reading assets and opening the
		 * database; the bridge is a non-static inner class so it can call getApplicationContext on this
		 * activity.
		 */
		/*
		 * Exposes one annotated method to the WebView's JavaScript, which returns finished HTML as a
		 * single string.
		 */
        @JavascriptInterface
        public String sub_maturityPolicytool(int previousTagLimit, int nextTagLimit, String policyNumber, String Year, String Month) {

            String HTMLData;

            // The counts are kept as strings because they are copied straight from the cursor's
            // total column into the template; each stays 0 when its status has no rows.
            String Paid = "0";
            String NotPaid = "0";
            String UnderProcess = "0";

            // These are the defaults when the page has no rows: with mode Y and both terms 0, the
            // remaining figure comes out as 0.
            int policyTerm = 0;
            String policyMode = "Y";
            int payingTerm = 0;

            try {

                // Every placeholder below must appear in this template text, since String.replace
                // silently leaves the text unchanged when a tag is absent.
                HTMLData = ApiUtils.readAssetText(getApplicationContext(), "assest/sub_maturityPolicytool.tmt");
                // A null Year or Month makes escapeHtml return null, and replace then throws; the
                // outer catch turns that into an empty-string result.
                HTMLData = HTMLData.replace("[MATURITYYEARTAG]", escapeHtml(Year));
                HTMLData = HTMLData.replace("[MATURITYMONTHTAG]", escapeHtml(Month));

                // Offset 0 is the first page, so the previous link is hidden; otherwise the link
                // points five rows back, so offset 10 gives a previous limit of 5.
                if (nextTagLimit == 0) {

                    HTMLData = HTMLData.replace("[PREVIOUSTAGFORDISPLAYORNOT]", "none");
                    HTMLData = HTMLData.replace("[PREVIOUSTAGFORDISPLAYORNOT_LIMIT]", "0");

                } else {
                    HTMLData = HTMLData.replace("[PREVIOUSTAGFORDISPLAYORNOT]", "block");
                    HTMLData = HTMLData.replace("[PREVIOUSTAGFORDISPLAYORNOT_LIMIT]", nextTagLimit - 5 + "");
                }

                // The caller's previousTagLimit is handed back unchanged for the template's back
                // link.
                HTMLData = HTMLData.replace("[BACKPREVIOUSTAGFORDISPLAYORNOT_LIMIT]", previousTagLimit + "");
                // Concatenating with an empty string turns a null policy number into the text null
                // rather than failing.
                HTMLData = HTMLData.replace("[POLICYNUMBERSEARCHSUBCATEGORY]", escapeHtml(policyNumber + ""));
	    	
	    	
	    	/* get value from database ausing select query*/
                PolicyDatabase policyDatabaseHelper = new PolicyDatabase(getApplicationContext());

                SQLiteDatabase sqLiteDatabase = policyDatabaseHelper.getReadableDatabase();
                Cursor resultSet = null;


                try {

                    // Returns one row per distinct paymentStatus with the number of policy rows
                    // that have it; the policy number is bound as a parameter instead of being
                    // spliced into the SQL.
                    String queryTemp = "SELECT paymentStatus , COUNT(policy_id) AS total FROM user_policy where policyNo=? GROUP BY paymentStatus";
                    resultSet = sqLiteDatabase.rawQuery(queryTemp, new String[]{String.valueOf(policyNumber)});

                } catch (Exception e2) {

                    // the table may be missing, so create it
                    try {
                        // The query is not retried after the table is created, so resultSet stays
                        // null and all three counts stay 0 for this call.
                        sqLiteDatabase
                                .execSQL("CREATE TABLE IF NOT EXISTS  user_policy " +
                                        " ( policy_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                                        " policyCompany TEXT, " +
                                        " policyNo TEXT, " +
                                        " policyHolderName TEXT, " +
                                        " doc datetime DEFAULT CURRENT_TIMESTAMP, " +
                                        " policyTerm INTEGER, " +
                                        " policyPlan TEXT, " +
                                        " policyMode TEXT, " +
                                        " policyPremium INTEGER, " +
                                        " policyPremiumWithoutTax INTEGER, " +
                                        " tax INTEGER, " +
                                        " policyPaymentMonth datetime DEFAULT CURRENT_TIMESTAMP, " +
                                        " paymentStatus TEXT, " +
                                        " due INTEGER, " +

                                        " server_policy_id INTEGER, " +
                                        " extra1 TEXT, " +
                                        " extra2 TEXT, " +

                                        " insert_time datetime DEFAULT CURRENT_TIMESTAMP, " +

                                        " is_visible INTEGER , " +

                                        "pdfSheetDateTime datetime DEFAULT CURRENT_TIMESTAMP , " +
                                        "extra3 TEXT, " +
                                        " extra4 TEXT , " +
                                        "payingTerm TEXT , " +
                                        "policyType TEXT , " +
                                        "vehicleName TEXT , " +

                                        "additional1 TEXT , " +
                                        "additional2 TEXT , " +
                                        "additional3 TEXT , " +
                                        "additional4 TEXT " +


                                        " )");

                        e2.printStackTrace();
                    } catch (Exception exp) {
                        exp.printStackTrace();
                    }
                }

                try {
                    // A null cursor from the failed query, or an empty result, leaves Paid,
                    // NotPaid and UnderProcess at 0.
                    if (resultSet != null && resultSet.getCount() > 0) {
                        if (resultSet.moveToFirst()) {

                            while (true) {

                                try {
                                    // Status matching ignores case, and any status other than Not
                                    // Paid or Paid goes to UnderProcess. A later such group
                                    // overwrites an earlier one rather than adding to it. A null
                                    // status throws here, and the inner catch treats that as the
                                    // end of the loop.
                                    if (resultSet.getString(resultSet.getColumnIndex("paymentStatus")).equalsIgnoreCase("Not Paid")) {
                                        NotPaid = resultSet.getString(resultSet.getColumnIndex("total"));
                                    } else {
                                        if (resultSet.getString(resultSet.getColumnIndex("paymentStatus")).equalsIgnoreCase("Paid")) {
                                            Paid = resultSet.getString(resultSet.getColumnIndex("total"));
                                        } else {
                                            UnderProcess = resultSet.getString(resultSet.getColumnIndex("total"));
                                        }
                                    }

                                    if (!resultSet.moveToNext())
                                        break;
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                    break;
                                }

                            }
                        }
                    }
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
                if (resultSet != null) {
                    resultSet.close();
                }

                Cursor resultSet2 = null;
                StringBuilder insertHTMLForData = new StringBuilder();

                // Starts at the offset and is incremented once per rendered row, which gives
                // 1-based row numbers across pages; with offset 10, the rows are numbered 11 to
                // 15.
                int loopCounter = nextTagLimit;

                try {

                    // Uses SQLite's LIMIT offset, count form, so nextTagLimit rows are skipped and
                    // at most five are returned, ordered by extra1 descending as text.
                    String queryTemp2 = "SELECT *" +
                            " FROM  user_policy" +
                            " where policyNo=?" +

                            " ORDER BY extra1 desc" +
                            " LIMIT " + nextTagLimit + " ,5";

                    resultSet2 = sqLiteDatabase.rawQuery(queryTemp2, new String[]{String.valueOf(policyNumber)});

                } catch (Exception e2) {

                    // the table may be missing, so create it; a failure here leaves the page empty
                    sqLiteDatabase
                            .execSQL("CREATE TABLE IF NOT EXISTS  user_policy " +
                                    " ( policy_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                                    " policyCompany TEXT, " +
                                    " policyNo TEXT, " +
                                    " policyHolderName TEXT, " +
                                    " doc datetime DEFAULT CURRENT_TIMESTAMP, " +
                                    " policyTerm INTEGER, " +
                                    " policyPlan TEXT, " +
                                    " policyMode TEXT, " +
                                    " policyPremium INTEGER, " +
                                    " policyPremiumWithoutTax INTEGER, " +
                                    " tax INTEGER, " +
                                    " policyPaymentMonth datetime DEFAULT CURRENT_TIMESTAMP, " +
                                    " paymentStatus TEXT, " +
                                    " due INTEGER, " +

                                    " server_policy_id INTEGER, " +
                                    " extra1 TEXT, " +
                                    " extra2 TEXT, " +

                                    " insert_time datetime DEFAULT CURRENT_TIMESTAMP, " +

                                    " is_visible INTEGER , " +

                                    "pdfSheetDateTime datetime DEFAULT CURRENT_TIMESTAMP , " +
                                    "extra3 TEXT, " +
                                    " extra4 TEXT , " +
                                    "payingTerm TEXT , " +
                                    "policyType TEXT , " +
                                    "vehicleName TEXT , " +

                                    "additional1 TEXT , " +
                                    "additional2 TEXT , " +
                                    "additional3 TEXT , " +
                                    "additional4 TEXT " +


                                    " )");

                    e2.printStackTrace();
                }

                // A null cursor means the paging query failed. The placeholder row is shown, and
                // the two next-link placeholders are not replaced on this branch.
                if (resultSet2 == null) {

                    insertHTMLForData.append("<tr>  " +
                            "<td colspan=\"6\" > " +
                            "<center>No Records Found !</center>" +
                            "</td> " +
                            "</tr> ");

                } else {
                    if (resultSet2.getCount() > 0 && resultSet2.moveToFirst()) {

                        while (true) {
                            // Mode and terms are overwritten for each row, so the instalment
                            // calculation after the loop uses the values from the last row on this
                            // page.
                            policyMode = Objects.toString(resultSet2.getString(resultSet2.getColumnIndex("policyMode")), "");
                            policyTerm = resultSet2.getInt(resultSet2.getColumnIndex("policyTerm"));
                            try {
                                payingTerm = resultSet2.getInt(resultSet2.getColumnIndex("payingTerm"));
                            } catch (Exception e) {
                                // keep the previous paying term when the column cannot be read
                            }

                            insertHTMLForData.append("<tr>");
                            insertHTMLForData.append("<td>" + (++loopCounter) + "</td>");

                            // The escaped id is embedded in the three onclick handlers below, so
                            // the page's view, edit and delete functions receive this row's
                            // policy_id.
                            String policyId = escapeHtml(resultSet2.getString(resultSet2.getColumnIndex("policy_id")));


                            insertHTMLForData.append("<td><img class=\"myprofileclass\" " +
                                    "onclick=\"modeDetails_genericPolicyData('" + policyId + "')\" " +
                                    "id=\"myprofileclassId\" src=\"./assest/image/view_more_details_button_icon.png\" height=\"15px\"   width=\"15px\"  alt=\"Update\" />" +
                                    "  &nbsp;  </td>");
                            insertHTMLForData.append("<td>" +
                                    escapeHtml(resultSet2.getString(resultSet2.getColumnIndex("policyPaymentMonth"))) + "</td>");
                            insertHTMLForData.append("<td>" + escapeHtml(resultSet2.getString(resultSet2.getColumnIndex("paymentStatus"))) + "</td>");
                            // The premium is shown with an Rs prefix, exactly as stored, with no
                            // number formatting.
                            insertHTMLForData.append("<td>" + "Rs " +
                                    escapeHtml(resultSet2.getString(resultSet2.getColumnIndex("policyPremium"))) + "</td>");

                            insertHTMLForData.append("<td>" +
                                    "<img class=\"myprofileclass\" " +
                                    "onclick=\"edit_subMyAllPolicyDetails('" + policyId + "')\" " +
                                    "id=\"myprofileclassId\" src=\"./assest/image/edit_button_icon.png\" height=\"15px\"   width=\"15px\"  alt=\"Previous\" />" +
                                    "  &nbsp; <img class=\"myprofileclass\" " +
                                    " onclick=\"delete_subMyAllPolicyDetails('" + policyId + "')\" " +
                                    "  id=\"myprofileclassId\" src=\"./assest/image/delete_button_icon.png\" height=\"15px\"   width=\"15px\"  alt=\"Previous\" />" +
                                    "  </td>");


                            insertHTMLForData.append("</tr>");

                            if (!resultSet2.moveToNext())
                                break;
                        }
                    } else {
                        insertHTMLForData.append("<tr>  " +
                                "<td colspan=\"6\" > " +
                                "<center>No Records Found !</center>" +
                                "</td> " +
                                "</tr> ");
                    }

                    // The count of rendered rows, held in loopCounter, decides the next-link state
                    // below, so the cursor can be closed before that check.
                    resultSet2.close();

                    // Exactly five rendered rows means the page was full, so the next link is
                    // shown with loopCounter as the next offset; offset 10 with five rows gives
                    // 15. With fewer rows, the link is hidden.
                    if ((loopCounter - nextTagLimit) == 5) {
                        HTMLData = HTMLData.replace("[NEXTTAGFORDISPLAYORNOT]", "block");
                        HTMLData = HTMLData.replace("[NEXTTAGFORDISPLAYORNOT_LIMIT]", loopCounter + "");
                    } else {
                        HTMLData = HTMLData.replace("[NEXTTAGFORDISPLAYORNOT]", "none");
                        HTMLData = HTMLData.replace("[NEXTTAGFORDISPLAYORNOT_LIMIT]", 5 + "");
                    }
                }

                // The row markup goes in unescaped as a whole because each field was escaped
                // individually when the row was appended.
                HTMLData = HTMLData.replace("[TABLETAGFORNOTIIFCATIONDATA]", insertHTMLForData.toString());


                sqLiteDatabase.close();

            } catch (Exception e) {
                e.printStackTrace();
                // An empty string tells the JavaScript caller that nothing was built, and it skips
                // the pie-chart steps.
                return "";
            }

            // without a stored paying term, the policy term is used
            if (payingTerm == 0) {
                payingTerm = policyTerm;
            }


            // Converts the paying term from years into a number of instalments. Yearly keeps it,
            // half-yearly doubles it, quarterly multiplies by 4 and monthly by 12, and an
            // unrecognised mode leaves it in years. For example, a 10-year term in mode Q gives 40
            // instalments.
            if (policyMode.equalsIgnoreCase("Yly") || policyMode.equalsIgnoreCase("Y")) {

            } else {
                if (policyMode.equalsIgnoreCase("Hly") || policyMode.equalsIgnoreCase("H")) {
                    payingTerm = payingTerm * 2;
                } else {
                    if (policyMode.equalsIgnoreCase("Qly") || policyMode.equalsIgnoreCase("Q")) {
                        payingTerm = payingTerm * 4;
                    } else {
                        if (policyMode.equalsIgnoreCase("Mly") || policyMode.equalsIgnoreCase("M")) {
                            payingTerm = payingTerm * 12;
                        }
                    }
                }
            }


            // Remaining counts instalments that are neither paid nor under process; Not Paid rows
            // are not subtracted. With 40 instalments, Paid 12 and UnderProcess 3, Remaining is
            // 25. The counts come from SQL COUNT or the "0" defaults, so parseInt receives digit
            // strings.
            int Remaining = payingTerm - (Integer.parseInt(Paid) + Integer.parseInt(UnderProcess));

            // Clamping shows 0 rather than a negative figure when more rows are recorded than
            // instalments, or when the page had no rows and payingTerm is 0.
            if (Remaining < 0) {
                Remaining = 0;
            }

            String remainingText = Remaining + "";

            String piechart_Data = Paid;

            // The pie-chart values go in last and are plain numbers, so they are inserted without
            // escaping.
            HTMLData = HTMLData.replace("[PIECHARTPAID]", piechart_Data);
            HTMLData = HTMLData.replace("[PIECHARTUNPAID]", NotPaid);
            HTMLData = HTMLData.replace("[PIECHARTUNDERPROCESS]", UnderProcess);
            HTMLData = HTMLData.replace("[PIECHARTREMANING]", remainingText);

            return HTMLData;
        }



        private String escapeJsArgInHtml(String text) {
            String js = String.valueOf(text)
                    .replace("\\", "\\\\")
                    .replace("'", "\\'")
                    .replace("\"", "\\\"")
                    .replace("\n", "\\n")
                    .replace("\r", "\\r");
            return TextUtils.htmlEncode(js);
        }

        @JavascriptInterface
        public String sub_myAllPolicyDataSearch(int isFrombackButton_limit, String searchQueryData, String searchInputQueryBox,String searchInputMobileNumberBox,String unique_customerID_Name) {


            try {

                String subMyAllPolicy_loadUrl = ApiUtils.readAssetText(getApplicationContext(), "assest/sub_myAllPolicyDataSearch.tmt");

                subMyAllPolicy_loadUrl = subMyAllPolicy_loadUrl.replace("[SEARCHFILTERQUERYDATATAG]",htmlTextReturningNullForNull(searchQueryData));
                subMyAllPolicy_loadUrl = subMyAllPolicy_loadUrl.replace("[SEARCHFILTERQUERYDATAINPUTBOXTAG]",escapeHtmlWritingNullAsText(searchInputQueryBox+","+searchInputMobileNumberBox));

                PolicyDatabase policyDatabase = new PolicyDatabase(getApplicationContext());
                String imagepathprofile = policyDatabase.getProfileImagePath(unique_customerID_Name);
                subMyAllPolicy_loadUrl = subMyAllPolicy_loadUrl.replace("[USERPROFILEIMAGEPATH]",imagepathprofile);


                subMyAllPolicy_loadUrl = subMyAllPolicy_loadUrl.replace("[PREVIOUSPOLICYDATASEARCHDATA]",htmlTextReturningNullForNull(searchQueryData));
                subMyAllPolicy_loadUrl = subMyAllPolicy_loadUrl.replace("[PREVIOUSPOLICYDATASEARCHNAME]",htmlTextReturningNullForNull(searchInputQueryBox));
                subMyAllPolicy_loadUrl = subMyAllPolicy_loadUrl.replace("[PREVIOUSPOLICYDATASEARCHMOBILE]",htmlTextReturningNullForNull(searchInputMobileNumberBox));
                subMyAllPolicy_loadUrl = subMyAllPolicy_loadUrl.replace("[BACKPREVIOUSTAGFORDISPLAYORNOT_LIMIT]",""+isFrombackButton_limit);
                subMyAllPolicy_loadUrl = subMyAllPolicy_loadUrl.replace("[CUSTOMERIDNUMBERTAG]",escapeHtmlWritingNullAsText(unique_customerID_Name));


                StringBuilder policyListHtml = new StringBuilder();
                SQLiteDatabase db = new PolicyDatabase(getApplicationContext()).getReadableDatabase();

                PolicyDatabase databaseV = new PolicyDatabase(getApplicationContext());
                String customerName11 = "";

                try {
                    policyListHtml.append("<tr>");
                    policyListHtml.append("<td> Mobile No </td>");
                    policyListHtml.append("<td><b>"+escapeHtmlWritingNullAsText(unique_customerID_Name)+" </b></td>");
                    policyListHtml.append("<td> </td>");
                    policyListHtml.append("</tr>");

                    customerName11 = databaseV.getCustomerName(unique_customerID_Name);


                    if(customerName11 != null && !customerName11.isEmpty()) {

                        policyListHtml.append("<tr>");
                        policyListHtml.append("<td> Name </td>");
                        policyListHtml.append("<td>"+escapeHtmlWritingNullAsText(customerName11)+" </td>");
                        policyListHtml.append("<td><img class=\"myprofileclass\" onclick=\"edit_updateCustomerName()\" id=\"myprofileclassId\" src=\"./assest/image/edit_button_icon.png\" height=\"15px\"   width=\"15px\"  alt=\"Previous\" /> </td>");
                        policyListHtml.append("</tr>");

                        subMyAllPolicy_loadUrl = subMyAllPolicy_loadUrl.replace("[ISPOPSHOWFORADDCUSTOMERNAMEFLAGTAG]",""+false);

                    } else  {
                        subMyAllPolicy_loadUrl = subMyAllPolicy_loadUrl.replace("[ISPOPSHOWFORADDCUSTOMERNAMEFLAGTAG]",""+true);
                    }


                }catch (Exception e){
                    e.printStackTrace();
                    subMyAllPolicy_loadUrl = subMyAllPolicy_loadUrl.replace("[ISPOPSHOWFORADDCUSTOMERNAMEFLAGTAG]",""+false);

                }



                try {

                    String rawQueryPolicy1="SELECT * FROM  policy_data  where customer_unique_id =? ";


                    Cursor c1=null;

                    try {

                        c1=db.rawQuery(rawQueryPolicy1, new String[]{String.valueOf(unique_customerID_Name)});


                    } catch (Exception e) {

                        // The table may not exist yet: create it and query again
                        db.execSQL("CREATE TABLE IF NOT EXISTS  policy_data  ("
                                + " policy_data_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                                + " customer_unique_id TEXT, "
                                + " customer_name TEXT, "
                                + " key_data TEXT, "
                                + " value_data TEXT, "
                                + " key_type TEXT, "
                                + " file_display_name TEXT, "
                                + " file_path TEXT, "
                                + " extra_txt_1 TEXT, "
                                + " extra_txt_2 TEXT, "
                                + " extra_txt_3 TEXT, "
                                + " extra_txt_4 TEXT, "
                                + " extra_txt_5 TEXT, "
                                + " extra_int_1 INTEGER, "
                                + " extra_int_2 INTEGER, "
                                + " extra_date_1 datetime DEFAULT CURRENT_TIMESTAMP, "
                                + " creation_time datetime DEFAULT CURRENT_TIMESTAMP "
                                + ")");

                        try {

                            c1=db.rawQuery(rawQueryPolicy1, new String[]{String.valueOf(unique_customerID_Name)});
                            e.printStackTrace();

                        } catch (Exception el) {

                            el.printStackTrace();
                        }

                        e.printStackTrace();
                    }



                    if(c1 != null)  {


                        if(c1.getCount() > 0){



                            if (c1.moveToFirst()) {

                                do {

                                    String key_name ;
                                    String value_name ;
                                    int policy_data_id ;
                                    String keyType ;


                                    try {

                                        key_name =c1.getString(c1.getColumnIndex("key_data"));

                                        try {


                                            value_name =c1.getString(c1.getColumnIndex("value_data"));

                                            try {

                                                policy_data_id =c1.getInt(c1.getColumnIndex("policy_data_id"));


                                                try {


                                                    keyType =c1.getString(c1.getColumnIndex("key_type"));

                                                    if(keyType==null){

                                                    }else {

                                                        if(keyType.equalsIgnoreCase("firstTime")){

                                                        } else {


                                                            policyListHtml.append("<tr>");
                                                            policyListHtml.append("<td>"+escapeHtmlWritingNullAsText(key_name)+"</td>");
                                                            policyListHtml.append("<td>"+escapeHtmlWritingNullAsText(value_name)+"</td>");
                                                            policyListHtml.append("<td><img class=\"myprofileclass\" onclick=\"edit_subMyAllPolicyDataDetails('"+policy_data_id+"')\" id=\"myprofileclassId\" src=\"./assest/image/edit_button_icon.png\" height=\"15px\"   width=\"15px\"  alt=\"Previous\" /> " +
                                                                    " &nbsp;  &nbsp;" +
                                                                    " &nbsp; &nbsp;<img class=\"myprofileclass\"  onclick=\"delete_subMyAllPolicyDataDetails('"+policy_data_id+"')\"   id=\"myprofileclassId\" src=\"./assest/image/delete_button_icon.png\" height=\"15px\"   width=\"15px\"  alt=\"Previous\" />" +
                                                                    "  </td>");
                                                            policyListHtml.append("</tr>");

                                                        }


                                                    }


                                                } catch (Exception e) {

                                                    e.printStackTrace();
                                                }


                                            } catch (Exception e) {

                                                e.printStackTrace();
                                            }


                                        } catch (Exception e) {

                                            e.printStackTrace();
                                        }


                                    } catch (Exception e) {

                                        e.printStackTrace();
                                    }

                                } while (c1.moveToNext());
                            }

                        }   else{
                            PolicyDatabase databaseV1 = new PolicyDatabase(getApplicationContext());
                            databaseV1.addPolicyData(null,null,(unique_customerID_Name));
                        }


                        c1.close();


                    }else{

                        PolicyDatabase databaseV1 = new PolicyDatabase(getApplicationContext());
                        databaseV1.addPolicyData(null,null,(unique_customerID_Name));
                    }



                    subMyAllPolicy_loadUrl = subMyAllPolicy_loadUrl.replace("[TABLETAGFORNOTIIFCATIONDATA]",""+policyListHtml.toString());




                    StringBuilder policyListHtmlOld = new StringBuilder();

                    Cursor  cursor1=null;

                    try {

                        String policyNosCsv = new PolicyDatabase(getApplicationContext()).getPolicyNosByMobile((unique_customerID_Name));

                        // One bound parameter per comma-separated policy number
                        String[] policyNoArgs = policyNosCsv.split(",", -1);
                        StringBuilder placeholders = new StringBuilder();
                        for (int k = 0; k < policyNoArgs.length; k++) {
                            placeholders.append(k == 0 ? "?" : ",?");
                        }
                        String extraquery = " where policyNo in ("+placeholders+")   ";

                        String policiesQuery="SELECT * FROM  user_policy " + extraquery + " GROUP BY policyNo  ORDER BY policy_id DESC  ";

                        cursor1=db.rawQuery(policiesQuery, policyNoArgs);


                    } catch (Exception ee) {

                        cursor1=null;
                    }



                    if(cursor1 == null)     {

                    }  else{

                        if(cursor1.getCount() > 0)  {
                            if (cursor1.moveToFirst()) {

                                do {
                                    try {
                                        String policyNo = cursor1.getString(cursor1.getColumnIndex("policyNo"));

                                        String policy_id = cursor1.getString(cursor1.getColumnIndex("policy_id"));

                                        policyListHtmlOld.append("<tr>");
                                        policyListHtmlOld.append("<td><img class=\"myprofileclass\" onclick=\"modeDetails_genericPolicyData('"+escapeJsArgInHtml(policy_id)+"')\" id=\"myprofileclassId\" src=\"./assest/image/view_more_details_button_icon.png\" height=\"15px\"   width=\"15px\"  alt=\"Update\" />  &nbsp; </td>");
                                        policyListHtmlOld.append("<td><a  class=\"policyLinkUrlClass\" onclick=\"sub2_myAllPolicyDataSearch('"+escapeJsArgInHtml(policyNo)+"');\" href=\"#\">"+escapeHtmlWritingNullAsText(policyNo)+"</a></td>");
                                        String policyHolderName = cursor1.getString(cursor1.getColumnIndex("policyHolderName"));
                                        policyListHtmlOld.append("<td>"+escapeHtmlWritingNullAsText(policyHolderName)+"</td>");
                                        policyListHtmlOld.append("</tr>");


                                    } catch (Exception ns) {

                                        ns.printStackTrace();
                                    }


                                } while (cursor1.moveToNext());
                            }

                        } else{
                            policyListHtmlOld.append("<tr>  <td colspan=\"3\" > <center>No Policy Found !</center></td> </tr> ");
                        }

                        cursor1.close();

                    }



                    subMyAllPolicy_loadUrl = subMyAllPolicy_loadUrl.replace("[TABLETAGFOREXISTINGPOLICYDATA]",""+policyListHtmlOld.toString());


                    StringBuilder leadDetailsHtml = new StringBuilder();
                    String attachmentsQuery="";

                    Cursor  cursor11=null;

                    try {

                        attachmentsQuery="SELECT * FROM  policy_data  where customer_unique_id =? and file_display_name IS NOT NULL and file_path IS NOT NULL and file_display_name <> 'USERPROFILEIMAGEUPDATE' ";
                        cursor11=db.rawQuery(attachmentsQuery, new String[]{String.valueOf(unique_customerID_Name)});


                    } catch (Exception e) {


                        db.execSQL("CREATE TABLE IF NOT EXISTS  policy_data  ("
                                + " policy_data_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                                + " customer_unique_id TEXT, "
                                + " customer_name TEXT, "
                                + " key_data TEXT, "
                                + " value_data TEXT, "
                                + " key_type TEXT, "
                                + " file_display_name TEXT, "
                                + " file_path TEXT, "
                                + " extra_txt_1 TEXT, "
                                + " extra_txt_2 TEXT, "
                                + " extra_txt_3 TEXT, "
                                + " extra_txt_4 TEXT, "
                                + " extra_txt_5 TEXT, "
                                + " extra_int_1 INTEGER, "
                                + " extra_int_2 INTEGER, "
                                + " extra_date_1 datetime DEFAULT CURRENT_TIMESTAMP, "
                                + " creation_time datetime DEFAULT CURRENT_TIMESTAMP "
                                + ")");

                        try {

                            cursor11=db.rawQuery(attachmentsQuery, new String[]{String.valueOf(unique_customerID_Name)});
                            e.printStackTrace();

                        } catch (Exception wpw) {

                            cursor11=null;
                            wpw.printStackTrace();
                        }


                        e.printStackTrace();
                    }



                    if(cursor11 == null)     {

                    }  else{

                        if(cursor11.getCount() > 0)  {
                            if (cursor11.moveToFirst()) {

                                do {
                                    try {


                                        String fileLabelName = cursor11.getString(cursor11.getColumnIndex("file_display_name"));
                                        String filePath = cursor11.getString(cursor11.getColumnIndex("file_path"));
                                        int policyDataId = cursor11.getInt(cursor11.getColumnIndex("policy_data_id"));

                                        String img_url_source_text = "";

                                        // PDF attachments show a preview icon instead of the file itself
                                        if(filePath.toLowerCase().endsWith(".pdf")){
                                            img_url_source_text =  "./assest/image/pdf_file_preview_icon.png";
                                        } else{
                                            img_url_source_text =  filePath;
                                        }

                                        leadDetailsHtml.append("<tr>");
                                        leadDetailsHtml.append("<td>" + escapeHtmlWritingNullAsText(fileLabelName) + "</td>");
                                        leadDetailsHtml.append("<td><img  src=\""+escapeHtmlWritingNullAsText(img_url_source_text)+"\" height=\"85px\" onclick=\"openImage('"+escapeJsArgInHtml(filePath)+"');\"  width=\"85px\"  alt=\"Not found\" onerror=\"this.onerror=null; this.src='./assest/image/image_not_found_icon.svg'\" /> </td>");
                                        leadDetailsHtml.append("<td> <img class=\"myprofileclass\"  onclick=\"delete_subMyAllPolicyDataDetails_attachement('"+  policyDataId +"')\"   id=\"myprofileclassId\" src=\"./assest/image/delete_button_icon.png\" height=\"15px\"   width=\"15px\"  alt=\"Previous\" /> " +
                                                " </td>");
                                        leadDetailsHtml.append("</tr>");


                                    } catch (Exception ns) {

                                        ns.printStackTrace();
                                    }


                                } while (cursor11.moveToNext());
                            }

                        } else{
                            leadDetailsHtml.append("<tr>  <td colspan=\"3\" > <center>No Attached File Found !</center></td> </tr> ");
                        }

                        cursor11.close();

                    }

                    subMyAllPolicy_loadUrl = subMyAllPolicy_loadUrl.replace("[TABLETAGFORATTACHEMENTFILEDATA]",""+leadDetailsHtml.toString());


                    db.close();

                    return subMyAllPolicy_loadUrl;

                }
                catch (Exception e)
                {

                    e.printStackTrace();
                    return "";
                }


            } catch (Exception e) {

                e.printStackTrace();
            }

            return "";
        }


		/*
		 * Builds an HTML fragment for one policy number and returns it to JavaScript running in a WebView.
		 * The bridge method reads a text template from assets and fills in the paging placeholders. It
		 * then counts the policy's rows in the user_policy table by payment status and renders up to five
		 * rows starting at an offset. Last, it fills the pie chart placeholders with the paid, not-paid,
		 * other and remaining instalment counts. The remaining count comes from the term and payment mode
		 * of the last row rendered.
		 */
		/*
		 * Methods marked with JavascriptInterface can be called by name from page scripts once an
		 * instance is added to a WebView as a JavaScript interface.
		 */
        @JavascriptInterface
        public String sub_myAllPolicyDetails(int backLimit, int limit, String policyNo) {

            // These defaults stand when the policy has no rows. Mode "Y" gives a factor of 1, and
            // each count stays "0" so Integer.parseInt below always gets a number.
            int totalTerm = 0;
            int payingTerm = 0;
            String mode = "Y";
            String notPaidCount = "0";
            String paidCount = "0";
            String underProcessCount = "0";
            String template = "";

            try {
                template = ApiUtils.readAssetText(UserAdminHomeNew.this.getApplicationContext(), "assest/sub_myAllPolicyDetails.tmt");

                // Offset 0 is the first page, so the previous link is hidden. Otherwise it points
                // five rows back; for example, limit 10 gives 5.
                if (limit == 0) {
                    template = template.replace("[PREVIOUSTAGFORDISPLAYORNOT]", "none");
                    template = template.replace("[PREVIOUSTAGFORDISPLAYORNOT_LIMIT]", "0");
                } else {
                    template = template.replace("[PREVIOUSTAGFORDISPLAYORNOT]", "block");
                    template = template.replace("[PREVIOUSTAGFORDISPLAYORNOT_LIMIT]", "" + (limit - 5));
                }
                template = template.replace("[BACKPREVIOUSTAGFORDISPLAYORNOT_LIMIT]", "" + backLimit);
                // The policy number is HTML-encoded because it is placed into page markup.
                template = template.replace("[POLICYNUMBERSEARCHSUBCATEGORY]", TextUtils.htmlEncode("" + policyNo));

                // A fresh readable database is opened on every call and shared by both queries
                // below.
                SQLiteDatabase db = new PolicyDatabase(UserAdminHomeNew.this.getApplicationContext()).getReadableDatabase();


                try {

                    Cursor pCursor = null;

                    try {
                        // The query returns one row per distinct paymentStatus for this policy
                        // number, with the number of matching rows. The value is passed as a bound
                        // argument, not spliced into the SQL.
                        pCursor = db.rawQuery("SELECT paymentStatus , COUNT(policy_id) AS total FROM user_policy where policyNo=? GROUP BY paymentStatus", new String[]{String.valueOf(policyNo)});
                    } catch (Exception e) {
                        // The table may not exist yet
                        db.execSQL("CREATE TABLE IF NOT EXISTS  user_policy  ( policy_id INTEGER PRIMARY KEY AUTOINCREMENT,  policyCompany TEXT,  policyNo TEXT,  policyHolderName TEXT,  doc datetime DEFAULT CURRENT_TIMESTAMP,  policyTerm INTEGER,  policyPlan TEXT,  policyMode TEXT,  policyPremium INTEGER,  policyPremiumWithoutTax INTEGER,  tax INTEGER,  policyPaymentMonth datetime DEFAULT CURRENT_TIMESTAMP,  paymentStatus TEXT,  due INTEGER,  server_policy_id INTEGER,  extra1 TEXT,  extra2 TEXT,  insert_time datetime DEFAULT CURRENT_TIMESTAMP,  is_visible INTEGER , pdfSheetDateTime datetime DEFAULT CURRENT_TIMESTAMP , extra3 TEXT,  extra4 TEXT , payingTerm TEXT , policyType TEXT , vehicleName TEXT , additional1 TEXT , additional2 TEXT , additional3 TEXT , additional4 TEXT  )");
                        e.printStackTrace();
                    }

                    // If the query failed, pCursor is still null and all three status counts keep
                    // their "0" defaults.
                    if (pCursor != null && pCursor.getCount() > 0 && pCursor.moveToFirst()) {

                        while (true) {

                            // Matching ignores case. "Not Paid" fills the not-paid count and
                            // "Paid" fills the paid count. Every other status, including ones the
                            // code does not name, writes into the third count, so the last such
                            // group read wins.
                            if (pCursor.getString(pCursor.getColumnIndex("paymentStatus")).equalsIgnoreCase("Not Paid")) {

                                notPaidCount = pCursor.getString(pCursor.getColumnIndex("total"));

                            } else if (pCursor.getString(pCursor.getColumnIndex("paymentStatus")).equalsIgnoreCase("Paid")) {

                                paidCount = pCursor.getString(pCursor.getColumnIndex("total"));

                            } else {

                                underProcessCount = pCursor.getString(pCursor.getColumnIndex("total"));

                            }

                            if (!pCursor.moveToNext())
                                break;

                        }


                    }
                    if (pCursor != null) {
                        pCursor.close();
                    }

                } catch (Exception e) {
                    // A failure while reading counts is only logged, so the page still renders
                    // with whatever counts were set.
                    e.printStackTrace();
                }

                Cursor notiCursor = null;

                try {

                    // This is the page query: up to five rows ordered by extra1 descending,
                    // skipping limit rows. limit is an int, so only digits are concatenated into
                    // the SQL.
                    notiCursor = db.rawQuery("SELECT * FROM  user_policy where policyNo=?  ORDER BY extra1 desc LIMIT " + limit + " ,5", new String[]{String.valueOf(policyNo)});

                } catch (Exception e) {

                    db.execSQL("CREATE TABLE IF NOT EXISTS  user_policy  ( policy_id INTEGER PRIMARY KEY AUTOINCREMENT,  policyCompany TEXT,  policyNo TEXT,  policyHolderName TEXT,  doc datetime DEFAULT CURRENT_TIMESTAMP,  policyTerm INTEGER,  policyPlan TEXT,  policyMode TEXT,  policyPremium INTEGER,  policyPremiumWithoutTax INTEGER,  tax INTEGER,  policyPaymentMonth datetime DEFAULT CURRENT_TIMESTAMP,  paymentStatus TEXT,  due INTEGER,  server_policy_id INTEGER,  extra1 TEXT,  extra2 TEXT,  insert_time datetime DEFAULT CURRENT_TIMESTAMP,  is_visible INTEGER , pdfSheetDateTime datetime DEFAULT CURRENT_TIMESTAMP , extra3 TEXT,  extra4 TEXT , payingTerm TEXT , policyType TEXT , vehicleName TEXT , additional1 TEXT , additional2 TEXT , additional3 TEXT , additional4 TEXT  )");
                    e.printStackTrace();
                }

                StringBuilder builder = new StringBuilder();

                // A null cursor means the page query threw, so a single "No Records Found" row is
                // shown.
                if (notiCursor == null) {

                    builder.append("<tr>");
                    builder.append("  ");
                    builder.append("<td colspan=\"6\" > <center>No Records Found !</center></td>");
                    builder.append(" ");
                    builder.append("</tr> ");

                } else if (notiCursor.getCount() > 0 && notiCursor.moveToFirst()) {

                    // Row numbers continue across pages. With limit 5 the rows are numbered 6 to
                    // 10.
                    int tempCunt = limit;

                    while (true) {
                        tempCunt++;
                        // totalTerm, payingTerm and mode are overwritten on every row, so the
                        // chart math below uses the values from the last row rendered.
                        totalTerm = notiCursor.getInt(notiCursor.getColumnIndex("policyTerm"));

                        try {
                            // payingTerm is a TEXT column. If reading it as an int throws, the
                            // previous value is kept.
                            payingTerm = notiCursor.getInt(notiCursor.getColumnIndex("payingTerm"));
                        } catch (Exception e) {

                        }


                        mode = Objects.toString(notiCursor.getString(notiCursor.getColumnIndex("policyMode")), "");


                        builder.append("<tr>");
                        builder.append("<td>" + (tempCunt) + "</td>");
                        String detailPolicyId = notiCursor.getString(notiCursor.getColumnIndex("policy_id"));
                        // The icon calls a page script function with this row's policy_id. The
                        // edit and delete icons below do the same.
                        builder.append("<td><img class=\"myprofileclass\" onclick=\"modeDetails_genericPolicyData('" + detailPolicyId + "')\"" +
                                " id=\"myprofileclassId\" src=\"./assest/image/view_more_details_button_icon.png\" height=\"15px\"   width=\"15px\"  alt=\"Update\" />  &nbsp;  </td>");
                        // The "" + prefix turns a null column value into the text "null" rather
                        // than throwing.
                        builder.append("<td>" + TextUtils.htmlEncode("" + notiCursor.getString(notiCursor.getColumnIndex("policyPaymentMonth"))) + "</td>");
                        builder.append("<td>" + TextUtils.htmlEncode("" + notiCursor.getString(notiCursor.getColumnIndex("paymentStatus"))) + "</td>");
                        builder.append("<td>Rs " + TextUtils.htmlEncode("" + notiCursor.getString(notiCursor.getColumnIndex("policyPremium"))) + "</td>");
                        builder.append("<td><img class=\"myprofileclass\" onclick=\"edit_subMyAllPolicyDetails('" + notiCursor.getString(notiCursor.getColumnIndex("policy_id")) + "')\"" +
                                " id=\"myprofileclassId\" src=\"./assest/image/edit_button_icon.png\" height=\"15px\"   width=\"15px\"  alt=\"Previous\" />  &nbsp; " +


                                "<img class=\"myprofileclass\"  onclick=\"delete_subMyAllPolicyDetails('" + notiCursor.getString(notiCursor.getColumnIndex("policy_id")) + "')\"  " +
                                " id=\"myprofileclassId\" src=\"./assest/image/delete_button_icon.png\" height=\"15px\"   width=\"15px\"  alt=\"Previous\" />  </td>");
                        builder.append("</tr>");


                        if (!notiCursor.moveToNext()) {
                            break;
                        }

                    }
                    notiCursor.close();

                    // A full page of five rows means more may follow, so the next link is shown
                    // with the next offset. For example, limit 5 with five rows gives 10. A
                    // shorter page hides the link.
                    if (tempCunt - limit == 5) {

                        template = template.replace("[NEXTTAGFORDISPLAYORNOT]", "block");
                        template = template.replace("[NEXTTAGFORDISPLAYORNOT_LIMIT]", "" + tempCunt);

                    } else {
                        template = template.replace("[NEXTTAGFORDISPLAYORNOT]", "none");
                        template = template.replace("[NEXTTAGFORDISPLAYORNOT_LIMIT]", "" + (5));
                    }

                } else {

                    builder.append("<tr>");
                    builder.append("  ");
                    builder.append("<td colspan=\"6\" > <center>No Records Found !</center></td>");
                    builder.append(" ");
                    builder.append("</tr> ");

                    notiCursor.close();
                    template = template.replace("[NEXTTAGFORDISPLAYORNOT]", "none");
                    template = template.replace("[NEXTTAGFORDISPLAYORNOT_LIMIT]", "" + (5));
                }

                // The rendered rows are placed into the table placeholder.
                template = template.replace("[TABLETAGFORNOTIIFCATIONDATA]", builder.toString());

                db.close();

            } catch (Exception e) {
                // On any failure the whole page is dropped. The chart replacements below then have
                // nothing to match, so an empty string is returned.
                template = "";
                e.printStackTrace();

            }

            // A nonzero paying term takes precedence over the policy term.
            if (payingTerm != 0) {
                totalTerm = payingTerm;
            }

            // The term in years is turned into an instalment count: yearly ×1, half-yearly ×2,
            // quarterly ×4, monthly ×12. An unrecognised mode leaves the term unscaled. For
            // example, paying term 10 with mode "Q" gives 40.
            if (mode.equalsIgnoreCase("Yly") || mode.equalsIgnoreCase("Y")) {

            } else if (mode.equalsIgnoreCase("Hly") || mode.equalsIgnoreCase("H")) {
                totalTerm = 2 * totalTerm;
            } else if (mode.equalsIgnoreCase("Qly") || mode.equalsIgnoreCase("Q")) {
                totalTerm = 4 * totalTerm;
            } else if (mode.equalsIgnoreCase("Mly") || mode.equalsIgnoreCase("M")) {
                totalTerm = 12 * totalTerm;
            }


            int i = 0;
            // Remaining is instalments minus paid minus other-status rows; not-paid rows are not
            // subtracted. For example, 40 − 12 − 3 = 25. The result is clamped at 0 so the chart
            // never gets a negative slice.
            i = totalTerm - Integer.parseInt(paidCount) - Integer.parseInt(underProcessCount);

            if (i < 0) {
                i = 0;
            }
            // Each chart placeholder gets its count as text: paid, not paid, other status and
            // remaining.
            template = template.replace("[PIECHARTPAID]", paidCount).replace("[PIECHARTUNPAID]", notPaidCount).replace("[PIECHARTUNDERPROCESS]", underProcessCount).replace("[PIECHARTREMANING]", "" + i);
            return template;

        }


		/*
		 * Exposes policy data from the local user_policy SQLite table to JavaScript running in a WebView,
		 * through the PolicyJsBridge methods. One method reads every row for a policy number and turns the
		 * rows into Policy objects. It hands them, with a logo image, to PdfReport and then opens the
		 * resulting file. The other fills an HTML template asset with a five-row page of that policy's
		 * rows, previous and next paging links, and pie chart counts by payment status, and returns the
		 * HTML string to the caller. Both methods open their own readable database. When a query throws,
		 * both create the table and continue with no rows.
		 */
		/*
		 * Methods marked with JavascriptInterface can be called by script in a WebView this object is
		 * registered with. Each call builds its own database connection and shares no state with the
		 * other method.
		 */
		@JavascriptInterface
		public void sub_myAllPolicyDetails_Download(String policyNumberSearchData) {
			try {
				// Without storage permission no report is written; the dialog only informs, and
				// its button does nothing beyond closing it.
				if (!checkStoragePermission()) {
					AlertDialog.Builder permissionDialog = new AlertDialog.Builder(UserAdminHomeNew.this);
					permissionDialog.setTitle("Information");
					permissionDialog.setMessage("You need to allow access file permission. ");
					permissionDialog.setPositiveButton("Okey", new   AlertDialog.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					// The page calls the bridge on a thread of its own; a dialog is built on the UI thread.
					runOnUiThread(() -> {
						permissionDialog.create().show();
					});
					return;
				}
				List<Policy> policies = new ArrayList<>();
				try {
					PolicyDatabase policyDatabasehelper = new PolicyDatabase(getApplicationContext());
					SQLiteDatabase policyDatabase = policyDatabasehelper.getReadableDatabase();
					Cursor rawQuery_allPolicy = null;
					try {
						// Rows come in ascending extra1 order, so the PDF lists them in that
						// order.
						rawQuery_allPolicy = policyDatabase.rawQuery("SELECT * FROM  user_policy where policyNo=?  ORDER BY extra1 asc", new String[]{String.valueOf(policyNumberSearchData)});
					} catch (Exception e) {
						// A failed query is taken to mean the table does not exist yet. The table
						// is created so later calls can succeed, while this call continues with a
						// null cursor and an empty list.
						policyDatabase.execSQL("CREATE TABLE IF NOT EXISTS  user_policy  ( policy_id INTEGER PRIMARY KEY AUTOINCREMENT,  policyCompany TEXT,  policyNo TEXT,  policyHolderName TEXT,  doc datetime DEFAULT CURRENT_TIMESTAMP,  policyTerm INTEGER,  policyPlan TEXT,  policyMode TEXT,  policyPremium INTEGER,  policyPremiumWithoutTax INTEGER,  tax INTEGER,  policyPaymentMonth datetime DEFAULT CURRENT_TIMESTAMP,  paymentStatus TEXT,  due INTEGER,  server_policy_id INTEGER,  extra1 TEXT,  extra2 TEXT,  insert_time datetime DEFAULT CURRENT_TIMESTAMP,  is_visible INTEGER , pdfSheetDateTime datetime DEFAULT CURRENT_TIMESTAMP , extra3 TEXT,  extra4 TEXT , payingTerm TEXT , policyType TEXT , vehicleName TEXT , additional1 TEXT , additional2 TEXT , additional3 TEXT , additional4 TEXT  )");
						e.printStackTrace();
					}
					if (rawQuery_allPolicy != null) {
						if (rawQuery_allPolicy.getCount() > 0) {
							if (rawQuery_allPolicy.moveToFirst()) {
								do {
									// A setter fills the field that a getter of another name
									// reads: getStartDate returns the doc value that setTerm
									// stores, and getTerm the term that setRemarks stores.
									Policy policy = new Policy();
									policy.setPlan(rawQuery_allPolicy.getString(rawQuery_allPolicy.getColumnIndex("policyNo")));
									policy.setHolderName(rawQuery_allPolicy.getString(rawQuery_allPolicy.getColumnIndex("policyHolderName")));
									policy.setCompany(rawQuery_allPolicy.getString(rawQuery_allPolicy.getColumnIndex("policyCompany")));
									policy.setTerm(rawQuery_allPolicy.getString(rawQuery_allPolicy.getColumnIndex("doc")));
									policy.setRemarks(rawQuery_allPolicy.getString(rawQuery_allPolicy.getColumnIndex("policyTerm")));
									policy.setPolicyDate(rawQuery_allPolicy.getString(rawQuery_allPolicy.getColumnIndex("policyPlan")));
									policy.setNextPaymentDate(rawQuery_allPolicy.getString(rawQuery_allPolicy.getColumnIndex("policyMode")));
									policy.setAgentName(rawQuery_allPolicy.getString(rawQuery_allPolicy.getColumnIndex("extra2")));
									// Takes a slash-separated date, keeps the first two parts and
									// adds the parsed term to the third: "05/03/2020" with a term
									// of "15" becomes "05/03/2035". A date without three parts, or
									// a non-numeric part, throws. That leaves the row loop for the
									// outer catch, which reports the failure and writes no PDF.
									String[] split = policy.getStartDate().split("/");
									String s = split[0] + "/" + split[1] + "/" + (Integer.parseInt(split[2]) + Integer.parseInt(policy.getTerm()));
									policy.setMode(s);
									policy.setPolicyStatus(rawQuery_allPolicy.getString(rawQuery_allPolicy.getColumnIndex("policyPaymentMonth")));
									policy.setPolicyNotes(rawQuery_allPolicy.getString(rawQuery_allPolicy.getColumnIndex("paymentStatus")));
									// Both helpers get the same arguments: the doc column and the
									// date just stored as mode, each in dd/MM/yyyy. The due date
									// and the days left therefore refer to the same schedule, and
									// they are then stored in the number and start date fields.
									String dueDate =
											ApiUtils.getDueDateFormatted(rawQuery_allPolicy.getString(rawQuery_allPolicy.getColumnIndex("doc")), "dd/MM/yyyy", policy.getMode(), "dd/MM/yyyy", 30, 1);

									String daysRemaining =
											ApiUtils.getDaysRemaining(rawQuery_allPolicy.getString(rawQuery_allPolicy.getColumnIndex("doc")), "dd/MM/yyyy", policy.getMode(), "dd/MM/yyyy", 30, 1);


									policy.setPolicyNumber(dueDate);
									policy.setStartDate(daysRemaining);


									policy.setPremiumAmount(rawQuery_allPolicy.getString(rawQuery_allPolicy.getColumnIndex("policyPremium")));

									policies.add(policy);
								} while (rawQuery_allPolicy.moveToNext());
							}
						}
					}

					policyDatabase.close();

				} catch (Exception e) {
					e.printStackTrace();
					Generic_ALERT(REPORT_ROW_UNREADABLE, 1);
					return;
				}

				// Column titles for the report table, passed to PdfReport together with the list
				// of policies.
				String[] headers1 = {"Policy Number", "Policy Holder Name", "Term", "Mode",
						"Policy Date", "Policy Status",
						"Premium Amount", "Remarks"};

				String reportCreator = AppState.reportCreator;
				Resources resources = getResources();
				// The cast needs the logo resource to decode as a bitmap, or it throws into the
				// outer catch. The image is re-encoded as JPEG at full quality so PdfReport
				// receives plain bytes.
				Drawable drawable = resources.getDrawable(R.drawable.final_app_logo);
				Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();

				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
				byte[] byteArray = stream.toByteArray();

				// The file name and the title are the same for every policy number.
				File file = PdfReport.generatePdf("mypolicyreminder.pdf", policies, headers1, byteArray, reportCreator,"Policy Report");
				openFile(file);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@JavascriptInterface
		public String sub_myAllPolicyDetailsSearch( int nextLimitPageNumber4, int nextLimitPageNumber2 ,String certainPolicyNumberSearchData) {
			int totalPolicyTerm_Number = 0;
			int payingTerm = 0;
			String paidPolicy_number = "0";
			String unpaidPolicy_number = "0";
			String underProessPolicy_number ="0";
			String remaining_number = "0";
			String modeOfPolicy = "Y";
			String htmlCodeSub="";


			try {
				String filehtmlcode = ApiUtils.readAssetText(getApplicationContext(), "assest/sub_myAllPolicyDetailsSearch.tmt");


				// At offset 0 the previous link is hidden. Otherwise it points to the offset five
				// rows back, so an offset of 10 gives a previous offset of 5.
				if (nextLimitPageNumber2 == 0) {
					filehtmlcode = filehtmlcode.replace("[PREVIOUSTAGFORDISPLAYORNOT]", "none");
					filehtmlcode = filehtmlcode.replace("[PREVIOUSTAGFORDISPLAYORNOT_LIMIT]", "0");

				} else {
					filehtmlcode = filehtmlcode.replace("[PREVIOUSTAGFORDISPLAYORNOT]", "block");
					filehtmlcode = filehtmlcode.replace("[PREVIOUSTAGFORDISPLAYORNOT_LIMIT]", (nextLimitPageNumber2 - 5) + "");

				}

				filehtmlcode = filehtmlcode.replace("[BACKPREVIOUSTAGFORDISPLAYORNOT_LIMIT]", nextLimitPageNumber4 + "");
				// The search value is escaped before it enters the markup, while the queries below
				// bind the raw value as a parameter.
				filehtmlcode = filehtmlcode.replace("[POLICYNUMBERSEARCHSUBCATEGORY]", escapeHtmlWritingNullAsText(certainPolicyNumberSearchData));

				PolicyDatabase policyDatabasehelper = new PolicyDatabase(getApplicationContext());
				SQLiteDatabase policyDatabase = policyDatabasehelper.getReadableDatabase();

				// Counts per payment status for the pie chart; a failure here does not stop the page
				try {
					Cursor rawQuery_allPolicy_nondate = null;
					try {
						// Groups this policy's rows by paymentStatus. "Not Paid" and "Paid" match
						// regardless of case, and any other status fills the under-process count.
						// Each group overwrites the count instead of adding to it, so with two
						// other statuses only the last group's count is kept. A null status throws
						// and stops the counting, leaving the counts read so far.
						rawQuery_allPolicy_nondate = policyDatabase.rawQuery("SELECT paymentStatus ," + " COUNT(policy_id) AS total FROM user_policy where policyNo=? GROUP BY paymentStatus", new String[]{String.valueOf(certainPolicyNumberSearchData)});
					} catch (Exception e) {
						policyDatabase.execSQL("CREATE TABLE IF NOT EXISTS  user_policy  ( policy_id INTEGER PRIMARY KEY AUTOINCREMENT,  policyCompany TEXT,  policyNo TEXT,  policyHolderName TEXT,  doc datetime DEFAULT CURRENT_TIMESTAMP,  policyTerm INTEGER,  policyPlan TEXT,  policyMode TEXT,  policyPremium INTEGER,  policyPremiumWithoutTax INTEGER,  tax INTEGER,  policyPaymentMonth datetime DEFAULT CURRENT_TIMESTAMP,  paymentStatus TEXT,  due INTEGER,  server_policy_id INTEGER,  extra1 TEXT,  extra2 TEXT,  insert_time datetime DEFAULT CURRENT_TIMESTAMP,  is_visible INTEGER , pdfSheetDateTime datetime DEFAULT CURRENT_TIMESTAMP , extra3 TEXT,  extra4 TEXT , payingTerm TEXT , policyType TEXT , vehicleName TEXT , additional1 TEXT , additional2 TEXT , additional3 TEXT , additional4 TEXT  )");
						e.printStackTrace();
					}
					if (rawQuery_allPolicy_nondate != null) {
						if (rawQuery_allPolicy_nondate.getCount() > 0) {
							if (rawQuery_allPolicy_nondate.moveToFirst()) {
								do {
									if (rawQuery_allPolicy_nondate.getString(rawQuery_allPolicy_nondate.getColumnIndex("paymentStatus")).equalsIgnoreCase("Not Paid")) {
										unpaidPolicy_number = rawQuery_allPolicy_nondate.getString(rawQuery_allPolicy_nondate.getColumnIndex("total"));
									} else if (rawQuery_allPolicy_nondate.getString(rawQuery_allPolicy_nondate.getColumnIndex("paymentStatus")).equalsIgnoreCase("Paid")) {
										paidPolicy_number = rawQuery_allPolicy_nondate.getString(rawQuery_allPolicy_nondate.getColumnIndex("total"));

									} else {
										underProessPolicy_number = rawQuery_allPolicy_nondate.getString(rawQuery_allPolicy_nondate.getColumnIndex("total"));

									}
								} while (rawQuery_allPolicy_nondate.moveToNext());
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				Cursor rawQuery_allPolicy = null;
				try {
					// The offset and a fixed page size of five go into LIMIT. The offset is an
					// int, so only digits enter the SQL, and rows come in descending extra1 order,
					// the reverse of the PDF.
					rawQuery_allPolicy = policyDatabase.rawQuery("SELECT * FROM  user_policy where " + "policyNo=?  ORDER BY extra1 desc " + "LIMIT " + nextLimitPageNumber2 + " ,5", new String[]{String.valueOf(certainPolicyNumberSearchData)});
				} catch (Exception e) {
					policyDatabase.execSQL("CREATE TABLE IF NOT EXISTS  user_policy  ( policy_id INTEGER PRIMARY KEY AUTOINCREMENT,  policyCompany TEXT,  policyNo TEXT,  policyHolderName TEXT,  doc datetime DEFAULT CURRENT_TIMESTAMP,  policyTerm INTEGER,  policyPlan TEXT,  policyMode TEXT,  policyPremium INTEGER,  policyPremiumWithoutTax INTEGER,  tax INTEGER,  policyPaymentMonth datetime DEFAULT CURRENT_TIMESTAMP,  paymentStatus TEXT,  due INTEGER,  server_policy_id INTEGER,  extra1 TEXT,  extra2 TEXT,  insert_time datetime DEFAULT CURRENT_TIMESTAMP,  is_visible INTEGER , pdfSheetDateTime datetime DEFAULT CURRENT_TIMESTAMP , extra3 TEXT,  extra4 TEXT , payingTerm TEXT , policyType TEXT , vehicleName TEXT , additional1 TEXT , additional2 TEXT , additional3 TEXT , additional4 TEXT  )");
					e.printStackTrace();
				}
				// i starts at the offset and rises once per row, giving serial numbers that
				// continue across pages: offset 10 numbers the rows 11 to 15.
				int i = nextLimitPageNumber2;
				StringBuilder string_one = new StringBuilder();
				if (rawQuery_allPolicy != null) {
					if (rawQuery_allPolicy.getCount() <= 0 || !rawQuery_allPolicy.moveToFirst()) {
						string_one.append("<tr>" + "  <td colspan=\"6\" > <center>No Records Found !</center></td> </tr> ");

					} else {
						do {
							// These three values are overwritten on every row, so after the loop
							// they hold the last row shown on the page; they drive the remaining
							// count below. A payingTerm that cannot be read keeps the previous
							// value.
							totalPolicyTerm_Number = rawQuery_allPolicy.getInt(rawQuery_allPolicy.getColumnIndex("policyTerm"));
							try {
								payingTerm = rawQuery_allPolicy.getInt(rawQuery_allPolicy.getColumnIndex("payingTerm"));
							} catch (Exception localException5) {
							}
							modeOfPolicy = Objects.toString(rawQuery_allPolicy.getString(rawQuery_allPolicy.getColumnIndex("policyMode")), "");

							i++;


							string_one.append("<tr>");
							string_one.append("<td>" + i + "</td>");
							String string_two = rawQuery_allPolicy.getString(rawQuery_allPolicy.getColumnIndex("policy_id"));
							// The row's policy_id is passed to script functions in the page that
							// show details, edit or delete that row, so the template must define
							// those functions.
							string_one.append("<td><img class=\"myprofileclass\" onclick=\"modeDetails_genericPolicyData(" + "'" + string_two + "')" + "\" id=\"myprofileclassId\" src=\"./assest/image/view_more_details_button_icon.png\" height=\"15px\"   width=\"15px\"  alt=\"Update\" />  &nbsp;" + "  </td>");
							string_one.append("<td>" + escapeHtmlWritingNullAsText(rawQuery_allPolicy.getString(rawQuery_allPolicy.getColumnIndex("policyPaymentMonth"))) + "</td>");

							string_one.append("<td>" + escapeHtmlWritingNullAsText(rawQuery_allPolicy.getString(rawQuery_allPolicy.getColumnIndex("paymentStatus"))) + "</td>");

							string_one.append("<td>Rs " + escapeHtmlWritingNullAsText(rawQuery_allPolicy.getString(rawQuery_allPolicy.getColumnIndex("policyPremium"))) + "</td>");

							string_one.append("<td>" + "<img class=\"myprofileclass\" onclick=\"edit_subMyAllPolicyDetails('" + rawQuery_allPolicy.getString(rawQuery_allPolicy.getColumnIndex("policy_id")) + "')" + "\" id=\"myprofileclassId\" src=\"./assest/image/edit_button_icon.png\" height=\"15px\"   width=\"15px\"  alt=\"Previous\" />  &nbsp;" + "" + " <img class=\"myprofileclass\"  onclick=\"delete_subMyAllPolicyDetails('" + rawQuery_allPolicy.getString(rawQuery_allPolicy.getColumnIndex("policy_id")) + "')" + "\"   id=\"myprofileclassId\" src=\"./assest/image/delete_button_icon.png\" height=\"15px\"   width=\"15px\"  alt=\"Previous\" />  " + "</td>");


							string_one.append("</tr>");
						} while (rawQuery_allPolicy.moveToNext());
					}
					rawQuery_allPolicy.close();
					// Exactly five rows means more may follow, so the next link is shown with i,
					// the offset of the next page. A short or empty page hides the link.
					if (i - nextLimitPageNumber2 == 5) {
						filehtmlcode = filehtmlcode.replace("[NEXTTAGFORDISPLAYORNOT]", "block");
						filehtmlcode = filehtmlcode.replace("[NEXTTAGFORDISPLAYORNOT_LIMIT]", "" + i + "");

					} else {
						filehtmlcode = filehtmlcode.replace("[NEXTTAGFORDISPLAYORNOT]", "none");
						filehtmlcode = filehtmlcode.replace("[NEXTTAGFORDISPLAYORNOT_LIMIT]", "" + 5 + "");

					}
				} else {
					// With a null cursor the next placeholders are not replaced and stay in the
					// returned HTML as they are.
					string_one.append("<tr>" + "  <td colspan=\"6\" > <center>No Records Found !</center></td> </tr> ");
				}

				filehtmlcode = filehtmlcode.replace("[TABLETAGFORNOTIIFCATIONDATA]", string_one.toString());


				policyDatabase.close();


				htmlCodeSub = filehtmlcode;
			} catch (Exception e4) {
				// An empty result also makes the pie chart replacements below do nothing, so the
				// caller receives an empty string.
				htmlCodeSub = "";
				e4.printStackTrace();
			}
			// A nonzero paying term takes the place of the policy term when counting premiums.
			if (payingTerm != 0) {
				totalPolicyTerm_Number = payingTerm;
			}

			// Turn the term in years into the number of premiums for the payment mode
			if ((modeOfPolicy.equalsIgnoreCase("Yly")) || (modeOfPolicy.equalsIgnoreCase("Y"))) {
				// yearly: one premium per year
			} else if ((modeOfPolicy.equalsIgnoreCase("Hly")) || (modeOfPolicy.equalsIgnoreCase("H"))) {
				totalPolicyTerm_Number = totalPolicyTerm_Number * 2;
			} else if ((modeOfPolicy.equalsIgnoreCase("Qly")) || (modeOfPolicy.equalsIgnoreCase("Q"))) {
				totalPolicyTerm_Number = totalPolicyTerm_Number * 4;
			} else if ((modeOfPolicy.equalsIgnoreCase("Mly")) || (modeOfPolicy.equalsIgnoreCase("M"))) {
				totalPolicyTerm_Number = totalPolicyTerm_Number * 12;
			}
			// Remaining premiums subtract the paid count and the under-process count, but not the
			// Not Paid count. A mode that matches none of the cases leaves the count in years.
			// Example: a 10-year quarterly term gives 40, and with 12 paid and 3 under process, 25
			// remain. A negative result is shown as 0.
			int paidPolicy_value = Integer.parseInt(paidPolicy_number);
			int underProcessPolicy_value = Integer.parseInt(underProessPolicy_number);

			if (totalPolicyTerm_Number - paidPolicy_value - underProcessPolicy_value < 0) {
				remaining_number = "" + 0;
			} else {
				remaining_number = (totalPolicyTerm_Number - paidPolicy_value - underProcessPolicy_value) + "";
			}


			// Fills the pie chart placeholders with the counts as strings; each is "0" when its
			// status had no rows or the count query failed.
			htmlCodeSub = htmlCodeSub.replace("[PIECHARTPAID]", paidPolicy_number);
			htmlCodeSub = htmlCodeSub.replace("[PIECHARTUNPAID]", unpaidPolicy_number);
			htmlCodeSub = htmlCodeSub.replace("[PIECHARTUNDERPROCESS]", underProessPolicy_number);
			htmlCodeSub = htmlCodeSub.replace("[PIECHARTREMANING]", remaining_number);

			return htmlCodeSub;

		}


		/*
		 * Builds one HTML page for a policy number and returns it to JavaScript running in a WebView.
		 * Template text loaded through ApiUtils gets its paging placeholders filled, then the local
		 * user_policy table is queried twice: once for row counts per payment status, and once for a
		 * five-row page starting at an offset, which is rendered as table rows with view, edit and delete
		 * buttons. The policy term and mode from the last rendered row, plus the status counts, then fill
		 * the pie-chart placeholders. Failures are printed, and whatever text has been built so far is
		 * returned.
		 */
        /**
         * limitCurrentApprox is the offset of this page's first row, previousCount is the value
         * written into the back link, and getData is the policy number. If anything fails before
         * the table is inserted, the result is the empty string, because every later replace on an
         * empty string leaves it empty.
         */
        @JavascriptInterface
        public String sub_sumAssuredAndSurvivalBenefit(int previousCount,int limitCurrentApprox,String getData ) {
            String a, x;
            a="";




            // Counts stay strings because they are copied straight from the cursor. The default
            // mode "Y" leaves the term unmultiplied when no row is read.
            String currentMonthPaid="0",currentMonthUnPaid="0",currentMonthUnderProcess="0",policyMode="Y";
            int intPolicyTerm=0,pay_term=0;
            try{


                x=  ApiUtils.readAssetText(getApplicationContext(), "assest/sub_sumAssuredAndSurvivalBenefit.tmt");


                // An offset of zero hides the previous link. Otherwise the link steps back one
                // page of five, so an offset of 10 gives a previous limit of 5.
                if(limitCurrentApprox==0) {
                    x = x.replace("[PREVIOUSTAGFORDISPLAYORNOT]", "none");
                    x = x.replace("[PREVIOUSTAGFORDISPLAYORNOT_LIMIT]","0");
                }else{
                    x = x.replace("[PREVIOUSTAGFORDISPLAYORNOT]", "block");
                    x = x.replace("[PREVIOUSTAGFORDISPLAYORNOT_LIMIT]",""+(limitCurrentApprox-5));
                }
                x = x.replace("[BACKPREVIOUSTAGFORDISPLAYORNOT_LIMIT]",""+previousCount);
                // The policy number is escaped here because it comes straight from the JavaScript
                // caller.
                x = x.replace("[POLICYNUMBERSEARCHSUBCATEGORY]", htmlText(getData));


                // The database is closed only near the end of the outer try, so an exception
                // before then skips the close.
                SQLiteDatabase db= new PolicyDatabase(UserAdminHomeNew.this.getApplicationContext()).getReadableDatabase();


                //count calculation---
                Cursor cr=null;
                try{
                    // Yields one row per distinct status. For example, three Paid rows and one Not
                    // Paid row give two result rows, with totals 3 and 1.
                    cr=db.rawQuery("SELECT paymentStatus , COUNT(policy_id) AS total FROM user_policy where policyNo=? GROUP BY paymentStatus",new String[]{String.valueOf(getData)});
                }
                catch(Exception e)
                {
                    try{
                        // When the count query fails, the table is created so later use finds it,
                        // but cr stays null and all three counts remain "0".
                        db.execSQL("CREATE TABLE IF NOT EXISTS  user_policy  ( policy_id INTEGER PRIMARY KEY AUTOINCREMENT,  policyCompany TEXT,  policyNo TEXT,  policyHolderName TEXT,  doc datetime DEFAULT CURRENT_TIMESTAMP,  policyTerm INTEGER,  policyPlan TEXT,  policyMode TEXT,  policyPremium INTEGER,  policyPremiumWithoutTax INTEGER,  tax INTEGER,  policyPaymentMonth datetime DEFAULT CURRENT_TIMESTAMP,  paymentStatus TEXT,  due INTEGER,  server_policy_id INTEGER,  extra1 TEXT,  extra2 TEXT,  insert_time datetime DEFAULT CURRENT_TIMESTAMP,  is_visible INTEGER , pdfSheetDateTime datetime DEFAULT CURRENT_TIMESTAMP , extra3 TEXT,  extra4 TEXT , payingTerm TEXT , policyType TEXT , vehicleName TEXT , additional1 TEXT , additional2 TEXT , additional3 TEXT , additional4 TEXT  )");

                        e.printStackTrace();
                    }catch(Exception e1)
                    {
                        e1.printStackTrace();
                    }
                }

                String tempStatus="";
                try{

                    if (cr != null) {
                        // "Not Paid" maps to unpaid and "Paid" to paid, both ignoring case. Every
                        // other status lands in under-process, and the last such group read
                        // overwrites any earlier one. A null status throws here, which ends the
                        // loop through the catch below.
                        if (cr.getCount() != 0 && cr.moveToFirst()) {
                            do {

                                tempStatus = cr.getString(cr.getColumnIndex("paymentStatus"));
                                if (tempStatus.equalsIgnoreCase("Not Paid")) {
                                    currentMonthUnPaid=cr.getString(cr.getColumnIndex("total"));
                                }else{
                                    if(cr.getString(cr.getColumnIndex("paymentStatus")).equalsIgnoreCase("Paid"))
                                    {
                                        currentMonthPaid=cr.getString(cr.getColumnIndex("total"));
                                    }
                                    else {
                                        currentMonthUnderProcess=cr.getString(cr.getColumnIndex("total"));
                                    }
                                }

                            } while (cr.moveToNext());
                        }
                    }

                }catch(Exception e)
                {
                    e.printStackTrace();
                }
                if (cr != null) {
                    cr.close();
                }



                Cursor cr3 =null;

                try{
                    // The offset is concatenated into the LIMIT clause, and the page size is fixed
                    // at five. Rows are ordered by extra1, descending.
                    cr3 =db.rawQuery("SELECT * FROM  user_policy where policyNo=?  ORDER BY extra1 desc LIMIT "+limitCurrentApprox+" ,5",new String[]{String.valueOf(getData)});
                }
                catch(Exception e)
                {
                    // After this, cr3 stays null, so the page shows the no-records row and the
                    // next-link placeholders are left unreplaced.
                    db.execSQL("CREATE TABLE IF NOT EXISTS  user_policy  ( policy_id INTEGER PRIMARY KEY AUTOINCREMENT,  policyCompany TEXT,  policyNo TEXT,  policyHolderName TEXT,  doc datetime DEFAULT CURRENT_TIMESTAMP,  policyTerm INTEGER,  policyPlan TEXT,  policyMode TEXT,  policyPremium INTEGER,  policyPremiumWithoutTax INTEGER,  tax INTEGER,  policyPaymentMonth datetime DEFAULT CURRENT_TIMESTAMP,  paymentStatus TEXT,  due INTEGER,  server_policy_id INTEGER,  extra1 TEXT,  extra2 TEXT,  insert_time datetime DEFAULT CURRENT_TIMESTAMP,  is_visible INTEGER , pdfSheetDateTime datetime DEFAULT CURRENT_TIMESTAMP , extra3 TEXT,  extra4 TEXT , payingTerm TEXT , policyType TEXT , vehicleName TEXT , additional1 TEXT , additional2 TEXT , additional3 TEXT , additional4 TEXT  )");

                    e.printStackTrace();
                }
                int delta=0;
                StringBuilder divElement=new StringBuilder();

                if(cr3==null)
                {
                    divElement.append("<tr>"
                            +"  <td colspan=\"6\" > " + "<center>No Records Found !</center>"+ "</td> " +

                            "</tr> ");
                }else {

                    if((cr3.getCount() != 0) && cr3.moveToFirst()) {


                        do {

                            // These values are overwritten on every row, so the pie chart later
                            // uses the term, paying term and mode of the last row shown.
                            intPolicyTerm = cr3.getInt(cr3.getColumnIndex("policyTerm"));
                            try{
                                // payingTerm is a TEXT column. If reading it as an int throws,
                                // pay_term keeps its previous value.
                                pay_term = cr3.getInt(cr3.getColumnIndex("payingTerm"));
                            }catch(Exception ignored)
                            {

                            }
                            policyMode = Objects.toString(cr3.getString(cr3.getColumnIndex("policyMode")), "");

                            // Incrementing before printing makes the row number one-based. After
                            // the loop it equals the offset plus the rows read: an offset of 5
                            // with five rows prints 6 through 10 and leaves 10, the next page's
                            // offset.
                            limitCurrentApprox++;
                            delta++;
                            divElement.append("<tr>");
                            divElement.append("<td>" + limitCurrentApprox + "</td>");

                            String policy_id=cr3.getString(cr3.getColumnIndex("policy_id"));

                            // policy_id is inserted unescaped into a JavaScript call and is read
                            // again for the edit and delete buttons below.
                            divElement.append("<td><img class=\"myprofileclass\" onclick=\"modeDetails_genericPolicyData(\'" +
                                    policy_id + "\')\" id=\"myprofileclassId\" src=\"./assest/image/view_more_details_button_icon.png\" height=\"15px\"   width=\"15px\"  alt=\"Update\" />  &nbsp;  </td>");

                            divElement.append("<td>" + htmlText(cr3.getString(cr3.getColumnIndex("policyPaymentMonth"))) + "</td>");

                            divElement.append("<td>" + htmlText(cr3.getString(cr3.getColumnIndex("paymentStatus"))) + "</td>");

                            divElement.append("<td>Rs " + htmlText(cr3.getString(cr3.getColumnIndex("policyPremium"))) + "</td>");

                            divElement.append("<td><img class=\"myprofileclass\" onclick=\"edit_subMyAllPolicyDetails(\'" +
                                    cr3.getString(cr3.getColumnIndex("policy_id")) + "\')\" id=\"myprofileclassId\" src=\"./assest/image/edit_button_icon.png\" height=\"15px\"   width=\"15px\"  alt=\"Previous\" />  &nbsp; " +

                                    "<img class=\"myprofileclass\"  onclick=\"delete_subMyAllPolicyDetails(\'" + cr3.getString(cr3.getColumnIndex("policy_id"))+ "\')\"   id=\"myprofileclassId\" src=\"./assest/image/delete_button_icon.png\" height=\"15px\"   width=\"15px\"  alt=\"Previous\" />  </td>");
                            divElement.append("</tr>");

                        } while (cr3.moveToNext());
                    }else
                    {
                        divElement.append("<tr>"
                                +"  <td colspan=\"6\" > " + "<center>No Records Found !</center>"+ "</td> " +

                                "</tr> ");
                    }
                    cr3.close();

                    // a full page of five rows means there may be a next page
                    if (delta == 5) {
                        x = x.replace("[NEXTTAGFORDISPLAYORNOT]", "block");
                        x = x.replace("[NEXTTAGFORDISPLAYORNOT_LIMIT]", "" + limitCurrentApprox);
                    } else {


                        x = x.replace("[NEXTTAGFORDISPLAYORNOT]", "none");
                        // With fewer than five rows the next link is hidden, and its limit is set
                        // to 5.
                        x = x.replace("[NEXTTAGFORDISPLAYORNOT_LIMIT]", "" + 5);
                    }


                }


                // This is the only place a gets the template text, which is why an earlier failure
                // returns an empty page.
                a = x.replace("[TABLETAGFORNOTIIFCATIONDATA]", divElement.toString());

                db.close();

            }catch (Exception e) {
                e.printStackTrace();
            }


            // the paying term, when set, decides the number of instalments
            if(pay_term!=0)
            {
                intPolicyTerm=pay_term;
            }


            // instalments per year by policy mode
            if(policyMode.equalsIgnoreCase("Yly") || policyMode.equalsIgnoreCase("Y"))
            {
                // yearly: one instalment per year
            }
            else  if(policyMode.equalsIgnoreCase("Hly") || policyMode.equalsIgnoreCase("H"))
            {
                // A half-yearly policy has two instalments a year, so a 10-year term gives 20.
                intPolicyTerm=intPolicyTerm*2;
            }
            else  if(policyMode.equalsIgnoreCase("Qly") || policyMode.equalsIgnoreCase("Q"))
            {
                intPolicyTerm=intPolicyTerm*4;
            }
            else  if(policyMode.equalsIgnoreCase("Mly") || policyMode.equalsIgnoreCase("M"))
            {
                intPolicyTerm=intPolicyTerm*12;
            }
            // Remaining instalments leave out paid and under-process rows but not unpaid ones. For
            // example, a monthly 5-year term gives 60, and with 12 paid and 2 under process that
            // leaves 46. A negative result is clamped to 0 below.
            int remaningData=intPolicyTerm-Integer.parseInt(currentMonthPaid)-Integer.parseInt(currentMonthUnderProcess);

            if(remaningData<0)
            {
                remaningData=0;
            }

            a = a.replace("[PIECHARTPAID]", currentMonthPaid);
            a = a.replace("[PIECHARTUNPAID]", currentMonthUnPaid);
            a = a.replace("[PIECHARTUNDERPROCESS]", currentMonthUnderProcess);
            a = a.replace("[PIECHARTREMANING]", remaningData+"");


            return a;

        }



        @android.webkit.JavascriptInterface
		
        public String sumAssuredAndSurvivalBenefit(int index,String mode,String searchByName,String searchByPolicy,String searchByMobile)
        {
            try
            {
                String str;
                String _fileAsString = ApiUtils.readAssetText(getApplicationContext(),"assest/sumAssuredAndSurvivalBenefit.tmt");
                if (index == 0) {
                    str = _fileAsString.replace("[PREVIOUSTAGFORDISPLAYORNOT]", "none").replace("[PREVIOUSTAGFORDISPLAYORNOT_LIMIT]", index + "");
                } else {
                    str = _fileAsString.replace("[PREVIOUSTAGFORDISPLAYORNOT]", "block").replace("[PREVIOUSTAGFORDISPLAYORNOT_LIMIT]", (index - 5) + "");
                }

                String str3 = str.replace("[CURRENTSTAGFORDISPLAYORNOT_LIMIT]", index + "").replace("[SEARCHFILTERQUERYDATATAG]",mode)
                        .replace("[SEARCHFILTERQUERYDATAINPUTBOXTAG]", searchByName + "," + searchByPolicy + "," + searchByMobile);
                PolicyDatabase policyDatabase = new PolicyDatabase(getApplicationContext());
                SQLiteDatabase mydb = policyDatabase.getReadableDatabase();


                boolean dueWithin30Days = false, dueWithin15Days = false, dueWithin10Days = false, dueWithin5Days = false;

                String searchByName_q=String.valueOf(" where ( policyType is null or policyType not in ('Vehicle Policy') ) ");
                try {
                    if (mode!=null && !mode.isEmpty()) {
                        dueWithin30Days = mode.contains("searchByLess30Days");
                        dueWithin15Days = mode.contains("searchByLess15Days");
                        dueWithin10Days = mode.contains("searchByLess10Days");
                        dueWithin5Days = mode.contains("searchByLess5Days");
                        if (mode.contains("searchByName")) {
                            // quotes are doubled so the value stays a string literal in the SQL
                            String nameValue = String.valueOf(searchByName).replace("'", "''");
                            searchByName_q += " and ( policyHolderName like '%" + nameValue + "' or policyHolderName like '" + nameValue + "%' )";
                        }
                        if(mode.contains("searchByPolicy")){
                            String policyValue = String.valueOf(searchByPolicy).replace("'", "''");
                            if (searchByName_q.contains("where"))
                            {
                                searchByName_q += " and ( policyNo like '%"+policyValue+"' or policyNo like '"+policyValue+"%' ) ";
                            }
                            else
                            {
                                searchByName_q += " where ( policyNo like '%"+policyValue+"' or policyNo like '"+policyValue+"%' ) ";
                            }
                        }
                        if(mode.contains("searchByMobile")){
                            // comma separated policy numbers turned into a quoted SQL list
                            String s = new PolicyDatabase(getApplicationContext())
                                    .getPolicyNosByMobile(searchByMobile);
                            s = "'" + s.replace("'", "''").replace(",", "','") + "'";
                            if (searchByName_q.contains("where"))
                            {
                                searchByName_q += " and policyNo in ("+s+") ";
                            }
                            else
                            {
                                searchByName_q += " where policyNo in ("+s+")   ";
                            }

                        }

                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }


                Cursor rs = null;
                try
                {
                    if(dueWithin30Days || dueWithin15Days  || dueWithin10Days  || dueWithin5Days){

                        rs = mydb.rawQuery("SELECT * FROM  user_policy "+ searchByName_q +" GROUP BY policyNo  ORDER BY policy_id DESC  ",null );
                    }
                    else{

                        rs = mydb.rawQuery("SELECT * FROM  user_policy "+ searchByName_q +" GROUP BY policyNo  ORDER BY policy_id DESC LIMIT "+index+" ,"+5,null );
                    }
                }
                catch (Exception e)
                {
                    mydb.execSQL(
                            "CREATE TABLE IF NOT EXISTS  user_policy" +
                                    "  ( policy_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                                    " policyCompany TEXT, " +
                                    " policyNo TEXT, " +
                                    " policyHolderName TEXT, " +
                                    " doc datetime DEFAULT CURRENT_TIMESTAMP, " +
                                    " policyTerm INTEGER, " +
                                    " policyPlan TEXT, " +
                                    " policyMode TEXT, " +
                                    " policyPremium INTEGER, " +
                                    " policyPremiumWithoutTax INTEGER, " +
                                    " tax INTEGER, " +
                                    " policyPaymentMonth datetime DEFAULT CURRENT_TIMESTAMP, " +
                                    " paymentStatus TEXT, " +
                                    " due INTEGER, " +
                                    " server_policy_id INTEGER, " +
                                    " extra1 TEXT, " +
                                    " extra2 TEXT, " +
                                    " insert_time datetime DEFAULT CURRENT_TIMESTAMP, " +
                                    " is_visible INTEGER , " +
                                    "pdfSheetDateTime datetime DEFAULT CURRENT_TIMESTAMP , " +
                                    "extra3 TEXT, " +
                                    " extra4 TEXT , " +
                                    "payingTerm TEXT , " +
                                    "policyType TEXT , " +
                                    "vehicleName TEXT , " +
                                    "additional1 TEXT , " +
                                    "additional2 TEXT , " +
                                    "additional3 TEXT , " +
                                    "additional4 TEXT " +
                                    " )");
                    e.printStackTrace();
                }


                StringBuilder stringAppender = new StringBuilder();
                if (rs == null)
                {
                    stringAppender.append("<tr>  <td colspan=\"7\" > <center>No Policy Found !</center></td> </tr> ");
                }
                else {
                    int i=index;
                    if (rs.getCount() <= 0 || !rs.moveToFirst())
                    {
                        stringAppender.append("<tr>  <td colspan=\"7\" > <center>No Policy Found !</center></td> </tr> ");
                    }
                    else
                    {
                        do
                        {

                            String dueTillDays = ApiUtils.getDueDateOrDaysRemaining(rs.getString(rs.getColumnIndex("doc")), "dd/MM/yyyy", rs.getString(rs.getColumnIndex("policyMode")), "dd/MM/yyyy", 30, 1);

                            if(dueTillDays.contains("Days"))
                            {
                                try
                                {
                                    int d = Integer.parseInt(dueTillDays.trim().split(" ")[0]);


                                    if (dueWithin30Days)
                                    {
                                        if(d>30)
                                        {
                                            continue;
                                        }
                                    }
                                    else if (dueWithin15Days)
                                    {
                                        if(d>15)
                                        {
                                            continue;
                                        }
                                    }
                                    else if (dueWithin10Days)
                                    {
                                        if(d>10)
                                        {
                                            continue;
                                        }

                                    }
                                    else if (dueWithin5Days)
                                    {
                                        if(d>5)
                                        {
                                            continue;
                                        }
                                    }
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }
                            else if (dueWithin30Days || dueWithin15Days || dueWithin10Days || dueWithin5Days)
                            {
                                // a due filter is active and this policy has no due days
                                continue;
                            }



                            i++;

                            stringAppender.append("<tr>");

                            stringAppender.append("<td>"+i+"</td>");

                            {
                                final String policyNo = rs.getString(rs.getColumnIndex("policyNo"));
                                final String policy_id = rs.getString(rs.getColumnIndex("policy_id"));

                                stringAppender.append("<td><img class=\"myprofileclass\" onclick=\"edit_sumAssuredAndSurvivalBenefit('"+policy_id+"')\" id=\"myprofileclassId\" src=\"./assest/image/edit_button_icon.png\" height=\"15px\"   width=\"15px\"  alt=\"Update\" />  &nbsp;  </td>");
                                stringAppender.append("<td><img class=\"myprofileclass\" onclick=\"modeDetails_genericPolicyData('"+policy_id+"')\" id=\"myprofileclassId\" src=\"./assest/image/view_more_details_button_icon.png\" height=\"15px\"   width=\"15px\"  alt=\"Update\" />  &nbsp;  </td>");

                                stringAppender.append("<td><a  class=\"policyLinkUrlClass\" onclick=\"subMyAllPolicyDetailsSearch('"+policyNo+"');\" href=\"#\">"+policyNo+"</a></td>");
                                stringAppender.append("<td>" + rs.getString(rs.getColumnIndex("policyHolderName")) + "</td>");

                                String[] additionalDetails = new PolicyDatabase(getApplicationContext()).getAdditionalDetailsExtendedMap(policyNo).get(policyNo);

                                {
                                    try
                                    {
                                        if(additionalDetails[2]!=null && !additionalDetails[2].isEmpty())
                                        {
                                            stringAppender.append("<td>Rs "+additionalDetails[2]+"</td>");
                                        }
                                        else
                                        {
                                            stringAppender.append("<td> </td>");
                                        }
                                    }
                                    catch (Exception e) {
                                        e.printStackTrace();
                                        stringAppender.append("<td> </td>");
                                    }

                                }


                                {
                                    try
                                    {
                                        if(additionalDetails[3]!=null && !additionalDetails[3].isEmpty())
                                        {
                                            stringAppender.append("<td>Rs "+additionalDetails[3]+"</td>");
                                        }
                                        else
                                        {
                                            stringAppender.append("<td> </td>");
                                        }
                                    }
                                    catch (Exception e) {
                                        e.printStackTrace();
                                        stringAppender.append("<td> </td>");
                                    }

                                }
                            }
                            stringAppender.append("</tr>");

                        }while (rs.moveToNext());
                    }

                    rs.close();

                    if(i-index==5)
                    {
                        str3 = str3.replace("[NEXTTAGFORDISPLAYORNOT]", "block").replace("[NEXTTAGFORDISPLAYORNOT_LIMIT]", i + "");
                    }
                    else
                    {
                        str3 = str3.replace("[NEXTTAGFORDISPLAYORNOT]", "none").replace("[NEXTTAGFORDISPLAYORNOT_LIMIT]", 5 + "");

                    }


                }

                if(stringAppender.toString().length()==0)
                {
                    stringAppender.append("<tr>  <td colspan=\"7\" > <center>No Policy Found !</center></td> </tr> ");
                }

                String result = str3.replace("[TABLETAGFORNOTIIFCATIONDATA]", stringAppender.toString());
                mydb.close();
                return result;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return "";
        }

        @JavascriptInterface
        public void test2nd(final String href) {
            AlertDialog.Builder b = new AlertDialog.Builder(UserAdminHomeNew.this);
            b.setTitle("Information");
            b.setMessage("Your account is successfully created and your activation key has been sent to your registered mobile no, Please check it before activate.");
            b.setPositiveButton("Okey", new ShowServerDataToastListener(this, href));
            b.create().show();
        }

        @JavascriptInterface
        public boolean updateProfileImage(String profile_msg_img) {
            String profile_msg_tag = "Something went wrong, Please try again later....";

            try {
                String[] profile_msg_img_detials = profile_msg_img.split(",");
                profile_msg_tag = profile_msg_img_detials[0];

                if(profile_msg_img_detials.length>1 && profile_msg_tag.contains("success") ) {

                    System.out.println("::::::::::::::::::::: updateProfileImage :::::::::::::::::::::::::::");

                    PolicyDatabase policyDatabase=new PolicyDatabase(getApplicationContext());
                    SQLiteDatabase mydb = policyDatabase.getReadableDatabase();
                    mydb.execSQL("UPDATE role_manage SET profile_image = ?", new Object[]{profile_msg_img_detials[1]});

                    mydb.close();

                    Toast.makeText(UserAdminHomeNew.this, "Successfully update your profile image.", Toast.LENGTH_LONG).show();
                    return true;
                }
            }
            catch (Exception e)
            {
            }
            Toast.makeText(UserAdminHomeNew.this, profile_msg_tag, Toast.LENGTH_LONG).show();


            return false;
        }

        @JavascriptInterface
        public String uploadPolicyDataFile(String customerId,String type)
        {

            String errMessage = "Something went wrong, Please try again !";
            try
            {
                System.out.println("customerId : "+customerId );

                if (!checkStoragePermission())
                {
                    return "You need to allow access file permission.";
                }

                System.out.println("userSelectedFileObjectUri : "+String.valueOf(selectedFileUri));
                if(selectedFileUri!=null && customerId!=null)
                {
                    File file= FileResolver.resolveFile(UserAdminHomeNew.this,selectedFileUri);
                    System.out.println(" File...:::: uti - "+file.getPath()+" file -"+file+" : "+file.exists());
                    if(type.equalsIgnoreCase("USERPROFILEIMAGEUPDATETAG")? !ApiUtils.isImageFile(file): !ApiUtils.isImageOrPdf(file) )
                    {
                        if(type.equalsIgnoreCase("USERPROFILEIMAGEUPDATETAG"))
                        {
                            errMessage="Invalid file format ! Allowe only JPG , JPEG & PNG  file.";
                            Generic_ALERT(errMessage, 1);
                        }
                        else
                        {
                            errMessage="Invalid file format ! Allowe only JPG , JPEG , PNG & PDF file.";
                            Generic_ALERT(errMessage, 1);
                        }
                        return errMessage;
                    }


                    customerId=customerId.replaceAll("[^0-9]","");


                    String policyNewName=type;

                    if(!type.equalsIgnoreCase("USERPROFILEIMAGEUPDATETAG"))
                    {
                        policyNewName+="_"+ApiUtils.currentTimestamp();
                    }


                    policyNewName=policyNewName.trim().replace(" ","_").replace(",","_").replace(":","_").replace("TAG","_");

                    file.getAbsolutePath();
                    ApiUtils.currentTimestamp();


                    File mainf=Environment.getExternalStorageDirectory();
                    File f=new File(mainf+File.separator+"MyPolicyReminderApp"+File.separator+customerId);

                    {
                        if(!f.exists())
                        {
                            f.mkdirs();
                        }



                        File toFile=new File(f+File.separator+policyNewName+"."+ApiUtils.getFileExtension(file));
                        if(!toFile.getCanonicalPath().startsWith(f.getCanonicalPath()+File.separator))
                        {
                            return errMessage;
                        }


                        ApiUtils.copyFile(file,toFile);
                        if(type.equalsIgnoreCase("USERPROFILEIMAGEUPDATETAG"))
                        {
                            new PolicyDatabase(UserAdminHomeNew.this.getApplicationContext())
                                    .saveProfileImage(customerId,"file://"+toFile.getPath());

                        }
                        else
                        {
                            new PolicyDatabase(UserAdminHomeNew.this.getApplicationContext())
                                    .addPolicyFile(customerId,"file://"+toFile.getPath(),type);

                        }

                        callJavascriptFunction("open_sub_myAllPolicyDataDetails",customerId);
                        errMessage="Your file has been successfully added.";
                    }

                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            selectedFileUri=null;
            return errMessage;
        }

	}

}
