/*
 * Builds a PDF report of Life Insurance Corporation policies when JavaScript running in a WebView
 * asks for one. The bridge method first checks storage permission. It then reads one row per
 * policy number for a given sheet date from the local user_policy table, optionally limited to
 * chosen payment statuses, and turns each row into a Policy. The caller's column string picks the
 * report headers and decides whether mobile, branch or address data is looked up by the collected
 * policy numbers. The logo, headers, policies and lookup maps go to PdfReportBuilder, and the
 * resulting file is opened; because each stage has its own try block, a failed read still yields a
 * report from the rows read so far.
 */
package com.nortanor.www;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.nortanor.www.model.Policy;
import com.nortanor.www.pdf.PdfReportBuilder;
import com.nortanor.www.util.ApiUtils;
import com.nortanor.www.util.AppState;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity that hosts the bridge; the bridge relies on its permission check, resources,
 * application context and openFile.
 */
public class UserAdminHomeNew extends AppCompatActivity {

    static String statusFlag = "false";

    /**
     * Non-static inner class, so every bridge call runs against the enclosing activity instance
     * and needs it alive.
     */
    public class PolicyJsBridge {
        Context context;
        WebView webView;

        /**
         * Callable from page JavaScript once the bridge is registered on a WebView. columnNames is
         * matched by substring, dateFilter must equal a stored pdfSheetDateTime, and columnSel is
         * a comma list of three true/false flags.
         */
        @JavascriptInterface
        public void sub1_insertLICDueListFile_Download(String columnNames, String dateFilter, String columnSel) {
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
                    permissionDialog.b("Information");
                    permissionDialog.a("You need to allow access file permission. ");
                    permissionDialog.b("Okey", new NoOpAdminListener(this));
                    permissionDialog.a().show();
                    return;
                }

                policyList = new ArrayList<>();
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure while preparing returns early, because policyList would otherwise be
                // unassigned.
                return;
            }

            // Fetch data from database; if this fails the report is still built from what was read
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

                    if (columnSel != null && !columnSel.isEmpty()) {
                        // The three flags stand for Paid, Not Paid and Under Process, in that
                        // order; for example "true,false,true" builds 'Paid','Under Process'.
                        String[] parts = columnSel.split(",");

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
                            // split or parse ends the loop, and the rows already added are kept.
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
            }

            // Runs even when the read failed, so a report is still produced from whatever rows
            // reached policyList.
            try {
                // Default headers, used when no columns are chosen
                String[] finalHeaders = {"Policy Number", "Policy Holder Name", "Policy Company", "(DOC) Start Date", "Term", "Mode", "Maturity Date", "Previous Date", "Previous Policy Status", "Next Payment Date", "Remaining Days"};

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
                String agentName = AppState.userRole;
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

    }


}
