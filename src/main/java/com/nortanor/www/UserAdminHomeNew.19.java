/*
 * Builds an HTML fragment for a WebView from an asset template, filling its placeholders with one
 * policy number's payment rows from the local user_policy table. The bridge method reads the
 * template, counts rows per paymentStatus, then reads one page of five rows starting at a given
 * offset and renders them as table rows with view, edit and delete icons. The term and mode of the
 * last row read, together with the status counts, give the figures for the pie-chart placeholders.
 * If either query fails, the table is created and the method carries on with no cursor.
 */
package com.nortanor.www;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import com.nortanor.www.util.ApiUtils;

/**
 * Hosts the bridge as an inner class, so the bridge can call this activity's
 * getApplicationContext() to reach the asset and the database.
 */
public class UserAdminHomeNew extends AppCompatActivity {

    public class PolicyJsBridge {

        WebView webView;

        /**
         * Escapes HTML special characters in values from the caller or the database before they go
         * into markup, and passes null through as null.
         */
        private String htmlText(String value) {
            return value == null ? null : TextUtils.htmlEncode(value);
        }

        @JavascriptInterface
        public String sub_genericPolicyDetailsSearch(int TABLE_LIMIT, int des_value, String policyno, String tabClick) {

            // Counts stay as strings because they come from the cursor and go straight into the
            // template, and each defaults to "0" when its status group is absent or the query
            // fails.
            String paid_value = "0", not_paid_value = "0", under_process_value = "0";
            // With no row read, the default "Y" keeps the installment multiplier at 1.
            String TotalTimes = "Y";
            int TotalPytment = 0;
            int paid = 0;

            SQLiteDatabase myDB = null;

            String body_return = "";
            try {
                String body = ApiUtils.readAssetText(getApplicationContext(), "assest/sub_genericPolicyDetailsSearch.tmt");
                // A null tabClick makes replace throw, and the outer catch then turns the whole
                // result into an empty string.
                body = body.replace("[TAGPOLICYTABCLICK]", htmlText(tabClick));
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
                body = body.replace("[POLICYNUMBERSEARCHSUBCATEGORY]", "" + htmlText(policyno));

                PolicyDatabaseHelper dataBaseHelper = new PolicyDatabaseHelper(getApplicationContext());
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
                                String expectedMoveDate = adc.getString(adc.getColumnIndex("paymentStatus"));

                                // Statuses are compared case-insensitively, and any status other
                                // than Not Paid or Paid overwrites under_process_value, so if
                                // there are several such groups the last one read wins.
                                if (expectedMoveDate.equalsIgnoreCase("Not Paid")) {
                                    not_paid_value = adc.getString(adc.getColumnIndex("total"));

                                } else if (adc.getString(adc.getColumnIndex("paymentStatus")).equalsIgnoreCase("Paid")) {
                                    paid_value = adc.getString(adc.getColumnIndex("total"));

                                } else {
                                    under_process_value = adc.getString(adc.getColumnIndex("total"));
                                }
                            } while (adc.moveToNext());
                        }
                    }

                } catch (Exception e) {

                    e.printStackTrace();
                }


                // LIMIT offset,5 takes five rows starting at des_value, sorted by extra1 as text
                // in descending order; des_value is an int, so only digits are concatenated into
                // the SQL.
                String DALI_DEC_PAY_LINK_WITH_TOTIL_REC = "SELECT * FROM  user_policy where policyNo=?  ORDER BY extra1 desc" + " LIMIT " + des_value + " ,5";

                try {

                    adc = myDB.rawQuery(DALI_DEC_PAY_LINK_WITH_TOTIL_REC, new String[]{String.valueOf(policyno)});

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
                                // paid at the previous row's value or 0.
                                paid = adc.getInt(adc.getColumnIndex("payingTerm"));

                            } catch (Exception e) {

                            }
                            TotalTimes = adc.getString(adc.getColumnIndex("policyMode"));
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

                            output.append("<td>" + htmlText(adc.getString(adc.getColumnIndex("policyPaymentMonth"))) + "</td>");
                            output.append("<td>" + htmlText(adc.getString(adc.getColumnIndex("paymentStatus"))) + "</td>");


                            output.append("<td>Rs " + htmlText(adc.getString(adc.getColumnIndex("policyPremium"))) + "</td>");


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
            if (paid != 0) {
                TotalPytment = paid;
            }

            // The mode sets how many installments fall in a year: yearly 1, half-yearly 2,
            // quarterly 4, monthly 12. An unrecognized mode leaves the year count unchanged, so a
            // 10-year monthly policy gives 120 installments.
            if (!TotalTimes.equalsIgnoreCase("Yly") && !TotalTimes.equalsIgnoreCase("Y")) {
                if (TotalTimes.equalsIgnoreCase("Hly") || TotalTimes.equalsIgnoreCase("H")) {

                    TotalPytment = TotalPytment * 2;
                } else if (TotalTimes.equalsIgnoreCase("Qly") || TotalTimes.equalsIgnoreCase("Q")) {
                    TotalPytment = TotalPytment * 4;

                } else if (TotalTimes.equalsIgnoreCase("Mly") || TotalTimes.equalsIgnoreCase("M")) {
                    TotalPytment = TotalPytment * 12;

                }
            }

            // Paid and under-process rows are subtracted, but Not Paid rows are not, and the
            // result is clamped at zero; for example, 120 − 30 − 2 = 88.
            int total_remaning = TotalPytment - Integer.parseInt(paid_value) - Integer.parseInt(under_process_value);
            if (total_remaning < 0) {
                total_remaning = 0;
            }
            String not_paid_value_remanning = "" + total_remaning;


            // These four values fill the pie-chart placeholders in the fragment that goes back to
            // the page script.
            body_return = body_return.replace("[PIECHARTPAID]", paid_value);
            body_return = body_return.replace("[PIECHARTUNPAID]", not_paid_value);
            body_return = body_return.replace("[PIECHARTUNDERPROCESS]", under_process_value);
            body_return = body_return.replace("[PIECHARTREMANING]", not_paid_value_remanning);
            return body_return;

        }


    }

}
