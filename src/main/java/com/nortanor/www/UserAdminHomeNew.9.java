/*
 * Renders a maturity report for a WebView. A JavaScript-callable method loads an HTML template
 * asset, reads the user_policy table through PolicyDatabase, and fills the template's bracketed
 * placeholders with a paged table of matching policies, paging controls, a chart title and chart
 * data. Each policy's maturity year is the year part of its doc date plus its term. A row is kept
 * when that year equals the requested year and, if a month is given, when the doc month matches.
 * Counters filled during the same cursor pass feed the chart, so the table and the chart come from
 * one read.
 */
package com.nortanor.www;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import com.nortanor.www.util.ApiUtils;

import java.util.Locale;

/**
 * Hosts the bridge. Because PolicyJsBridge is an inner class, its getApplicationContext() calls
 * resolve to this activity.
 */
public class UserAdminHomeNew extends AppCompatActivity   {

    public class PolicyJsBridge {  Context context;

        /**
         * HTML-encodes text that sits between tags. String.valueOf turns a null cell into the text
         * null instead of failing.
         */
        private String htmlText(String value) {
            return TextUtils.htmlEncode(String.valueOf(value));
        }

        private String jsStringInAttribute(String value) {
            String s = String.valueOf(value);
            StringBuilder out = new StringBuilder(s.length());
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                if (Character.isLetterOrDigit(c) || c == ' ' || c == '-' || c == '_' || c == '/' || c == '.') {
                    out.append(c);
                } else {
                    // Locale.ROOT keeps the hex digits ASCII whatever the device locale is. %04x
                    // pads each UTF-16 unit to four digits, so a surrogate pair comes out as two
                    // escapes.
                    out.append(String.format(Locale.ROOT, "\\u%04x", (int) c));
                }
            }
            return TextUtils.htmlEncode(out.toString());
        }

        /**
         * Called from page script with a row offset, a year and a month, and returns the finished
         * page HTML. currentTag serves as both the SQL offset and the first serial number, with
         * pages of 1000000 rows. Returns an empty string when the year does not parse or the
         * template or database steps throw.
         */
        @JavascriptInterface
        public String maturityPolicytool(int currentTag, String year_str , String month_str  ){

            try {

                // A null or empty year falls back to 2020. A non-numeric year makes parseInt
                // throw, and the method then returns an empty string.
                if(year_str == null){
                    year_str = "2020";
                } else if(year_str.isEmpty()){
                    year_str = "2020";
                }
                int  year = Integer.parseInt(year_str);

                // Every later step is a plain String.replace on a bracketed token, so a token that
                // is absent from the template is simply left alone.
                String pageHTMLStr = ApiUtils.readAssetBase64(getApplicationContext(), "assest/maturityPolicytool.tmt");

                pageHTMLStr =  pageHTMLStr.replace("[CURRENTPAGEQUERYLIMIT]", String.valueOf(currentTag));

                // On the first page the previous link is hidden. Otherwise it points one page
                // back: offset 2000000 gives 1000000.
                if( currentTag == 0 ){
                    pageHTMLStr = pageHTMLStr.replace("[PREVIOUSTAGFORDISPLAYORNOT]", "none");
                    pageHTMLStr = pageHTMLStr.replace("[PREVIOUSTAGFORDISPLAYORNOT_LIMIT]", String.valueOf( 0 ));
                }else{
                    pageHTMLStr = pageHTMLStr.replace("[PREVIOUSTAGFORDISPLAYORNOT]", "block");
                    pageHTMLStr = pageHTMLStr.replace("[PREVIOUSTAGFORDISPLAYORNOT_LIMIT]", String.valueOf( (currentTag-1000000)  ));
                }
                // The current offset is written back so the page can repeat the same query.
                pageHTMLStr = pageHTMLStr.replace("[CURRENTSTAGFORDISPLAYORNOT_LIMIT]", String.valueOf( currentTag ));

                PolicyDatabase cPDB = new PolicyDatabase(getApplicationContext());
                SQLiteDatabase databaseObj = cPDB.getReadableDatabase();

                Cursor   noteCursor   = null;
                try{

                    // GROUP BY policyNo keeps one row per policy number, with the newest ids
                    // first. The offset is an int, so the concatenated SQL text is always a
                    // number.
                    noteCursor =   databaseObj.rawQuery(" SELECT * FROM  user_policy GROUP BY policyNo  ORDER BY policy_id DESC LIMIT " + currentTag + " ,1000000" , null);

                }catch(Exception e1){
                    // the table may not exist yet
                    databaseObj.execSQL("CREATE TABLE IF NOT EXISTS  user_policy  ( policy_id INTEGER PRIMARY KEY AUTOINCREMENT,  policyCompany TEXT,  policyNo TEXT,  policyHolderName TEXT,  doc datetime DEFAULT CURRENT_TIMESTAMP,  policyTerm INTEGER,  policyPlan TEXT,  policyMode TEXT,  policyPremium INTEGER,  policyPremiumWithoutTax INTEGER,  tax INTEGER,  policyPaymentMonth datetime DEFAULT CURRENT_TIMESTAMP,  paymentStatus TEXT,  due INTEGER,  server_policy_id INTEGER,  extra1 TEXT,  extra2 TEXT,  insert_time datetime DEFAULT CURRENT_TIMESTAMP,  is_visible INTEGER , pdfSheetDateTime datetime DEFAULT CURRENT_TIMESTAMP , extra3 TEXT,  extra4 TEXT , payingTerm TEXT , policyType TEXT , vehicleName TEXT , additional1 TEXT , additional2 TEXT , additional3 TEXT , additional4 TEXT  )");
                    // noteCursor stays null on this path. The page therefore shows the no-records
                    // row, and the next-page tokens are not replaced further down.
                    e1.printStackTrace();
                }

                StringBuilder htmlCode = new StringBuilder();
                // Starts at the offset and rises by one for each appended row. This gives serial
                // numbers that continue across pages, and it later tells whether this page was
                // full.
                int  code = currentTag;


                String monthNo = "";
                String policyNo = "";

                // Five counters cover maturity years year-2 to year+2 for the yearly chart. The
                // twelve month counters below serve the monthly chart.
                int yearMinus2_Counter = 0 ;
                int yearMinus1_Counter = 0 ;
                int yearMinus0_Counter = 0 ;
                int yearPlus1_Counter = 0 ;
                int yearPlus2_Counter = 0 ;
                int monthCounter_JANUARY = 0 ;
                int monthCounter_FEBRUARY = 0 ;
                int monthCounter_MARCH = 0 ;
                int monthCounter_APRIL = 0 ;
                int monthCounter_MAY = 0 ;
                int monthCounter_JUNE = 0 ;
                int monthCounter_JULY = 0 ;
                int monthCounter_AUGUST = 0 ;
                int monthCounter_SEPTEMBER = 0 ;
                int monthCounter_OCTOBER = 0 ;
                int monthCounter_NOVEMBER = 0 ;
                int monthCounter_DECEMBER = 0 ;

                if(noteCursor == null){
                    htmlCode.append("<tr>  <td colspan=\"5\" > <center>No Records Found !</center></td> </tr> ");
                } else if (noteCursor != null && noteCursor.getCount() > 0 && noteCursor.moveToFirst()) {

                    // Walks every row. The moveToNext check at the end of the body stops the loop
                    // after the last row.
                    for(;;){

                        try {

                            // doc is split on slashes, with index 1 read as the month and index 2
                            // as the year. A date in any other form leaves index 2 missing or
                            // unparseable, and the catch below skips the row.
                            String dateStr = noteCursor.getString(noteCursor.getColumnIndex("doc"));
                            String table_data[] = dateStr.split("/");

                            String terms = noteCursor.getString(noteCursor.getColumnIndex("policyTerm")) ;

                            String term = "";

                            // policyTerm is used only if it is non-null, non-empty, not the text
                            // null and not 0.
                            if(terms != null){
                                if(!terms.isEmpty() ){
                                    if(!terms.equalsIgnoreCase("") ){
                                        if(!terms.equalsIgnoreCase("null") ){
                                            if(!terms.equalsIgnoreCase("0") ){
                                                term = terms ;
                                            }
                                        }

                                    }
                                }
                            }

                            // Otherwise payingTerm is tried. A null value makes trim throw, and
                            // the term then defaults to 1.
                            if(term.isEmpty()){
                                try{
                                    term =   noteCursor.getString(noteCursor.getColumnIndex("payingTerm"));

                                    term = term.trim();
                                }catch(Exception e){
                                    term = "1" ;
                                    e.printStackTrace();
                                }
                            }
                            // maturity year = start year + term
                            dateStr = ( (   Integer.parseInt( table_data[2].trim() )  ) + Integer.parseInt(term.trim()) +  "" );
                            // Worked example: doc 15/04/2010 with term 20 gives 2030. Writing it
                            // back into the year part makes the displayed date 15/04/2030.
                            table_data[2] = dateStr;

                            dateStr = table_data[1];
                            monthNo = dateStr;

                            // The month filter applies only when month_str is non-empty and is
                            // neither the picker's prompt text nor 0. Otherwise every row maturing
                            // in the year is listed.
                            if(  !month_str.isEmpty() && !month_str.equalsIgnoreCase("Select Maturity Month..")  && !month_str.equalsIgnoreCase("0")){

                                if(  table_data[2].equalsIgnoreCase(year_str) ){
                                    // Matching against both forms lets a month_str of 4 accept a
                                    // stored month of 4 or 04.
                                    if ( monthNo.equalsIgnoreCase( month_str) ||  monthNo.equalsIgnoreCase("0"+month_str) ) {

                                        // Each row holds five cells: serial, details icon, policy
                                        // number link, holder name and maturity date. This matches
                                        // the colspan of 5 in the no-records row.
                                        code++;
                                        htmlCode.append("<tr>");
                                        htmlCode.append("<td>" + code + "</td>");

                                        String policy_id = noteCursor.getString(noteCursor.getColumnIndex("policy_id"));

                                        // Values placed in onclick handlers go through
                                        // jsStringInAttribute, while visible cell text goes
                                        // through htmlText.
                                        htmlCode.append("<td><img class=\"myprofileclass\" onclick=\"modeDetails_genericPolicyData('" + jsStringInAttribute(policy_id) + "')\" id=\"myprofileclassId\" src=\"./assest/image/view_more_details_button_icon.png\" height=\"15px\"   width=\"15px\"  alt=\"Update\" />  &nbsp;  </td>");


                                        policyNo = noteCursor.getString(noteCursor.getColumnIndex("policyNo"));
                                        htmlCode.append("<td><a  class=\"policyLinkUrlClass\" onclick=\"subMyAllPolicyDetailsSearch('" + jsStringInAttribute(policyNo) + "');\" href=\"#\">" + htmlText(policyNo) + "</a></td>");
                                        htmlCode.append("<td>" + htmlText(noteCursor.getString(noteCursor.getColumnIndex("policyHolderName"))) + "</td>");
                                        htmlCode.append("<td>" + htmlText(table_data[0]+"/"+table_data[1]+"/"+table_data[2])  + "</td>");
                                        htmlCode.append("</tr>");

                                    }

                                }

                            }else{

                                // With no month filter, every row whose maturity year equals
                                // year_str is listed, using the same five cells.
                                if(  table_data[2].equalsIgnoreCase(year_str) ){

                                    code++;
                                    htmlCode.append("<tr>");
                                    htmlCode.append("<td>" + code + "</td>");

                                    String policy_id = noteCursor.getString(noteCursor.getColumnIndex("policy_id"));

                                    htmlCode.append("<td><img class=\"myprofileclass\" onclick=\"modeDetails_genericPolicyData('" + jsStringInAttribute(policy_id) + "')\" id=\"myprofileclassId\" src=\"./assest/image/view_more_details_button_icon.png\" height=\"15px\"   width=\"15px\"  alt=\"Update\" />  &nbsp;  </td>");


                                    policyNo = noteCursor.getString(noteCursor.getColumnIndex("policyNo"));
                                    htmlCode.append("<td><a  class=\"policyLinkUrlClass\" onclick=\"subMyAllPolicyDetailsSearch('" + jsStringInAttribute(policyNo) + "');\" href=\"#\">" + htmlText(policyNo) + "</a></td>");
                                    htmlCode.append("<td>" + htmlText(noteCursor.getString(noteCursor.getColumnIndex("policyHolderName"))) + "</td>");
                                    htmlCode.append("<td>" + htmlText(table_data[0]+"/"+table_data[1]+"/"+table_data[2])  + "</td>");
                                    htmlCode.append("</tr>");

                                }

                            }



                            // Chart counting is separate from the table. In month mode, every row
                            // maturing in the chosen year is counted under its own month, not just
                            // rows of the selected month, so the chart fills all twelve months.
                            if(  !month_str.isEmpty() && !month_str.equalsIgnoreCase("Select Maturity Month..")  && !month_str.equalsIgnoreCase("0")){

                                if(  table_data[2].equalsIgnoreCase(year_str) ){

                                    // A month outside 1 to 12 matches no counter. A non-numeric
                                    // month throws after the table row was already appended, so
                                    // that row is listed but not counted.
                                    int foo = Integer.parseInt(monthNo.trim() );

                                    if(foo == 1 ){
                                        monthCounter_JANUARY++;
                                    }else if(foo == 2 ){
                                        monthCounter_FEBRUARY++;
                                    }else if(foo == 3 ){
                                        monthCounter_MARCH++;
                                    }else if(foo == 4 ){
                                        monthCounter_APRIL++;
                                    }else if(foo == 5 ){
                                        monthCounter_MAY++;
                                    }else if(foo == 6 ){
                                        monthCounter_JUNE++;
                                    }else if(foo == 7 ){
                                        monthCounter_JULY++;
                                    }else if(foo == 8 ){
                                        monthCounter_AUGUST++;
                                    }else if(foo == 9 ){
                                        monthCounter_SEPTEMBER++;
                                    }else if(foo == 10 ){
                                        monthCounter_OCTOBER++;
                                    }else if(foo == 11 ){
                                        monthCounter_NOVEMBER++;
                                    }else if(foo == 12 ){
                                        monthCounter_DECEMBER++;
                                    }
                                }

                            }else{

                                // Year mode counts maturities in a five-year window around year,
                                // while the table lists only the chosen year. For 2020 the window
                                // is 2018 to 2022.
                                if(  table_data[2].equalsIgnoreCase("" + (year)) ){
                                    yearMinus0_Counter ++ ;
                                } else if(  table_data[2].equalsIgnoreCase("" + (year-1)) ){
                                    yearMinus1_Counter ++ ;
                                } else if(  table_data[2].equalsIgnoreCase("" + (year-2)) ){
                                    yearMinus2_Counter ++ ;
                                } else if(  table_data[2].equalsIgnoreCase("" + (year+1)) ){
                                    yearPlus1_Counter ++ ;
                                } else if(  table_data[2].equalsIgnoreCase("" + (year+2)) ){
                                    yearPlus2_Counter ++ ;
                                }

                            }



                        } catch (Exception e) {
                            // a row that cannot be read is skipped
                        }


                        // Advancing is outside the per-row try, so a skipped row still moves the
                        // cursor forward.
                        if( noteCursor.moveToNext() == false) break;

                    }

                }

                if(noteCursor != null){
                    noteCursor.close();

                    // The next link is shown only when exactly 1000000 rows were appended on this
                    // page, and code then becomes the next offset. Example: offset 0 with 1000000
                    // appended rows gives a next offset of 1000000.
                    if(( code - currentTag ) ==  1000000){
                        pageHTMLStr = pageHTMLStr.replace("[NEXTTAGFORDISPLAYORNOT]", "block");
                        pageHTMLStr = pageHTMLStr.replace("[NEXTTAGFORDISPLAYORNOT_LIMIT]", code + "");
                    } else{
                        pageHTMLStr = pageHTMLStr.replace("[NEXTTAGFORDISPLAYORNOT]", "none");
                        // When the page is not full, the next link is hidden and its offset token
                        // gets the page size.
                        pageHTMLStr = pageHTMLStr.replace("[NEXTTAGFORDISPLAYORNOT_LIMIT]", 1000000 + "");
                    }
                }



                // Covers a cursor with no rows or no matches. When the cursor was null, this row
                // was already added above and is not repeated.
                if( htmlCode.length() == 0 ){ htmlCode.append("<tr>  <td colspan=\"5\" > <center>No Records Found !</center></td> </tr> "); }

                pageHTMLStr = pageHTMLStr.replace("[TABLETAGFORNOTIIFCATIONDATA]" , htmlCode.toString());



                // The cursor was already closed above, so the database can be closed here.
                databaseObj.close();


                try {
                    // Yearly chart title: for 2020 it reads 2018 to 2022 Years. Month mode
                    // replaces it with 2020 Year.
                    String titleDisplay = "" + (year-2) + " to "+ ( year+2) + " Years" ;

                    StringBuilder graphDataDisplay = new StringBuilder();

                    if(  !month_str.isEmpty() && !month_str.equalsIgnoreCase("Select Maturity Month..")  && !month_str.equalsIgnoreCase("0")){
                        titleDisplay = year + " Year" ;

                        // Each entry is JavaScript object-literal text with name, y and drilldown.
                        // Entries are joined by commas, with none after the last one.
                        graphDataDisplay.append("{");
                        graphDataDisplay.append("name: 'January',  y: "+monthCounter_JANUARY+",   drilldown: 'January'  ");
                        graphDataDisplay.append("},");

                        graphDataDisplay.append("{");
                        graphDataDisplay.append("name: 'February',  y: "+monthCounter_FEBRUARY+",   drilldown: 'February'  ");
                        graphDataDisplay.append("},");

                        graphDataDisplay.append("{");
                        graphDataDisplay.append("name: 'March',  y: "+monthCounter_MARCH+",   drilldown: 'March'  ");
                        graphDataDisplay.append("},");

                        graphDataDisplay.append("{");
                        graphDataDisplay.append("name: 'April',  y: "+monthCounter_APRIL+",   drilldown: 'April'  ");
                        graphDataDisplay.append("},");

                        graphDataDisplay.append("{");
                        graphDataDisplay.append("name: 'May',  y: "+monthCounter_MAY+",   drilldown: 'May'  ");
                        graphDataDisplay.append("},");

                        graphDataDisplay.append("{");
                        graphDataDisplay.append("name: 'June',  y: "+monthCounter_JUNE+",   drilldown: 'June'  ");
                        graphDataDisplay.append("},");

                        graphDataDisplay.append("{");
                        graphDataDisplay.append("name: 'July',  y: "+monthCounter_JULY+",   drilldown: 'July'  ");
                        graphDataDisplay.append("},");

                        graphDataDisplay.append("{");
                        graphDataDisplay.append("name: 'August',  y: "+monthCounter_AUGUST+",   drilldown: 'August'  ");
                        graphDataDisplay.append("},");

                        graphDataDisplay.append("{");
                        graphDataDisplay.append("name: 'September',  y: "+monthCounter_SEPTEMBER+",   drilldown: 'September'  ");
                        graphDataDisplay.append("},");

                        graphDataDisplay.append("{");
                        graphDataDisplay.append("name: 'October',  y: "+monthCounter_OCTOBER+",   drilldown: 'October'  ");
                        graphDataDisplay.append("},");

                        graphDataDisplay.append("{");
                        graphDataDisplay.append("name: 'November',  y: "+monthCounter_NOVEMBER+",   drilldown: 'November'  ");
                        graphDataDisplay.append("},");

                        graphDataDisplay.append("{");
                        graphDataDisplay.append("name: 'December',  y: "+monthCounter_DECEMBER+",   drilldown: 'December'  ");
                        graphDataDisplay.append("}");

                    } else {

                        // year - 2 , year - 1 , year ,year + 1 , year + 2
                        graphDataDisplay.append("{");
                        // Year names are emitted as unquoted numbers, unlike the quoted month
                        // names in the other branch.
                        graphDataDisplay.append("name: "+(year-2)+",  y: "+yearMinus2_Counter+",   drilldown: "+(year-2)+"  ");
                        graphDataDisplay.append("},");

                        graphDataDisplay.append("{");
                        graphDataDisplay.append("name: "+(year-1)+",  y: "+yearMinus1_Counter+",   drilldown: "+(year-1)+"  ");
                        graphDataDisplay.append("},");

                        graphDataDisplay.append("{");
                        graphDataDisplay.append("name: "+year+",  y: "+yearMinus0_Counter+",   drilldown: "+year+"  ");
                        graphDataDisplay.append("},");

                        graphDataDisplay.append("{");
                        graphDataDisplay.append("name: "+(year+1)+",  y: "+yearPlus1_Counter+",   drilldown: "+(year+1)+"  ");
                        graphDataDisplay.append("},");

                        graphDataDisplay.append("{");
                        graphDataDisplay.append("name: "+(year+2)+",  y: "+yearPlus2_Counter+",   drilldown: "+(year+2)+"  ");
                        graphDataDisplay.append("}");

                    }


                    pageHTMLStr = pageHTMLStr.replace("[TAGFORGRAPHTITLEDISPLAY]" , titleDisplay );
                    // On success the page returns here, with both graph tokens filled.
                    return pageHTMLStr.replace("[TAGFORGRAPHDATADISPLAY]" , graphDataDisplay.toString() );

                } catch (Exception e) {
                    // the page is returned without graph data
                }


                // Reached only if building the chart threw, in which case the graph tokens stay in
                // the page.
                return pageHTMLStr ;

            } catch (Exception e) {
                e.printStackTrace();
            }

            // An empty string is returned when the page could not be built at all.
            return "";
        }



    }

}
