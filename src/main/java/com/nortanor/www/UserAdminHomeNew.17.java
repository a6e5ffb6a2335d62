/*
 * Builds one HTML page that a WebView's JavaScript asks for, showing the stored payment records of
 * a single policy number. It reads an asset template, fills its paging and search placeholders,
 * then queries the local SQLite user_policy table twice: once for counts per payment status and
 * once for a five-row page of records. The records become table rows, and the counts, together
 * with the term and mode of the last row read, feed the pie chart placeholders. The row offset
 * passed in drives both the SQL LIMIT and the previous and next link offsets, so the page script
 * moves through the records by calling back with a new offset.
 */
package com.nortanor.www;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.nortanor.www.util.AssetFileReader;

public class UserAdminHomeNew extends AppCompatActivity {

    /**
     * An inner, non-static class, so its method can call the enclosing activity's
     * getApplicationContext for both the asset read and the database helper.
     */
    public class PolicyJsBridge {
        WebView webView;

        /**
         * String.valueOf turns a null into the text "null" before encoding, so a null argument
         * never throws here.
         */
        private String escapeHtml(String value) {
            return TextUtils.htmlEncode(String.valueOf(value));
        }

        /**
         * Exposed to page JavaScript. The result is the filled template, or an empty string when
         * any step between the template read and the database close throws, because the pie
         * replacements then act on an empty string.
         */
        @JavascriptInterface
        public String sub2_insertLICDueListFile(int formtAvailable,
                                                int limitColumn,
                                                final String policyNumber,
                                                String pdfType) {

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
                        AssetFileReader.readFile(getApplicationContext(), "assest/sub2_insertLICDueListFile.tmt")
                                .replace("[POLICYDUELISTINSERTDATESUBCATEGORY]", escapeHtml(pdfType))
                                .replace("[SUB_CURRENTSTAGFORDISPLAYORNOT_LIMIT]", "" + formtAvailable);

                // An offset of 0 is the first page, so the previous link is hidden. Otherwise it
                // points five rows back, for example offset 10 gives 5.
                if (limitColumn == 0) {
                    HTML_DATA_FORMAT =
                            HTML_DATA_FORMAT.replace("[PREVIOUSTAGFORDISPLAYORNOT]", "none")
                                    .replace("[PREVIOUSTAGFORDISPLAYORNOT_LIMIT]", "0");
                } else {
                    HTML_DATA_FORMAT =
                            HTML_DATA_FORMAT.replace("[PREVIOUSTAGFORDISPLAYORNOT]", "block")
                                    .replace("[PREVIOUSTAGFORDISPLAYORNOT_LIMIT]", "" + (limitColumn - 5));
                }

                HTML_DATA_FORMAT =
                        HTML_DATA_FORMAT.replace("[BACKPREVIOUSTAGFORDISPLAYORNOT_LIMIT]", "" + formtAvailable)
                                .replace("[POLICYNUMBERSEARCHSUBCATEGORY]", escapeHtml(policyNumber));

                SQLiteDatabase db = 	new PolicyDatabaseHelper(getApplicationContext()).getReadableDatabase();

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
                    
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }



                // SQLite reads "LIMIT a ,5" as offset a and a count of 5. Because limitColumn is
                // an int, only digits go into the SQL text. The ordering is by the text value of
                // extra1, newest first only if extra1 sorts that way as text.
                String query = "SELECT * FROM  user_policy where policyNo=?  ORDER BY extra1 desc LIMIT "+limitColumn+" ,5"; 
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
                int	i	=	limitColumn;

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

                            policyPaymentYearMode 	=	cur.getString(cur.getColumnIndex("policyMode"));
                            i++;
                            stringBuilder.append("<tr>");				
                            stringBuilder.append("<td>"+i+"</td>");
                            // The local row id is put into the onclick calls that the page's
                            // JavaScript uses to show, edit or delete that record.
                            final	String	policy_id_server	=	cur.getString(cur.getColumnIndex("policy_id"));				
                            stringBuilder.append(""
                                    + "<td>" 
                                            + "<img class=\"myprofileclass\" onclick=\"modeDetails_genericPolicyData('"+policy_id_server+"')\" id=\"myprofileclassId\" src=\"./assest/image/view_more_details_button_icon.png\" height=\"15px\"   width=\"15px\"  alt=\"Update\" /> "
                                            + " &nbsp;  "
                    + "</td>");
                            // Stored text is HTML-encoded before it goes into the table cells.
                            stringBuilder.append("<td>"+escapeHtml(cur.getString(cur.getColumnIndex("policyPaymentMonth")))+"</td>");
                            stringBuilder.append("<td>"+escapeHtml(cur.getString(cur.getColumnIndex("paymentStatus")))+"</td>");				
                            stringBuilder.append("<td>Rs "+escapeHtml(cur.getString(cur.getColumnIndex("policyPremium")))+"</td>");				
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
                    if(currentLimit-limitColumn==5)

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

    }

}
