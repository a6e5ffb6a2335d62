/*
 * Exposes policy report and quota functions to a page in a WebView through a nested bridge class
 * whose methods are annotated for JavaScript access. The two download methods check storage
 * permission first. Without it they show a dialog that leads to this app's system settings screen.
 * With it they read the user_policy table through PolicyDatabase and turn each row into a Policy
 * with derived maturity, next payment and remaining-day values. They then pass that list, column
 * headers, the app logo as JPEG bytes and AppState.reportHeading to a PDF builder and open the
 * resulting file. The quota methods load a text template from assets, fill three placeholder tags
 * from a server reply or with zeros, and return the text to the page.
 */
package com.nortanor.www;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.nortanor.www.model.Policy;
import com.nortanor.www.pdf.PolicyReportPdf;
import com.nortanor.www.pdf.PolicyReportWithDetailsPdf;
import com.nortanor.www.util.ApiUtils;
import com.nortanor.www.util.AppState;
import com.nortanor.www.util.ServerConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The inner bridge calls this activity's getApplicationContext, getResources, startActivity and
 * checkStoragePermission directly, so a bridge instance has to be created from an instance of this
 * activity.
 */
public class UserAdminHomeNew extends AppCompatActivity {

    static String statusFlag = "false";
    private static Uri selectedFileUri;

    /**
     * Non-static inner class, so each bridge carries a reference to its enclosing activity; its
     * public annotated methods are what page scripts can call once an instance is registered with
     * a WebView.
     */
    public class PolicyJsBridge {

        WebView webView;
        Context context;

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

                    AlertDialog alert = alertDialog.create();
                    alert.show();
                } else {
                    List<Policy> policyList = new ArrayList<Policy>();

                    // Collects the policy number of every row that passes the filters, each
                    // followed by a comma; it is later trimmed and used as the key list for the
                    // mobile and additional-detail lookups.
                    StringBuilder mobilestBuilder= new StringBuilder();
					// These stay empty unless the matching Ext flags are present, so the PDF
					// builder always receives non-null maps.
					Map<String, String> mobileDetails=new HashMap<>();
					Map<String, String> additionalDetails=new HashMap<>();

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
										String policyRemainingDays= ApiUtils.getRemainingDays(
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

										policy.setPolicyNo(cursorPolicy.getString(cursorPolicy.getColumnIndex("policyNo")));
										policy.setPolicyHolderName(cursorPolicy.getString(cursorPolicy.getColumnIndex("policyHolderName")));
										policy.setPolicyCompany(cursorPolicy.getString(cursorPolicy.getColumnIndex("policyCompany")));
										policy.setStartDate(cursorPolicy.getString(cursorPolicy.getColumnIndex("doc")));
										policy.setPolicyTerm(cursorPolicy.getString(cursorPolicy.getColumnIndex("policyTerm")));
										policy.setPolicyPlan(cursorPolicy.getString(cursorPolicy.getColumnIndex("policyPlan")));
										policy.setPolicyMode(cursorPolicy.getString(cursorPolicy.getColumnIndex("policyMode")));
										// The maturity date adds the term in years to the third
										// slash-separated part and keeps day and month as text:
										// 05/03/2015 with term 20 gives 05/03/2035. A start date
										// without three parts or a non-numeric term throws into
										// the outer catch, which ends the row loop; rows already
										// in policyList still go into the report.
										String maturityDT = policy.getStartDate();
										String[] splitMaturityDT = maturityDT.split("/");
										maturityDT = splitMaturityDT[0] + "/" + splitMaturityDT[1] + "/" + (Integer.parseInt(splitMaturityDT[2]) + Integer.parseInt(policy.getPolicyTerm()));

										policy.setMaturityDate(maturityDT);

										policy.setPolicyPaymentMonth(cursorPolicy.getString(cursorPolicy.getColumnIndex("policyPaymentMonth")));
										policy.setPaymentStatus(cursorPolicy.getString(cursorPolicy.getColumnIndex("paymentStatus")));
										policy.setExtra2(cursorPolicy.getString(cursorPolicy.getColumnIndex("extra2")));

										// Uses the same arguments as the remaining-days call, so
										// the two values are derived from identical inputs.
										policy.setNextPaymentDate(ApiUtils.getNextPaymentDate(
                                                cursorPolicy.getString(cursorPolicy.getColumnIndex("doc")),
                                                "dd/MM/yyyy",
                                                cursorPolicy.getString(cursorPolicy.getColumnIndex("policyMode")),
                                                "dd/MM/yyyy",
												30, 1));

										policy.setRemainingDays(policyRemainingDays);
										policyList.add(policy);
                                    } while (cursorPolicy.moveToNext());
                                }
                            }
                        }
                        db.close();
                    }
                    catch (Exception e)
                    { e.printStackTrace(); }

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
                    String heading = AppState.reportHeading;
                    Drawable drawable = getResources().getDrawable(R.drawable.final_app_logo);

                    // The cast requires the logo resource to be a BitmapDrawable; the bitmap is
                    // re-encoded as JPEG at quality 100, and those bytes are what the PDF builder
                    // receives.
                    Bitmap logo = ((BitmapDrawable) drawable).getBitmap();

                    ByteArrayOutputStream logoStream = new ByteArrayOutputStream();
                    logo.compress(Bitmap.CompressFormat.JPEG, 100, logoStream);

					// Extended builder that also takes the mobile and additional-detail maps; the
					// file name is fixed, so every report uses the same name.
					File file = PolicyReportWithDetailsPdf.create(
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

                    AlertDialog alert = alertDialog.create();
                    alert.show();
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
                                        policy.setPolicyNo(cursorPolicy.getString(cursorPolicy.getColumnIndex("policyNo")));
                                        policy.setPolicyHolderName(cursorPolicy.getString(cursorPolicy.getColumnIndex("policyHolderName")));
                                        policy.setPolicyCompany(cursorPolicy.getString(cursorPolicy.getColumnIndex("policyCompany")));
                                        policy.setStartDate(cursorPolicy.getString(cursorPolicy.getColumnIndex("doc")));
                                        policy.setPolicyTerm(cursorPolicy.getString(cursorPolicy.getColumnIndex("policyTerm")));
                                        policy.setPolicyPlan(cursorPolicy.getString(cursorPolicy.getColumnIndex("policyPlan")));
                                        policy.setPolicyMode(cursorPolicy.getString(cursorPolicy.getColumnIndex("policyMode")));
                                        // Maturity is derived the same way as in the search
                                        // method, with the same failure on a malformed start date
                                        // or term.
                                        String maturityDT = policy.getStartDate();
                                        String[] splitMaturityDT = maturityDT.split("/");
                                        maturityDT = splitMaturityDT[0] + "/" + splitMaturityDT[1] + "/" + (Integer.parseInt(splitMaturityDT[2]) + Integer.parseInt(policy.getPolicyTerm()));
                                        policy.setMaturityDate(maturityDT);
                                        policy.setPolicyPaymentMonth(cursorPolicy.getString(cursorPolicy.getColumnIndex("policyPaymentMonth")));
                                        policy.setPaymentStatus(cursorPolicy.getString(cursorPolicy.getColumnIndex("paymentStatus")));
                                        policy.setNextPaymentDate(
                                                ApiUtils.getNextPaymentDate(
                                                        cursorPolicy.getString(cursorPolicy.getColumnIndex("doc")),
                                                        "dd/MM/yyyy",
                                                        policy.getPolicyMode(),
                                                        "dd/MM/yyyy",
                                                        30,
                                                        1));
                                        // Remaining days are only stored here and never used to
                                        // drop rows.
                                        policy.setRemainingDays(
                                                ApiUtils.getRemainingDays(
                                                        cursorPolicy.getString(cursorPolicy.getColumnIndex("doc")),
                                                        "dd/MM/yyyy",
                                                        policy.getPolicyMode(),
                                                        "dd/MM/yyyy",
                                                        30,
                                                        1));
                                        policyList.add(policy);
                                    } while (cursorPolicy.moveToNext());
                                }
                            }
                        }
                        // Reached only when the loop finishes; an exception inside it goes
                        // straight to the catch below.
                        db.close();
                    } catch (Exception e) {
                        e.printStackTrace();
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

                    String heading = AppState.reportHeading;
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
                myEmailQuotaStatus = ApiUtils.readAssetFile(getApplicationContext(), "assest/myEmailQuotaStatus.tmt");
                try {
                    // loadProfile runs before the URL is built from AppState.mobile; its failure
                    // is swallowed so the request is still sent.
                    new PolicyDatabase(getApplicationContext()).loadProfile();
                } catch (Exception e) {
                }
                String getURL = ServerConfig.baseUrl + "/myPolicyReminderGetQuotaStatus.lic?type=mail&mobile=" + AppState.mobile;
                System.out.println("url ====== " + getURL);
                String activationStatus = ApiUtils.fetchUrl(getURL);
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
                myNotificationQuotaStatus = ApiUtils.readAssetFile(getApplicationContext(), "assest/myNotificationQuotaStatus.tmt");
                try {
                    new PolicyDatabase(getApplicationContext()).loadProfile();
                } catch (Exception e) {
                }
                String getURL = ServerConfig.baseUrl + "/myPolicyReminderGetQuotaStatus.lic?type=notification&mobile=" + AppState.mobile;
                System.out.println("url ====== " + getURL);
                String activationStatus = ApiUtils.fetchUrl(getURL);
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
    }
}
