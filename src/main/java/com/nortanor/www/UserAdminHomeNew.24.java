/*
 * Builds one HTML page for a policy number and returns it to JavaScript running in a WebView.
 * Template text loaded through ApiUtils gets its paging placeholders filled, then the local
 * user_policy table is queried twice: once for row counts per payment status, and once for a
 * five-row page starting at an offset, which is rendered as table rows with view, edit and delete
 * buttons. The policy term and mode from the last rendered row, plus the status counts, then fill
 * the pie-chart placeholders. Failures are printed, and whatever text has been built so far is
 * returned.
 */
package com.nortanor.www;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.support.v7.app.AppCompatActivity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import com.nortanor.www.util.ApiUtils;

public class UserAdminHomeNew extends AppCompatActivity {

    /**
     * String.valueOf turns a null into the text "null", so htmlEncode always gets a non-null
     * string and any markup characters in stored or passed data are escaped before being put into
     * the page.
     */
    private static String htmlText(String s) {
        return TextUtils.htmlEncode(String.valueOf(s));
    }

    public class PolicyJsBridge {
        WebView webView;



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
                SQLiteDatabase db= new PolicyDatabaseHelper(UserAdminHomeNew.this.getApplicationContext()).getReadableDatabase();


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
                            policyMode = cr3.getString(cr3.getColumnIndex("policyMode"));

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

            String paidPercentage="0",unpaid="0",under_process="0",already_completed="0";

            paidPercentage=currentMonthPaid;
            unpaid=currentMonthUnPaid;
            under_process=currentMonthUnderProcess;
            already_completed=remaningData+"";

            // The four pie values are raw counts, not percentages, whatever the variable names
            // say.
            a = a.replace("[PIECHARTPAID]", paidPercentage);
            a = a.replace("[PIECHARTUNPAID]", unpaid);
            a = a.replace("[PIECHARTUNDERPROCESS]", under_process);
            a = a.replace("[PIECHARTREMANING]", already_completed);


            return a;

        }

    }
}
