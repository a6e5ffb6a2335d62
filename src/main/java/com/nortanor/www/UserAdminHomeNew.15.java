/*
 * Builds the HTML for an LIC due-list page and hands it to a WebView's script through a JavaScript
 * bridge. One bridge call reads an HTML template from the app assets and fills its bracketed tags
 * with the chosen sheet date and display limit. It then queries user_policy for that date twice:
 * once for premium totals per payment status, which feed the pie-chart tags, and once for the
 * policy rows, which become table rows. A comma-separated string of three boolean flags can limit
 * both queries to Paid, Not Paid and/or Under Process. Two maps keyed by policy number fill the
 * last two columns of each row.
 */
package com.nortanor.www;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import com.nortanor.www.util.ApiUtils;
import java.util.HashMap;
import java.util.Map;

public class UserAdminHomeNew extends AppCompatActivity  {

    static String statusFlag = "false";

    public class PolicyJsBridge {
        Context context;
        WebView webView;

        /**
         * String.valueOf turns null into the text "null", so a null column shows as that word
         * instead of throwing. TextUtils.htmlEncode then escapes markup characters such as < and
         * &, so database text cannot open tags inside a table cell.
         */
        private String htmlText(String value){
            return TextUtils.htmlEncode(String.valueOf(value));
        }

        private String jsArg(String value){
            String text = String.valueOf(value);
            StringBuilder sb = new StringBuilder();
            for (int k = 0; k < text.length(); k++) {
                char c = text.charAt(k);
                if (c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' || c == '&' || c < 0x20) {
                    sb.append(String.format("\\u%04x", (int) c));
                } else {
                    sb.append(c);
                }
            }
            return TextUtils.htmlEncode(sb.toString());
        }

        /**
         * Entry point for page script. pdfSheetDateTime picks the rows and fills two date tags.
         * displayCountLimit only fills a template tag. fingerprint holds three comma-separated
         * flags in the order Paid, Not Paid, Under Process, for example "true,false,true". Returns
         * the filled page HTML, or "" if any uncaught exception occurs.
         */
        @JavascriptInterface
        public String sub1_insertLICDueListFile(String pdfSheetDateTime, String displayCountLimit ,String fingerprint){
            String response;
            try {
                HashMap<String,String> result=new HashMap<>();
                // String.replace swaps every literal occurrence of each tag, with no regex
                // handling. A tag that is missing from the template is simply left out of the
                // output.
                String iclDueListTemplate = ApiUtils.readAssetText(getApplicationContext(), "assest/sub1_insertLICDueListFile.tmt");
                String subinsertLICDueListFileReplaceData = iclDueListTemplate
                        .replace("[LICDUELISTINSERTDATETAG]", htmlText("" + ApiUtils.formatDate(pdfSheetDateTime, "yyyy-MM-dd hh:mm:ss")))
                        .replace("[POLICYDUELISTINSERTDATESUBCATEGORY]", htmlText(pdfSheetDateTime))
                        .replace("[SUB_CURRENTSTAGFORDISPLAYORNOT_LIMIT]", htmlText(displayCountLimit))
                        ;
                // Both lookups are keyed by policy number and are read once per table row below. A
                // row whose number is absent gets an empty cell.
                Map<String,String> smsMap = new PolicyDatabase(getApplicationContext()).getShareMobileMapByPdfDate(pdfSheetDateTime);
                Map<String,String[]> additionalDetailsMap = new PolicyDatabase(getApplicationContext()).getAdditionalDetailsByPdfDate(pdfSheetDateTime);
                // This one connection serves both queries and is closed only after the response
                // text is fully built.
                SQLiteDatabase rdb = new PolicyDatabase(getApplicationContext()).getReadableDatabase();
                // Totals start at "0", so a status with no matching rows, or a failed totals
                // query, still gives the chart a number.
                String pieChartPaid = "0";
                String pieChartUnpaid = "0";
                String pieChartUnderProcess = "0";
                Cursor cursor;
                // calculating paid nd unpaid for pie chart
                try {
                    // Grouping by paymentStatus gives one row per status, holding the summed
                    // premiums. The date is bound as a parameter, while the company name is a
                    // fixed literal.
                    String sql = "SELECT paymentStatus , sum(policyPremium) AS total FROM user_policy"
                            +" where policyCompany='Life Insurance Corporation.'"
                            +" and pdfSheetDateTime=? GROUP BY paymentStatus";
                    try {
                        StringBuilder statusBuilder = new StringBuilder();
                        // Only the fixed status literals below are ever put into the SQL, never
                        // the fingerprint text itself. If all three flags are false, the builder
                        // stays empty and the unfiltered query is used, so every status is shown.
                        if(fingerprint!= null && !fingerprint.isEmpty()){
                            // A flag string with fewer than three parts throws
                            // ArrayIndexOutOfBounds. The inner catch swallows it, and because sql
                            // is only reassigned at the end, the unfiltered query remains.
                            String[] requestStatus = fingerprint.split(",");
                            if( requestStatus[0].equalsIgnoreCase("true") ){
                                statusBuilder.append("'Paid'").append(",");
                            }
                            if ( requestStatus[1].equalsIgnoreCase("true") ){
                                statusBuilder.append("'Not Paid'").append(",");
                            }
                            if ( requestStatus[2].equalsIgnoreCase("true") ){
                                statusBuilder.append("'Under Process'").append(",");
                            }
                            if(statusBuilder.length()>0){
                                // Drops the trailing comma. For example, "true,false,true" yields
                                // 'Paid','Under Process' for the IN list.
                                statusBuilder.setLength(statusBuilder.length()-1);
                                sql = "SELECT paymentStatus , sum(policyPremium) AS total FROM user_policy"
                                        +" where policyCompany='Life Insurance Corporation.'"
                                        +" and pdfSheetDateTime=?"
                                        +" and paymentStatus in ("+ statusBuilder.toString() +" ) GROUP BY paymentStatus" ;
                            }
                        }
                    }catch (Exception e){
                        // malformed status filter: keep the unfiltered query
                    }
                    cursor = rdb.rawQuery(sql, new String[]{pdfSheetDateTime});
                }catch (Exception e){
                    // If the query fails, for example because the table does not exist yet, the
                    // table is created with its full column list. The cursor is then left null, so
                    // the totals stay at "0".
                    String CREATE_TABLE_POLICY = "CREATE TABLE IF NOT EXISTS  user_policy  ( policy_id INTEGER PRIMARY KEY AUTOINCREMENT,  policyCompany TEXT,  policyNo TEXT,  policyHolderName TEXT,  doc datetime DEFAULT CURRENT_TIMESTAMP,  policyTerm INTEGER,  policyPlan TEXT,  policyMode TEXT,  policyPremium INTEGER,  policyPremiumWithoutTax INTEGER,  tax INTEGER,  policyPaymentMonth datetime DEFAULT CURRENT_TIMESTAMP,  paymentStatus TEXT,  due INTEGER,  server_policy_id INTEGER,  extra1 TEXT,  extra2 TEXT,  insert_time datetime DEFAULT CURRENT_TIMESTAMP,  is_visible INTEGER , pdfSheetDateTime datetime DEFAULT CURRENT_TIMESTAMP , extra3 TEXT,  extra4 TEXT , payingTerm TEXT , policyType TEXT , vehicleName TEXT , additional1 TEXT , additional2 TEXT , additional3 TEXT , additional4 TEXT  )";
                    try {
                        rdb.execSQL(CREATE_TABLE_POLICY);
                        e.printStackTrace();
                    }catch (Exception createException){
                        createException.printStackTrace();
                    }
                    cursor = null;
                }
                try{
                    if(cursor != null && cursor.getCount() > 0 && cursor.moveToFirst() ){
                        do{
                            // Status matching ignores case. Any value other than Not Paid or Paid
                            // falls into the under-process total; if several such statuses exist,
                            // the last row read supplies the value.
                            if(cursor.getString(cursor.getColumnIndex("paymentStatus")).equalsIgnoreCase("Not Paid") ){
                                pieChartUnpaid = cursor.getString(cursor.getColumnIndex("total"));
                            }
                            else if(cursor.getString(cursor.getColumnIndex("paymentStatus")).equalsIgnoreCase("Paid") ){
                                pieChartPaid = cursor.getString(cursor.getColumnIndex("total"));
                            }else{
                                pieChartUnderProcess=cursor.getString(cursor.getColumnIndex("total"));
                            }
                        }while(cursor.moveToNext());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                // A 1-based running row number for the table's first column, counted only over
                // rows actually rendered.
                int i = 0;

                try {
                    // Sorting by due descending puts the policies with the most dues at the top.
                    String sql =  "SELECT * FROM  user_policy where policyCompany='Life Insurance Corporation.' and pdfSheetDateTime=? " +
                            " ORDER BY due desc ";
                    try {
                        StringBuilder statusBuilder = new StringBuilder();
                        if(fingerprint!= null && !fingerprint.isEmpty()){
                            String[] requestStatus = fingerprint.split(",");
                            if( requestStatus[0].equalsIgnoreCase("true") ){
                                statusBuilder.append("'Paid'").append(",");
                            }
                            if ( requestStatus[1].equalsIgnoreCase("true") ){
                                statusBuilder.append("'Not Paid'").append(",");
                            }
                            if ( requestStatus[2].equalsIgnoreCase("true") ){
                                statusBuilder.append("'Under Process'").append(",");
                            }
                            if(statusBuilder.length()>0){
                                statusBuilder.setLength(statusBuilder.length()-1);
                                sql =   "SELECT * FROM  user_policy where policyCompany='Life Insurance Corporation.'"
                                        +" and pdfSheetDateTime=? and paymentStatus in ("+ statusBuilder.toString() +" ) "+
                                        " ORDER BY due desc ";
                            }
                        }
                    }catch (Exception e){
                        // malformed status filter: keep the unfiltered query
                    }

                    cursor = rdb.rawQuery(sql, new String[]{pdfSheetDateTime});
                }catch (Exception e){
                    String CREATE_TABLE_POLICY = "CREATE TABLE IF NOT EXISTS  user_policy  ( policy_id INTEGER PRIMARY KEY AUTOINCREMENT,  policyCompany TEXT,  policyNo TEXT,  policyHolderName TEXT,  doc datetime DEFAULT CURRENT_TIMESTAMP,  policyTerm INTEGER,  policyPlan TEXT,  policyMode TEXT,  policyPremium INTEGER,  policyPremiumWithoutTax INTEGER,  tax INTEGER,  policyPaymentMonth datetime DEFAULT CURRENT_TIMESTAMP,  paymentStatus TEXT,  due INTEGER,  server_policy_id INTEGER,  extra1 TEXT,  extra2 TEXT,  insert_time datetime DEFAULT CURRENT_TIMESTAMP,  is_visible INTEGER , pdfSheetDateTime datetime DEFAULT CURRENT_TIMESTAMP , extra3 TEXT,  extra4 TEXT , payingTerm TEXT , policyType TEXT , vehicleName TEXT , additional1 TEXT , additional2 TEXT , additional3 TEXT , additional4 TEXT  )";
                    // Unlike the totals query, this create is not wrapped in its own try. If it
                    // throws, the outer catch returns "" for the whole page.
                    rdb.execSQL(CREATE_TABLE_POLICY);
                    e.printStackTrace();
                    cursor = null;
                }
                // Collects every tr element; the whole string replaces the table tag in a single
                // step at the end.
                StringBuilder notification_2 = new StringBuilder();
                if (cursor != null ) {
                    if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                        do {
                            int policyTerm = cursor.getInt(cursor.getColumnIndex("policyTerm"));
                            String policyMode = cursor.getString(cursor.getColumnIndex("policyMode"));

                            i++;
                            String backgroundColor = "";
                            // Row shading follows the status: Paid, Not Paid, and all other
                            // statuses each get their own colour. A Not Paid row with due above 1
                            // gets a stronger shade. For example, due "3" gives #ffcccc, while due
                            // "1" keeps #cde0fe.
                            if(cursor.getString(cursor.getColumnIndex("paymentStatus")).equalsIgnoreCase("Paid") ){
                                backgroundColor ="#cefdd2";
                            }else if(cursor.getString(cursor.getColumnIndex("paymentStatus")).equalsIgnoreCase("Not Paid") ){
                                backgroundColor ="#cde0fe";
                                // A null or non-numeric due makes parseInt throw. The empty catch
                                // then keeps the plain Not Paid shade.
                                try{
                                    if(Integer.parseInt(cursor.getString(cursor.getColumnIndex("due") ) )>1 ){
                                        backgroundColor ="#ffcccc";
                                    }
                                }catch (Exception e){

                                }

                            }else{
                                backgroundColor ="#fee5cd";
                            }

                            // backgroundColor only ever holds one of the fixed literals above, so
                            // it is inserted without encoding.
                            notification_2.append("<tr style=\"background-color:"+backgroundColor+"\">");
                            notification_2.append( "<td >"+i+"</td>" );
                            // policy_id goes through jsArg because it sits inside a quoted script
                            // argument. The handler function it calls is defined by the page
                            // script.
                            notification_2.append( "<td><img class=\"myprofileclass\" onclick=\"edit_sub1_insertLICDueListFile('"+jsArg(cursor.getString(cursor.getColumnIndex("policy_id")))+"')\" id=\"myprofileclassId\" src=\"./assest/image/edit_button_icon.png\" " +
                                            "height=\"15px\"   width=\"15px\"  alt=\"Previous\" />   </td>" );
                            notification_2.append( "<td><img class=\"myprofileclass\" onclick=\"modeDetails_genericPolicyData('"+jsArg(cursor.getString(cursor.getColumnIndex("policy_id")))+"')\" id=\"myprofileclassId\" " +
                                            "src=\"./assest/image/view_more_details_button_icon.png\" height=\"15px\"   width=\"15px\"  alt=\"Update\" />  &nbsp;  </td>" );

                            String policyNumber = cursor.getString(cursor.getColumnIndex("policyNo"));
                            // The policy number appears twice, so it is encoded twice: with jsArg
                            // for the onclick argument and with htmlText for the visible link
                            // text.
                            notification_2.append( "<td><a  class=\"policyLinkUrlClass\" onclick=\"sub2_insertLICDueListFile('"+ jsArg(policyNumber)+"');\" href=\"#\">" +
                                    htmlText(policyNumber) +"</a></td>" );
                            notification_2.append( "<td  width=\"100px\">"+ htmlText(cursor.getString(cursor.getColumnIndex("policyHolderName")))+"</td>" );
                            notification_2.append( "<td> "+ htmlText(cursor.getString(cursor.getColumnIndex("doc")))+"</td>" );
                            notification_2.append( "<td> "+ htmlText(cursor.getString(cursor.getColumnIndex("policyPlan")))+"</td>" );

                            notification_2.append("<td> "+htmlText(cursor.getString(cursor.getColumnIndex("policyTerm")))+"</td>");
                            notification_2.append("<td>"+htmlText(cursor.getString(cursor.getColumnIndex("policyMode")))+"</td>" );
                            notification_2.append( "<td> "+ htmlText(cursor.getString(cursor.getColumnIndex("policyPaymentMonth")))+"</td>" );
                            notification_2.append( "<td>"+htmlText(cursor.getString(cursor.getColumnIndex("policyPremiumWithoutTax")))+"</td>" );

                            notification_2.append( "<td>"+htmlText(cursor.getString(cursor.getColumnIndex("due")))+"</td>" );
                            notification_2.append( "<td>"+htmlText(cursor.getString(cursor.getColumnIndex("tax")))+"</td>" );
                            notification_2.append( "<td>Rs "+htmlText(cursor.getString(cursor.getColumnIndex("policyPremium")))+"</td>" );

                            notification_2.append( "<td>"+htmlText(cursor.getString(cursor.getColumnIndex("paymentStatus")))+"</td>" );

                            notification_2.append( "<td>"+htmlText(cursor.getString(cursor.getColumnIndex("extra2")))+"</td>" );

                            // Looked up by the raw policyNo. An empty cell is still written when
                            // there is no match, so every row keeps the same column count.
                            String sms = smsMap.get(cursor.getString(cursor.getColumnIndex("policyNo")));
                            if(sms!=null){
                                notification_2.append( "<td> "+htmlText(sms)+"</td>" );
                            }else{
                                notification_2.append( "<td> </td>" );
                            }
                            String[] additionalDetails = additionalDetailsMap.get(cursor.getString(cursor.getColumnIndex("policyNo")));
                            // A value is shown only when the array has exactly two entries, and
                            // then only its second entry. Any other length gives an empty cell.
                            if(additionalDetails!=null && additionalDetails.length==2){
                                notification_2.append( "<td> "+htmlText(additionalDetails[1])+"</td>" );
                            }else{
                                notification_2.append( "<td> </td>" );
                            }

                            notification_2.append( "</tr>"  );

                        } while (cursor.moveToNext());
                    }else{
                        // A colspan of 18 matches the 18 cells each data row writes, from the row
                        // number through the additional-details cell.
                        notification_2.append(  "<tr>  <td colspan=\"18\" > <center>No Records Found !</center></td> </tr> " );
                    }
                    cursor.close();
                }else{
                    // A null cursor means the rows query failed and the table was just created, so
                    // the page shows the same empty-state row.
                    notification_2.append(  "<tr>  <td colspan=\"18\" > <center>No Records Found !</center></td> </tr> " );
                }
                String TABLETAGFORNOTIIFCATIONDATA = notification_2.toString();
                response = subinsertLICDueListFileReplaceData
                        .replace("[TABLETAGFORNOTIIFCATIONDATA]", TABLETAGFORNOTIIFCATIONDATA);

                // The totals are inserted exactly as SQLite's SUM returned them, for example
                // "1500", or "0" when a status had no rows.
                response =  response.replace("[PIECHARTPAID]", pieChartPaid) ;
                response =  response.replace("[PIECHARTUNPAID]", pieChartUnpaid) ;
                response =  response.replace("[PIECHARTUNDERPROCESS]", pieChartUnderProcess) ;

                rdb.close();

            } catch (Exception e) {
                // Every failure returns an empty string, not partial HTML, so the page script must
                // handle "".
                e.printStackTrace();
                response = "";
            }
            return  response;
        }

    }
}
