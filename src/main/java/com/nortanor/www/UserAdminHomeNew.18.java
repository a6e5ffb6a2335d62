/*
 * Builds an HTML page fragment for a WebView by searching locally stored policy rows by policy
 * number, five rows per page, and filling a text template read from the app's assets. The single
 * bridge method sets the previous and next paging placeholders, counts rows per payment status for
 * a pie chart, renders up to five table rows, and then estimates the remaining instalments from
 * the term and mode of the last row read. All filling is plain string replacement, so each
 * placeholder must appear literally in the asset text. If a query throws, the user_policy table is
 * created and the page shows no records.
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
     * Declared as an inner (non-static) class so its method can call the activity's
     * getApplicationContext() for asset and database access.
     */
    public class PolicyJsBridge {
        /**
         * Not read by the method shown here.
         */
        WebView webView;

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
                PolicyDatabaseHelper mHelper = new PolicyDatabaseHelper(getApplicationContext());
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
                // The cursor is null only when the query above threw.
                if (mCursor == null) {
                    mStringBuilder.append("<tr> "
                            + " <td colspan=\"6\" > <center>No Records Found !</center></td> "
                            + "</tr> ");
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

                            paymentMode = mCursor.getString(mCursor.getColumnIndex("policyMode"));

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

    }
}
