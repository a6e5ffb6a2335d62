/*
 * Exposes policy data from the local user_policy SQLite table to JavaScript running in a WebView,
 * through the PolicyJsBridge methods. One method reads every row for a policy number and turns the
 * rows into Policy objects. It hands them, with a logo image, to PdfReport and then opens the
 * resulting file. The other fills an HTML template asset with a five-row page of that policy's
 * rows, previous and next paging links, and pie chart counts by payment status, and returns the
 * HTML string to the caller. Both methods open their own readable database. When a query throws,
 * both create the table and continue with no rows.
 */
package com.nortanor.www;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.nortanor.www.model.Policy;
import com.nortanor.www.pdf.PdfReport;
import com.nortanor.www.util.ApiUtils;
import com.nortanor.www.util.AppState;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UserAdminHomeNew extends AppCompatActivity {
	static String statusFlag = "false";

	/**
	 * Encodes HTML special characters so stored text can go into the page markup. String.valueOf
	 * turns a null value into the literal text "null", so a null column shows as that word instead
	 * of throwing.
	 */
	private static String escapeHtml(String value) {
		return TextUtils.htmlEncode(String.valueOf(value));
	}

	/**
	 * Methods marked with JavascriptInterface can be called by script in a WebView this object is
	 * registered with. Each call builds its own database connection and shares no state with the
	 * other method.
	 */
	public class PolicyJsBridge {
		Context context;
		WebView webView;

		@JavascriptInterface
		public void sub_myAllPolicyDetails_Download(String policyNumberSearchData) {
			try {
				// Without storage permission no report is written; the dialog only informs, and
				// its button does nothing beyond closing it.
				if (!checkStoragePermission()) {
					AlertDialog.Builder builder555 = new AlertDialog.Builder(UserAdminHomeNew.this);
					builder555.setTitle("Information");
					builder555.setMessage("You need to allow access file permission. ");
					builder555.setPositiveButton("Okey", new   AlertDialog.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					AlertDialog alertDialog1 = builder555.create();
					alertDialog1.show();
					return;
				}
				List<Policy> policies = new ArrayList<>();
				try {
					PolicyDatabaseHelper policyDatabasehelper = new PolicyDatabaseHelper(getApplicationContext());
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
									// Each column is stored in the Policy field named by its
									// setter, and the code below reads those fields back by the
									// same names; for example, getTerm returns the doc value set
									// here.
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
									// outer catch, so the PDF is still built from the rows
									// collected before it.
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

				} catch (Exception exceptionw3) {
					exceptionw3.printStackTrace();
				}

				// Column titles for the report table, passed to PdfReport together with the list
				// of policies.
				String[] headers1 = {"Policy Number", "Policy Holder Name", "Term", "Mode",
						"Policy Date", "Policy Status",
						"Premium Amount", "Remarks"};

				String userRole = AppState.userRole;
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
				File file = PdfReport.generatePdf("mypolicyreminder.pdf", policies, headers1, byteArray, userRole,"Policy Report");
				openFile(file);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		@JavascriptInterface
		public String sub_myAllPolicyDetailsSearch( int nextLimitPageNumber4, int nextLimitPageNumber2 ,String certainPolicyNumberSearchData) {
			int totalPolicyTerm_Number = 0;
			int termOfThePolicy = 0;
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
				filehtmlcode = filehtmlcode.replace("[POLICYNUMBERSEARCHSUBCATEGORY]", escapeHtml(certainPolicyNumberSearchData));

				PolicyDatabaseHelper policyDatabasehelper = new PolicyDatabaseHelper(getApplicationContext());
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
								termOfThePolicy = rawQuery_allPolicy.getInt(rawQuery_allPolicy.getColumnIndex("payingTerm"));
							} catch (Exception localException5) {
							}
							modeOfPolicy = rawQuery_allPolicy.getString(rawQuery_allPolicy.getColumnIndex("policyMode"));

							i++;


							string_one.append("<tr>");
							string_one.append("<td>" + i + "</td>");
							String string_two = rawQuery_allPolicy.getString(rawQuery_allPolicy.getColumnIndex("policy_id"));
							// The row's policy_id is passed to script functions in the page that
							// show details, edit or delete that row, so the template must define
							// those functions.
							string_one.append("<td><img class=\"myprofileclass\" onclick=\"modeDetails_genericPolicyData(" + "'" + string_two + "')" + "\" id=\"myprofileclassId\" src=\"./assest/image/view_more_details_button_icon.png\" height=\"15px\"   width=\"15px\"  alt=\"Update\" />  &nbsp;" + "  </td>");
							string_one.append("<td>" + escapeHtml(rawQuery_allPolicy.getString(rawQuery_allPolicy.getColumnIndex("policyPaymentMonth"))) + "</td>");

							string_one.append("<td>" + escapeHtml(rawQuery_allPolicy.getString(rawQuery_allPolicy.getColumnIndex("paymentStatus"))) + "</td>");

							string_one.append("<td>Rs " + escapeHtml(rawQuery_allPolicy.getString(rawQuery_allPolicy.getColumnIndex("policyPremium"))) + "</td>");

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
			if (termOfThePolicy != 0) {
				totalPolicyTerm_Number = termOfThePolicy;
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
			int unPaidPolicy_value = Integer.parseInt(underProessPolicy_number);

			if (totalPolicyTerm_Number - paidPolicy_value - unPaidPolicy_value < 0) {
				remaining_number = "" + 0;
			} else {
				remaining_number = (totalPolicyTerm_Number - paidPolicy_value - unPaidPolicy_value) + "";
			}


			// Fills the pie chart placeholders with the counts as strings; each is "0" when its
			// status had no rows or the count query failed.
			htmlCodeSub = htmlCodeSub.replace("[PIECHARTPAID]", paidPolicy_number);
			htmlCodeSub = htmlCodeSub.replace("[PIECHARTUNPAID]", unpaidPolicy_number);
			htmlCodeSub = htmlCodeSub.replace("[PIECHARTUNDERPROCESS]", underProessPolicy_number);
			htmlCodeSub = htmlCodeSub.replace("[PIECHARTREMANING]", remaining_number);

			return htmlCodeSub;

		}
	}

}
