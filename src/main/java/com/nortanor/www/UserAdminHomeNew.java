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
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nortanor.www.util.ApiUtils;
import com.nortanor.www.util.AppState;
import com.nortanor.www.util.ServerConfig;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UserAdminHomeNew extends android.support.v7.app.m {
	static String statusFlag ="false";
	/**
	 * Static, so it is shared by every instance of the activity. It is overwritten by any
	 * RESULT_OK result, whatever the request code.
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
					android.support.v7.app.l.a_2 alertDialogBuilder = new android.support.v7.app.l.a_2(UserAdminHomeNew.this);
					alertDialogBuilder.b("Logout !");
					alertDialogBuilder.a(R.drawable.information_generic_logout_icon);
					alertDialogBuilder.a("Are you sure you want to log out ?");

					// The button handlers are separate listener classes that each receive this
					// activity.
					alertDialogBuilder.b("Okey", new RestartStartupListener(this));
					alertDialogBuilder.a("Cancel", new DismissDialogListenerN(this));

					android.support.v7.app.l alert = alertDialogBuilder.a();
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
		int camera2 = a.b.e.b.a_2.a(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		List<String> listPermissionsNeeded = new ArrayList<>();
		if (camera2 != PackageManager.PERMISSION_GRANTED) {
			listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}
		if (!listPermissionsNeeded.isEmpty()) {
			// When anything is missing, passes the list and code 1 to a.b.e.a.b_2.a and reports
			// false. It returns true only when nothing was missing.
			a.b.e.a.b_2.a(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 1);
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
	 * AppState.lastSyncTime. An empty table leaves that value unchanged, and any exception is
	 * printed and swallowed.
	 */
	private void loadUserRole(){
		try {
			SQLiteDatabase config_db = new PolicyDatabase(getApplicationContext()).getReadableDatabase();

			Cursor crs_user_role = config_db.rawQuery("SELECT * FROM role_manage ", null);

			if(crs_user_role!=null){
				if(crs_user_role.getCount()>0){
					crs_user_role.moveToFirst();
					AppState.lastSyncTime = crs_user_role.getString(crs_user_role.getColumnIndex("role"));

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
		Uri uri = a.b.e.b.b_2.a(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", url);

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
			intent.setDataAndType(uri, "application/x-wav");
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

	/*-------------------------------------------------------------------------------------------------------------
	 * *****************************************  Policy JS Bridge  ****************
	 *------------------------------------------------------------------------------------------------------------*/

	public class PolicyJsBridge {		
		
		Context context;
		WebView webView;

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
				android.support.v7.app.l.a_2 alertDialogBuilder = new android.support.v7.app.l.a_2(UserAdminHomeNew.this);

				if(status == 0){
					alertDialogBuilder.b("Information !");
					alertDialogBuilder.a(R.drawable.information_generic_success_icon);
				}else {
					alertDialogBuilder.b("Error !");
					alertDialogBuilder.a(R.drawable.information_generic_error_icon);
				}

				alertDialogBuilder.a(message);
				alertDialogBuilder.b("Okey", new NoOpAdminOkListener(this));
				android.support.v7.app.l alert = alertDialogBuilder.a();
				alert.show();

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
		public String addUserPolicy(String policyComapny, String customerName, String mobileNo, String dateOfJoining,
				String policyTerm, String sumAssured, String premiumAmount, String Premium_Amount_Type , String Premium_Due_Date, String Maturity_Date, String nomineeName, String NomineeRelationShip, String agentName,
				String Additional_Name_Address, String Financial_Details, String Benefits, String additional_contact,
				String Document_Address,String Document_Image1,String Document_Image2,String Document_Image3,
				String additional_notes_comments) {
			
			// This default text is returned whenever an exception escapes the main block.
			String generate_plcy_sucess_msg = "Something went wrong, Please try again later...";
			PolicyDatabase db;

			try {
				// A null or empty customer name skips all saving and falls through to reading the
				// template below.
				if (customerName != null && customerName.length() > 0) {
					
					
					String userPolicyCompanyName =  ApiUtils.sanitize(policyComapny);
					try{
						// One exact company name, compared without regard to case, is swapped for
						// a short code before the name is sent or stored.
						if (userPolicyCompanyName.equalsIgnoreCase("Life Insurance Corporation.")) {
							userPolicyCompanyName = "LIC";
						}
					}catch (Exception e) {}
					
					
					String c_name =  ApiUtils.sanitize(customerName);
					String m_num =  ApiUtils.sanitize(mobileNo);
					String joining_date =  ApiUtils.sanitize(dateOfJoining);
					String term =  ApiUtils.sanitize(policyTerm);
					String sum_assure =  ApiUtils.sanitize(sumAssured);
					String premium_amt =  ApiUtils.sanitize(premiumAmount);
					String PremiumAmtArray =  ApiUtils.sanitize(Premium_Amount_Type);
					String PremiunDues =  ApiUtils.sanitize(Premium_Due_Date);
					String Maturity_dates =  ApiUtils.sanitize(Maturity_Date);
					String nMee_Name =  ApiUtils.sanitize(nomineeName);
					String nomineeRelation = ApiUtils.sanitize(NomineeRelationShip);
					String Agent_Name =  ApiUtils.sanitize(agentName);
					String Name_Address = ApiUtils.sanitize(Additional_Name_Address);
					String document_Pic1 = ApiUtils.sanitize(Document_Image1);
					String document_Pic2 = ApiUtils.sanitize(Document_Image2);
					String document_Pic3 = ApiUtils.sanitize(Document_Image3);					
					String comment_note = ApiUtils.sanitize(additional_notes_comments);
					

					// keep only digits, with "/" turned into "," as separator
					try{
						// The nominee field is treated as a list of mobile numbers. Example:
						// "98/76a5" becomes "98,76a5" and then "98,765"; the offline path later
						// splits it on commas.
						nMee_Name = nMee_Name.replace("/", ",");
						nMee_Name = nMee_Name.replaceAll("[^0-9,]", "");
					}catch (Exception e) {}

					
					// Converts "Y-M-D" into "D/M/Y". Input without two dashes throws here, and the
					// outer catch returns the default message with nothing sent or saved.
					String currentDate[] = joining_date.split("-");
					joining_date = currentDate[2]+"/"+currentDate[1]+"/"+currentDate[0];					
					
					String PremiumDueDate[] = PremiunDues.split("-");
					PremiunDues = PremiumDueDate[2]+"/"+PremiumDueDate[1]+"/"+PremiumDueDate[0];		
					
					// Failures in loadProfile are ignored, and the request is still built.
					try {
						db = new PolicyDatabase(getApplicationContext());
						db.loadProfile();

					} catch (Exception e) {
					}
					
					// Every field goes into a single payLoad query parameter of a GET request.
					String pLoadUrl = ServerConfig.baseUrl+"/myPolicyReminderAddCustomerPolicy.lic?payLoad="+ApiUtils.buildPayload(userPolicyCompanyName,c_name,m_num,joining_date,term,sum_assure,premium_amt,PremiumAmtArray,PremiunDues,Maturity_dates,Name_Address,nMee_Name,nomineeRelation,Agent_Name,Financial_Details,Benefits,additional_contact,Document_Address,document_Pic1,document_Pic2,document_Pic3,comment_note);
				
					System.out.println("url ====== " + pLoadUrl);
					
					String json_myPolicy = ApiUtils.httpGet(pLoadUrl);

					// Any reply that contains "success" anywhere counts as accepted.
					if(json_myPolicy.contains("success")){

						int po_id = -1;
						String make_comple_arry[];
						// The id is the text after the first underscore; for example, "success_42"
						// gives 42. With no underscore the id stays -1. A non-numeric part throws
						// to the outer catch before anything is stored locally.
						if (json_myPolicy.contains("_")) {
							make_comple_arry = json_myPolicy.split("_");
							po_id = Integer.parseInt(make_comple_arry[1]);


						} 
						db = new PolicyDatabase(getApplicationContext());
						// The local row holds only the core fields. Nominee, agent, pictures and
						// notes are not part of this insert.
						db.insertUserPolicyDetails(po_id, userPolicyCompanyName, c_name, m_num, joining_date, term, sum_assure, premium_amt, PremiumAmtArray, PremiunDues, Maturity_dates, Name_Address, Financial_Details, Benefits, additional_contact, Document_Address);
							
						
						try {
							// When any of the extra fields is non-empty, the local data is
							// refreshed from the server instead of those fields being stored here.
							if(!nMee_Name.isEmpty() || !nomineeRelation.isEmpty() || !Agent_Name.isEmpty() || !document_Pic1.isEmpty() || !document_Pic2.isEmpty() || !document_Pic3.isEmpty() || !comment_note.isEmpty()){
								db = new PolicyDatabase(getApplicationContext());
								db.syncAllFromServer();
							}
							
						}catch (Exception e) {
							e.printStackTrace();
						}
				
						
						// The success dialog is built directly here and does not go through
						// Generic_ALERT.
						android.support.v7.app.l.a_2 alertDialog = new android.support.v7.app.l.a_2(UserAdminHomeNew.this);
						alertDialog.b("Information");
						alertDialog.a("Your new policy has been added successfully, Please check in All Policy tab. ");

						alertDialog.b("Okey", new NoOpAdminAcceptListener(this));
						android.support.v7.app.l alert = alertDialog.a();
						alert.show();

					}else {
				
						// server did not accept the policy, keep it locally
						try {
							// Server rejected or unexpected reply: the policy is kept locally
							// under an id from getNextOfflinePolicyId. Each database step uses a
							// new PolicyDatabase instance.
							db = new PolicyDatabase(getApplicationContext());
							int policy_id = db.getNextOfflinePolicyId();
							db = new PolicyDatabase(getApplicationContext());
							db.insertUserPolicyDetails(policy_id, userPolicyCompanyName, c_name, m_num, joining_date, term,
								sum_assure, premium_amt, PremiumAmtArray, PremiunDues, Maturity_dates, Name_Address,
								Financial_Details, Benefits, additional_contact, Document_Address);

							String userId =  ApiUtils.getUserId();
							
							try {
								// Saves one share record per comma-separated number, each with its
								// own random id. For example, "98,765" gives two records.
								if (nMee_Name !=null && !nMee_Name.isEmpty()) {
									String numlist[] = nMee_Name.split(",");
									for(String mobile : numlist){
										db = new PolicyDatabase(getApplicationContext());
										int random_share_id = db.generateRandomId();
										db = new PolicyDatabase(getApplicationContext());
										db.saveSharePolicy(random_share_id, mobile, c_name, userId);
									}
								}

							} catch (Exception e) {
								e.printStackTrace();
							}

							try {
								if(!nomineeRelation.isEmpty() || !Agent_Name.isEmpty() || !document_Pic1.isEmpty() || !document_Pic2.isEmpty() || !document_Pic3.isEmpty() || !comment_note.isEmpty()){
								
									db = new PolicyDatabase(getApplicationContext());
									int random_additional_id = db.generateRandomId();
									db = new PolicyDatabase(getApplicationContext());
									// In this argument order document_Pic1 is passed last, after
									// the comment.
									db.saveAdditionalDetailsFull(random_additional_id, c_name, nomineeRelation, Agent_Name, userId, document_Pic2, document_Pic3, comment_note, document_Pic1);
								}
								
								
							}catch (Exception e) {
								e.printStackTrace();
							}
							
							// The message changes only when the local insert succeeded. The alert
							// below is shown either way with status 0, so a failure still appears
							// under the Information title, carrying the default text.
							generate_plcy_sucess_msg = "Your new policy has been added successfully, Please check! ";
							
						}catch (Exception e) {
						}

						try {
							this.Generic_ALERT(generate_plcy_sucess_msg, 0);
							
						} catch (Exception e) {
						}

					}

				}
			} catch (Exception e) {
				e.printStackTrace();
				// The default message is returned only on this path. A normal run returns the
				// template text below.
				return generate_plcy_sucess_msg;
			}

			try {
				// On normal completion, including when the name is empty, the page receives the
				// contents of this asset file. The message string is returned only if reading the
				// file fails.
				String adduser_policy_raw_html_content = ApiUtils.readAssetFile(
						getApplicationContext(),
						"assest/addUserPolicy.tmt");

				return adduser_policy_raw_html_content;

			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return generate_plcy_sucess_msg;

		}

	
		

	
		@JavascriptInterface
		public void add_delete_policy_message_sub_myAllPolicyDataSearch() {

			try {
				android.support.v7.app.l.a_2 alertDialogBuilder = new android.support.v7.app.l.a_2(UserAdminHomeNew.this);
				alertDialogBuilder.b("Information !");
				alertDialogBuilder.a(R.drawable.information_generic_success_icon);

				try {
					String htmlTxt = "";
					// Both branches use the same text and differ only in the fromHtml overload:
					// the one with a mode flag on N and above, the older one below.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
						htmlTxt = "The functionality of the policy link by Delete / Add depends on the policy mobile number. <br/><br/><b>For Add Policy : </b>Go to the policy section, then add the policy mobile number, after that they will display automatic here.<br/><br/><b>For Delete Policy : </b>Go to the policy section, then remove the policy mobile number, after that they will hide automatic here.\u00a0\u00a0<br/><br/>";
						alertDialogBuilder.a(Html.fromHtml(htmlTxt, Html.FROM_HTML_MODE_LEGACY));
					} else {
						htmlTxt = "The functionality of the policy link by Delete / Add depends on the policy mobile number. <br/><br/><b>For Add Policy : </b>Go to the policy section, then add the policy mobile number, after that they will display automatic here.<br/><br/><b>For Delete Policy : </b>Go to the policy section, then remove the policy mobile number, after that they will hide automatic here.\u00a0\u00a0<br/><br/>";
						alertDialogBuilder.a(Html.fromHtml(htmlTxt));
					}

				} catch (Exception e) {
					// Fallback that strips only the br and b tags and shows the text as plain. The
					// non-breaking spaces stay in the text.
					String noHtmlString = "The functionality of the policy link by Delete / Add depends on the policy mobile number. <br/><br/><b>For Add Policy : </b>Go to the policy section, then add the policy mobile number, after that they will display automatic here.<br/><br/><b>For Delete Policy : </b>Go to the policy section, then remove the policy mobile number, after that they will hide automatic here.\u00a0\u00a0<br/><br/>";
					noHtmlString = noHtmlString.replace("<br/>", "");
					noHtmlString = noHtmlString.replace("<b>", "");
					noHtmlString = noHtmlString.replace("</b>", "");
					alertDialogBuilder.a(noHtmlString);
				}

				// The positive button only uses DismissDialogListener2, while the second button
				// uses GoToPolicySectionListener.
				alertDialogBuilder.b("Okey", new DismissDialogListener2(this));
				alertDialogBuilder.a("Go To Policy Section", new GoToPolicySectionListener(this));


				android.support.v7.app.l alert = alertDialogBuilder.a();
				alert.show();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		

		

	
		@JavascriptInterface
		public void add_subMyAllPolicyDataDetails_attachement(String mobileNumber) {

			try {
				android.support.v7.app.l.a_2 alertDialogBuilder = new android.support.v7.app.l.a_2(UserAdminHomeNew.this);
				alertDialogBuilder.b("Add Document");

				// Dialog that asks for a name for a document tied to the given mobile number.
				EditText editInput = new EditText(UserAdminHomeNew.this);

				Context context = getApplicationContext();

				LinearLayout layout = new LinearLayout(context);
				layout.setOrientation(LinearLayout.VERTICAL);

				try {
					TextView myLable = new TextView(context);

					// Bold and italic are applied over the whole label, including the number.
					String fullText = "Mobile Number : "+mobileNumber;
					SpannableString userText = new SpannableString(fullText);
					userText.setSpan(new StyleSpan(Typeface.BOLD), 0, userText.length(), 0);
					userText.setSpan(new StyleSpan(Typeface.ITALIC), 0,
									userText.length(), 0);

					myLable.setText(userText);
					myLable.setTextColor(Color.parseColor("#336699"));

					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					layoutParams.setMargins(28, 10, 28, 10);
					myLable.setLayoutParams(layoutParams);
					layout.addView(myLable);
				} catch (Exception e2) {
					e2.printStackTrace();
				}
				
				
				try {
					TextView myLable = new TextView(context);
					myLable.setText(" Document Name : ");

					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					layoutParams.setMargins(28, 10, 28, 10);
					myLable.setLayoutParams(layoutParams);
					layout.addView(myLable);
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
				

				alertDialogBuilder.b(layout);
				alertDialogBuilder.a(R.drawable.update_and_add_dialog_icon);

				// set ok button
				alertDialogBuilder.a(false);
				alertDialogBuilder.b(" Attach File ", new EmptyConfirmListener(this));

				// set cancel button
				alertDialogBuilder.a("Cancel", new CancelNotifyListener(this));

				final android.support.v7.app.l dialog = alertDialogBuilder.a();
				dialog.show();
				// After show(), the button obtained through dialog.b gets a listener that holds
				// the name field, the dialog and the mobile number. It takes the place of the
				// EmptyConfirmListener given when the dialog was built.
				dialog.b(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new AttachmentNameClickListener(this, myDocName, dialog, mobileNumber));

			
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		


	}

}
