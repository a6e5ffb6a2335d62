/*
 * Builds the HTML for one page of a policy's maturity view, returned to JavaScript in a WebView
 * through PolicyJsBridge. The bridge method fills a text template from the app's assets with the
 * year, month and policy number, and sets the previous and next paging placeholders. It counts the
 * policy's rows per payment status in the local SQLite table user_policy and renders up to five
 * rows from a given offset. Last, it computes pie-chart figures for paid, unpaid, under-process
 * and remaining instalments. Any exception inside the main try block makes the method return an
 * empty string instead of a partial page.
 */
package com.nortanor.www;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.support.v7.app.AppCompatActivity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import com.nortanor.www.util.ApiUtils;

/**
 * Supplies the application context that the inner bridge uses for reading assets and opening the
 * database; the bridge is a non-static inner class so it can call getApplicationContext on this
 * activity.
 */
public class UserAdminHomeNew extends AppCompatActivity {



    /**
     * Exposes one annotated method to the WebView's JavaScript, which returns finished HTML as a
     * single string.
     */
    public class PolicyJsBridge {
        WebView webView;

        /**
         * Encodes HTML-special characters through TextUtils.htmlEncode and passes null through as
         * null, so a caller that feeds the result to String.replace must not pass null text.
         */
        private String escapeHtml(String text) {
            return text == null ? null : TextUtils.htmlEncode(text);
        }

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
                PolicyDatabaseHelper notificationDatabaseHelper = new PolicyDatabaseHelper(getApplicationContext());

                SQLiteDatabase sqLiteDatabase = notificationDatabaseHelper.getReadableDatabase();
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
                            policyMode = resultSet2.getString(resultSet2.getColumnIndex("policyMode"));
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


    }

}
