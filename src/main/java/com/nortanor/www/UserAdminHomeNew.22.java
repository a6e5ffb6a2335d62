/*
 * Builds an HTML fragment for one policy number and returns it to JavaScript running in a WebView.
 * The bridge method reads a text template from assets and fills in the paging placeholders. It
 * then counts the policy's rows in the user_policy table by payment status and renders up to five
 * rows starting at an offset. Last, it fills the pie chart placeholders with the paid, not-paid,
 * other and remaining instalment counts. The remaining count comes from the term and payment mode
 * of the last row rendered.
 */
package com.nortanor.www;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import com.nortanor.www.util.ApiUtils;

public class UserAdminHomeNew extends AppCompatActivity {

    /**
     * Methods marked with JavascriptInterface can be called by name from page scripts once an
     * instance is added to a WebView as a JavaScript interface.
     */
    public class PolicyJsBridge {

        WebView webView = null;

        @JavascriptInterface
        public String sub_myAllPolicyDetails(int backLimit, int limit, String policyNo) {

            // These defaults stand when the policy has no rows. Mode "Y" gives a factor of 1, and
            // each count stays "0" so Integer.parseInt below always gets a number.
            int totalTerm = 0;
            int payingTerm = 0;
            String mode = "Y";
            String piDashBoard_3 = "0";
            String piDashBoard_4 = "0";
            String piDashBoard_5 = "0";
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
                SQLiteDatabase db = new PolicyDatabaseHelper(UserAdminHomeNew.this.getApplicationContext()).getReadableDatabase();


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

                                piDashBoard_3 = pCursor.getString(pCursor.getColumnIndex("total"));

                            } else if (pCursor.getString(pCursor.getColumnIndex("paymentStatus")).equalsIgnoreCase("Paid")) {

                                piDashBoard_4 = pCursor.getString(pCursor.getColumnIndex("total"));

                            } else {

                                piDashBoard_5 = pCursor.getString(pCursor.getColumnIndex("total"));

                            }

                            if (!pCursor.moveToNext())
                                break;

                        }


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


                        mode = notiCursor.getString(notiCursor.getColumnIndex("policyMode"));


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
            i = totalTerm - Integer.parseInt(piDashBoard_4) - Integer.parseInt(piDashBoard_5);

            if (i < 0) {
                i = 0;
            }
            // Each chart placeholder gets its count as text: paid, not paid, other status and
            // remaining.
            template = template.replace("[PIECHARTPAID]", piDashBoard_4).replace("[PIECHARTUNPAID]", piDashBoard_3).replace("[PIECHARTUNDERPROCESS]", piDashBoard_5).replace("[PIECHARTREMANING]", "" + i);
            return template;

        }


    }

}
