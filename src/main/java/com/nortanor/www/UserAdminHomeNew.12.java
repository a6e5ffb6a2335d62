/*
 * Renders one page of the saved policy list as HTML for a WebView page. A script-callable method
 * loads a template, builds an SQLite query on user_policy from filter tokens and the entered name,
 * policy number and mobile number, then turns the rows into table rows and fills the template's
 * placeholders. Unfiltered pages hold five rows, with previous and next offsets written back into
 * the template. Day-window filters are applied in Java after the query, so those searches run
 * without a LIMIT. Values placed in onclick handlers go through jsArg, and displayed text goes
 * through TextUtils.htmlEncode.
 */
package com.nortanor.www;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.nortanor.www.util.ApiUtils;

public class UserAdminHomeNew extends AppCompatActivity {

    private static Uri selectedFileUri;

    public class PolicyJsBridge {

        Context context;

        private String jsArg(String value) {
            String s = String.valueOf(value);
            StringBuilder out = new StringBuilder();
            for (char c : s.toCharArray()) {
                if (c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' || c == '&' || c < 0x20 || c == 0x2028 || c == 0x2029) {
                    out.append(String.format("\\u%04x", (int) c));
                } else {
                    out.append(c);
                }
            }
            return out.toString();
        }

        @JavascriptInterface
        public String myAllPolicyDetailsSearch(int start , String searchFilterQuery, String name, String policyNumber, String mobileNumber) {
            try {
                String html = ApiUtils.readAssetBase64(getApplicationContext(), "assest/myAllPolicyDetailsSearch.tmt");

                // end is passed as the LIMIT row count, not as an end offset, so each unfiltered
                // page holds at most five rows.
                int end = 5; // Page size
                int previousStart;




                // Handle pagination
                if (start == 0 )
                {
                    // No previous page
                    previousStart = 0;
                    // On the first page the previous button is hidden, and its offset placeholder
                    // gets 0.
                    html = html.replace("[PREVIOUSTAGFORDISPLAYORNOT]", "none");
                }
                else
                {
                    // Show previous button and calculate previous start
                    previousStart = start-5;
                    // Later pages show the previous button one page back, with the offset computed
                    // just above: start 10 gives 5.
                    html = html.replace("[PREVIOUSTAGFORDISPLAYORNOT]", "block");
                }

                // Both offsets are written into the template so the page can call back with them
                // when the buttons are used.
                html = html.replace("[PREVIOUSTAGFORDISPLAYORNOT_LIMIT]", previousStart+"");
                html = html.replace("[CURRENTSTAGFORDISPLAYORNOT_LIMIT]", start+"");


                html = html.replace("[SEARCHFILTERQUERYDATATAG]", TextUtils.htmlEncode(searchFilterQuery));
                // The three raw inputs are joined with commas for the input-box placeholder; a
                // null input appears as the text "null".
                StringBuilder oldvwalues=new StringBuilder();
                oldvwalues.append(name);
                oldvwalues.append(",");
                oldvwalues.append(policyNumber);
                oldvwalues.append(",");
                oldvwalues.append(mobileNumber);
                String searchFilterQueryDataInputBox = oldvwalues.toString();
                html = html.replace("[SEARCHFILTERQUERYDATAINPUTBOXTAG]", TextUtils.htmlEncode(searchFilterQueryDataInputBox));

                PolicyDatabase dbHelper = new PolicyDatabase(getApplicationContext());
                SQLiteDatabase db = dbHelper.getReadableDatabase();



                oldvwalues = new StringBuilder();
                boolean searchByLess30Days = false;
                boolean searchByLess15Days = false;
                boolean searchByLess10Days = false;
                boolean searchByLess5Days = false;
                // condition collects the WHERE clause. Each filter below rebuilds it, starting
                // with where and switching to and once a clause exists.
                String condition = "";

                // Quotes are doubled so the values stay inside their SQL string literals
                String safeName = name != null ? name.replace("'", "''") : null;
                String safePolicyNumber = policyNumber != null ? policyNumber.replace("'", "''") : null;

                try
                {
                    // Filters are recognised by substring, so the token string may carry several
                    // tokens in any order. The day flags only affect the filtering done after the
                    // query.
                    if(searchFilterQuery!=null && !searchFilterQuery.isEmpty())
                    {
                        if(searchFilterQuery.contains("searchByLess30Days"))
                        {
                            searchByLess30Days=true;
                        }
                        if(searchFilterQuery.contains("searchByLess15Days"))
                        {
                            searchByLess15Days=true;
                        }
                        if(searchFilterQuery.contains("searchByLess10Days"))
                        {
                            searchByLess10Days=true;
                        }
                        if(searchFilterQuery.contains("searchByLess5Days"))
                        {
                            searchByLess5Days=true;
                        }


                        if(searchFilterQuery.contains("searchByName"))
                        {
                            oldvwalues = new StringBuilder();
                            oldvwalues.append(condition);
                            // Name matching is ends-with or starts-with, not contains: Ram matches
                            // Sita Ram and Ramesh but not Atmaram Singh.
                            oldvwalues.append(" where ( policyHolderName like '%");
                            oldvwalues.append(safeName);
                            oldvwalues.append("' or policyHolderName like '");
                            oldvwalues.append(safeName);
                            oldvwalues.append("%' )");
                            condition = oldvwalues.toString();
                        }

                        if(searchFilterQuery.contains("searchByPolicy"))
                        {
                            // The name filter is the only clause that can come earlier, so this
                            // checks whether it ran.
                            if(condition.contains("where"))
                            {
                                oldvwalues = new StringBuilder();
                                oldvwalues.append(condition);
                                oldvwalues.append(" and ( policyNo like '%");
                                oldvwalues.append(safePolicyNumber);
                                oldvwalues.append("' or policyNo like '");
                                oldvwalues.append(safePolicyNumber);
                                oldvwalues.append("%' ) ");
                                condition = oldvwalues.toString();
                            }
                            else
                            {
                                oldvwalues = new StringBuilder();
                                oldvwalues.append(condition);
                                oldvwalues.append(" where ( policyNo like '%");
                                oldvwalues.append(safePolicyNumber);
                                oldvwalues.append("' or policyNo like '");
                                oldvwalues.append(safePolicyNumber);
                                oldvwalues.append("%' ) ");
                                condition = oldvwalues.toString();
                            }
                        }

                        if(searchFilterQuery.contains("searchByMobile"))
                        {
                            PolicyDatabase dbHelper_ = new PolicyDatabase(getApplicationContext());
                            String allPolicyNoWithAMobile = "";
                            // The result of getPolicyNosByMobile is treated as a comma-separated
                            // list and turned into an SQL IN list, with embedded quotes doubled:
                            // P1,P2 becomes 'P1','P2'.
                            allPolicyNoWithAMobile = dbHelper_.getPolicyNosByMobile(mobileNumber);
                            allPolicyNoWithAMobile = "'"+allPolicyNoWithAMobile.replace("'","''").replace(",","','")+"'";

                            if(condition.contains("where"))
                            {
                                oldvwalues = new StringBuilder();
                                oldvwalues.append(condition);
                                oldvwalues.append(" and policyNo in (");
                                oldvwalues.append(allPolicyNoWithAMobile);
                                oldvwalues.append(") ");
                                condition = oldvwalues.toString();
                            }
                            else
                            {
                                oldvwalues = new StringBuilder();
                                oldvwalues.append(condition);
                                oldvwalues.append(" where policyNo in (");
                                oldvwalues.append(allPolicyNoWithAMobile);
                                oldvwalues.append(")   ");
                                condition = oldvwalues.toString();
                            }
                        }


                    }
                }
                catch(Exception e)
                {
                    // After a failure here, the query still runs with whatever condition was built
                    // before the exception, and any flags already set stay set.
                    e.printStackTrace();
                }

                StringBuilder query = new StringBuilder();
                // When any day window is requested there is no LIMIT. Rows are dropped later in
                // Java after the due-date calculation, and an SQL page of five could otherwise
                // contain none that pass.
                if(searchByLess30Days || searchByLess15Days || searchByLess10Days || searchByLess5Days)
                {
                    query.append("SELECT * FROM  user_policy ");
                    query.append(condition);
                    // GROUP BY policyNo keeps one row per policy number, and ordering by policy_id
                    // descending lists the newest first.
                    query.append(" GROUP BY policyNo  ORDER BY policy_id DESC  ");
                }
                else
                {
                    query.append("SELECT * FROM  user_policy ");
                    query.append(condition);
                    // This is SQLite's LIMIT offset, count form: start 10 with end 5 returns the
                    // 11th to 15th grouped rows.
                    query.append(" GROUP BY policyNo  ORDER BY policy_id DESC LIMIT ");
                    query.append(start);
                    query.append(" ,");
                    query.append(end);
                }

                Cursor cursor = null;

                try
                {
                    cursor = db.rawQuery(query.toString(), null);
                }
                catch(Exception e)
                {
                    // If the query fails, the table is created so that later calls find it. cursor
                    // stays null, and this call renders the No Policy Found row.
                    db.execSQL("CREATE TABLE IF NOT EXISTS  user_policy  ( policy_id INTEGER PRIMARY KEY AUTOINCREMENT,  policyCompany TEXT,  policyNo TEXT,  policyHolderName TEXT,  doc datetime DEFAULT CURRENT_TIMESTAMP,  policyTerm INTEGER,  policyPlan TEXT,  policyMode TEXT,  policyPremium INTEGER,  policyPremiumWithoutTax INTEGER,  tax INTEGER,  policyPaymentMonth datetime DEFAULT CURRENT_TIMESTAMP,  paymentStatus TEXT,  due INTEGER,  server_policy_id INTEGER,  extra1 TEXT,  extra2 TEXT,  insert_time datetime DEFAULT CURRENT_TIMESTAMP,  is_visible INTEGER , pdfSheetDateTime datetime DEFAULT CURRENT_TIMESTAMP , extra3 TEXT,  extra4 TEXT , payingTerm TEXT , policyType TEXT , vehicleName TEXT , additional1 TEXT , additional2 TEXT , additional3 TEXT , additional4 TEXT  )");
                    e.printStackTrace();
                }

                oldvwalues = new StringBuilder();
                if (cursor!=null) {

                    int count = 0;
                    if (cursor.getCount() > 0)
                    {
                        if (cursor.moveToFirst()) {
                            do
                            {

                                String creationDate = cursor.getString(cursor.getColumnIndex("doc"));
                                String  termInYears = cursor.getString(cursor.getColumnIndex("policyMode"));


                                // The remaining-days text drives both the day filter and the
                                // colour class of the last column.
                                String daysRemainingOrExpired = ApiUtils.getDueDateOrDaysRemaining(creationDate, "dd/MM/yyyy", termInYears, "dd/MM/yyyy", 30, 1);

                                boolean isMatched = true;

                                // Only text containing Days is treated as a countdown. Its first
                                // space-separated word is parsed as the count, so text beginning
                                // "12 Days" gives 12.
                                if(daysRemainingOrExpired.contains("Days"))
                                {
                                    try
                                    {
                                        String number = daysRemainingOrExpired.trim().split(" ")[0];

                                        int num = Integer.parseInt(number);

                                        // Because of the else-if chain, the widest requested
                                        // window wins: with both searchByLess30Days and
                                        // searchByLess5Days set, 20 days still matches. If parsing
                                        // fails, isMatched stays true and the row is shown.
                                        if(searchByLess30Days)
                                        {
                                            isMatched = num<=30;
                                        }
                                        else if(searchByLess15Days)
                                        {
                                            isMatched = num<=15;
                                        }
                                        else if(searchByLess10Days)
                                        {
                                            isMatched = num<=10;
                                        }
                                        else if(searchByLess5Days)
                                        {
                                            isMatched = num<=5;
                                        }


                                    }
                                    catch(Exception e)
                                    {
                                        e.printStackTrace();
                                    }
                                }
                                else
                                {
                                    // A row without a Days count is dropped whenever any day
                                    // window is requested.
                                    if(searchByLess30Days || searchByLess15Days || searchByLess10Days || searchByLess5Days)
                                    {
                                        isMatched=false;
                                    }
                                }
                                if(!isMatched)
                                {
                                    // continue in a do-while jumps to the moveToNext condition, so
                                    // skipped rows still advance the cursor.
                                    continue;
                                }


                                ++count;


                                oldvwalues.append("<tr>");
                                // The serial number continues across pages: the third shown row of
                                // the page at offset 10 is numbered 13.
                                oldvwalues.append("<td>"+(start+count)+"</td>");
                                String policyNo = cursor.getString(cursor.getColumnIndex("policyNo"));

                                // The policy number goes into the onclick call through jsArg,
                                // while cell text elsewhere goes through htmlEncode.
                                oldvwalues.append("<td><img class=\"myprofileclass\" onclick=\"edit_subMyAllPolicyDetails_Main('"+jsArg(policyNo)+"')\" id=\"myprofileclassId\" src=\"./assest/image/edit_button_icon.png\" height=\"15px\"   width=\"15px\"  alt=\"Update\" />  &nbsp;  </td>");
                                oldvwalues.append("<td><img class=\"myprofileclass\" onclick=\"modeDetails_genericPolicyData('"+jsArg(cursor.getString(cursor.getColumnIndex("policy_id")))+"')\" id=\"myprofileclassId\" src=\"./assest/image/view_more_details_button_icon.png\" height=\"15px\"   width=\"15px\"  alt=\"Update\" />  &nbsp;  </td>");
                                oldvwalues.append("<td><a  class=\"policyLinkUrlClass\" onclick=\"subMyAllPolicyDetailsSearch('"+jsArg(policyNo)+"');\" href=\"#\">"+TextUtils.htmlEncode(String.valueOf(policyNo))+"</a></td>");
                                oldvwalues.append("<td>"+TextUtils.htmlEncode(String.valueOf(cursor.getString(cursor.getColumnIndex("policyHolderName"))))+"</td>");
                                oldvwalues.append("<td>"+"Rs "+TextUtils.htmlEncode(String.valueOf(cursor.getString(cursor.getColumnIndex("policyPremium"))))+"</td>");

                                // Countdown text gets the remDaysClass cell; any other text gets
                                // remDaysClassGreen.
                                if(daysRemainingOrExpired.contains("Days"))
                                {
                                    oldvwalues.append("<td class=\"remDaysClass\">"+TextUtils.htmlEncode(daysRemainingOrExpired)+"</td>");
                                }
                                else
                                {
                                    oldvwalues.append("<td class=\"remDaysClassGreen\">"+TextUtils.htmlEncode(daysRemainingOrExpired)+"</td>");
                                }

                                oldvwalues.append("</tr>");

                            } while (cursor.moveToNext());
                        }
                    }
                    else
                    {
                        oldvwalues.append("<tr>  <td colspan=\"7\" > <center>No Policy Found !</center></td> </tr> ");
                        count=0;
                    }

                    cursor.close();



                    // This reduces to count == 5. The next button appears only when exactly five
                    // rows were shown, and it points at start plus count: 15 from offset 10.
                    if((start+count)-start==5)
                    {
                        html = html.replace("[NEXTTAGFORDISPLAYORNOT]", "block");
                        html = html.replace("[NEXTTAGFORDISPLAYORNOT_LIMIT]", (start+count)+"");
                    }
                    else
                    {
                        html = html.replace("[NEXTTAGFORDISPLAYORNOT]", "none");
                        // When the next button is hidden, its offset placeholder still receives
                        // the number 5.
                        html = html.replace("[NEXTTAGFORDISPLAYORNOT_LIMIT]", ""+5);
                    }

                }
                else
                {
                    oldvwalues.append("<tr>  <td colspan=\"7\" > <center>No Policy Found !</center></td> </tr> ");
                }

                // The cursor may have had rows that were all dropped by the day filter. This
                // fallback then inserts the No Policy Found row.
                if(oldvwalues.length()==0)
                {
                    oldvwalues.append("<tr>  <td colspan=\"7\" > <center>No Policy Found !</center></td> </tr> ");
                }


                // The accumulated rows, or the No Policy Found row, replace the table placeholder.
                html = html.replace("[TABLETAGFORNOTIIFCATIONDATA]", oldvwalues.toString());

                // The readable database opened above is closed before the page is returned.
                db.close();
                return html;
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }

            return "";
        }

    }
}
