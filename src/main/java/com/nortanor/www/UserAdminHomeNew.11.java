/*
 * Builds HTML pages for a WebView from asset templates and the local SQLite policy store, and
 * hands them to page JavaScript through a bridge object. Each exposed method reads a template and
 * fills its bracketed placeholders with previous, current and next page offsets in steps of five.
 * It then queries PolicyDatabase and renders each row as a table row whose clickable cells call
 * page-side JavaScript functions with escaped arguments. The offsets written into the markup are
 * what the script sends back on its next call, so paging is driven entirely by the page. An
 * exception that escapes a method makes it return an empty string.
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

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies the application context that the bridge uses for asset reads and database access, which
 * the inner class reaches through UserAdminHomeNew.this.
 */
public class UserAdminHomeNew extends AppCompatActivity {

    public class PolicyJsBridge {
        Context context;
        WebView webView;

        /**
         * Returns null for null input, and String.replace throws on a null replacement, so a null
         * here ends in the caller's outer catch and an empty result.
         */
        private String escapeHtml(String s) {
            return s == null ? null : TextUtils.htmlEncode(s);
        }

        private String escapeJsArg(String s) {
            if (s == null) {
                return null;
            }
            // Backslashes are doubled first so the escapes added for quotes and line breaks are
            // not escaped again; HTML encoding comes last because the value sits inside a
            // double-quoted onclick attribute, e.g. O'Neil becomes O\'Neil, then O\&#39;Neil,
            // which the browser decodes back to O\'Neil inside the single-quoted JS string.
            return escapeHtml(s.replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r"));
        }

        /**
         * limit is a row offset that is always a multiple of five when it comes from the template,
         * and the two search inputs filter by customer name and by customer unique id
         * respectively.
         */
        @JavascriptInterface
        public String myAllPolicyDataSearch(int limit, String searchFilter, String serachInputData00, String serachInputData01) {
            try {
                String result = ApiUtils.readAssetText(UserAdminHomeNew.this.getApplicationContext(), "assest/myAllPolicyDataSearch.tmt");
                // Offset 0 is the first page, so the Previous control is hidden; otherwise it
                // points five rows back, e.g. limit 10 gives a previous offset of 5.
                if (limit == 0) {
                    String result1 = result.replace("[PREVIOUSTAGFORDISPLAYORNOT]", "none");
                    int previousLimitData = 0;
                    result = result1.replace("[PREVIOUSTAGFORDISPLAYORNOT_LIMIT]", "" + previousLimitData);
                } else {
                    String result1 = result.replace("[PREVIOUSTAGFORDISPLAYORNOT]", "block");
                    int previousLimitData = limit - 5;
                    result = result1.replace("[PREVIOUSTAGFORDISPLAYORNOT_LIMIT]", "" + previousLimitData);
                }
                String currentPageLimit = limit + "";
                String result13 = result.replace("[CURRENTSTAGFORDISPLAYORNOT_LIMIT]", currentPageLimit);
                // A null searchFilter makes this replace throw, so the whole method returns an
                // empty string.
                String result23 = result13.replace("[SEARCHFILTERQUERYDATATAG]", escapeHtml(searchFilter));
                // Both raw inputs are joined with a comma so the page can refill its two search
                // boxes.
                String result33 = result23.replace("[SEARCHFILTERQUERYDATAINPUTBOXTAG]", escapeHtml(serachInputData00) + "," + escapeHtml(serachInputData01));
                PolicyDatabase soh = new PolicyDatabase(getApplicationContext());
                SQLiteDatabase db = soh.getReadableDatabase();
                Cursor cursor = null;
                String sq = "";
                List<String> queryArgs = new ArrayList<>();

                try {
                    // Binding the term once as a suffix pattern and once as a prefix pattern
                    // matches values that end or start with it, e.g. abc gives %abc and abc%.
                    if (serachInputData00 != null && !serachInputData00.isEmpty()) {
                        sq = " where ( customer_name like ? or customer_name like ? )  and key_type='firstTime'";
                        queryArgs.add("%" + serachInputData00);
                        queryArgs.add(serachInputData00 + "%");
                    }
                } catch (Exception exx) {
                    exx.printStackTrace();
                }

                try {
                    if (serachInputData01 != null && !serachInputData01.isEmpty()) {
                        // The first filter may already have opened the WHERE clause, so the second
                        // one is joined with AND instead.
                        if (sq.contains("where")) {
                            sq += " and ( customer_unique_id like ? or customer_unique_id like ? )  and key_type='firstTime'";
                        } else {
                            sq += " where ( customer_unique_id like ? or customer_unique_id like ? )  and key_type='firstTime'";
                        }
                        queryArgs.add("%" + serachInputData01);
                        queryArgs.add(serachInputData01 + "%");
                    }
                } catch (Exception exx) {
                    exx.printStackTrace();
                }

                String selectAllQ = "";
                try {
                    // Search results take no LIMIT clause, so all matches come back in one page,
                    // while the unfiltered listing is paged five at a time.
                    if (sq != null && !sq.isEmpty()) {
                        selectAllQ = "SELECT * FROM  policy_data " + sq + "  group by customer_unique_id ORDER BY customer_unique_id DESC  ";
                    } else {
                        // SQLite reads LIMIT a, b as offset a and count b, so limit 10 fetches the
                        // 11th to 15th customers, with grouping by unique id leaving one row per
                        // customer.
                        selectAllQ = "SELECT * FROM  policy_data where key_type='firstTime' group by customer_unique_id ORDER BY customer_unique_id DESC LIMIT " + (limit) + " ," + (5);
                    }
                    // The arguments are bound in the order they were appended, which is the order
                    // of the question marks in sq.
                    cursor = db.rawQuery(selectAllQ, queryArgs.toArray(new String[0]));
                } catch (Exception ex) {
                    // The table may not exist yet: create it and try the query once more, without using its result
                    db.execSQL("CREATE TABLE IF NOT EXISTS  policy_data  ( policy_data_id INTEGER PRIMARY KEY AUTOINCREMENT,  customer_unique_id TEXT,  customer_name TEXT,  key_data TEXT,  value_data TEXT,  key_type TEXT,  file_display_name TEXT,  file_path TEXT,  extra_txt_1 TEXT,  extra_txt_2 TEXT,  extra_txt_3 TEXT,  extra_txt_4 TEXT,  extra_txt_5 TEXT,  extra_int_1 INTEGER,  extra_int_2 INTEGER,  extra_date_1 datetime DEFAULT CURRENT_TIMESTAMP,  creation_time datetime DEFAULT CURRENT_TIMESTAMP )");
                    try {
                        db.rawQuery(selectAllQ, queryArgs.toArray(new String[0]));
                        ex.printStackTrace();
                    } catch (Exception ex1) {
                        ex1.printStackTrace();
                    }
                    ex.printStackTrace();
                }

                StringBuilder sb = new StringBuilder();
                // Starting from the offset keeps row numbers continuous across pages, e.g. offset
                // 5 numbers the rows 6 to 10.
                int dataIndex = limit;
                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        if (cursor.moveToFirst()) {
                            do {
                                try {
                                    String customerUniqueId = cursor.getString(cursor.getColumnIndex("customer_unique_id"));
                                    String customerName = cursor.getString(cursor.getColumnIndex("customer_name"));
                                    // A row with no stored name falls back to a lookup by unique
                                    // id, and a null result is shown as an empty cell.
                                    if (customerName == null || customerName.isEmpty()) {
                                        customerName = new PolicyDatabase(getApplicationContext()).getCustomerName(customerUniqueId);
                                    }
                                    if (customerName == null) {
                                        customerName = "";
                                    }
                                    cursor.getInt(cursor.getColumnIndex("policy_data_id"));
                                    // dataIndex is incremented only after every column read
                                    // succeeds, so a row that throws is left out of both the
                                    // numbering and the next-page count.
                                    dataIndex++;
                                    sb.append("<tr>");
                                    sb.append("<td>" + dataIndex + "</td>");
                                    // The delete icon passes the escaped unique id to the page
                                    // function that removes all of that customer's records.
                                    sb.append("<td> <img class=\"myprofileclass\"  onclick=\"delete_MyAllPolicyDataDetails_records('" + escapeJsArg(customerUniqueId) + "')\"   id=\"myprofileclassId\" src=\"./assest/image/delete_button_icon.png\" height=\"15px\"   width=\"15px\"  alt=\"Previous\" />  </td>");
                                    sb.append("<td>" + escapeHtml(customerUniqueId) + " </td>");
                                    sb.append("<td>" + escapeHtml(customerName) + "</td>");
                                    sb.append("<td><a  class=\"policyLinkUrlClass\" onclick=\"open_sub_myAllPolicyDataDetails('" + escapeJsArg(customerUniqueId) + "');\" href=\"#\">View Details</a></td>");
                                    sb.append("</tr>");
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            } while (cursor.moveToNext());
                        } else {
                            String tData = "<tr>  <td colspan=\"5\" > <center>No Record Found !</center></td> </tr> ";
                            sb.append(tData);
                        }
                    } else {
                        // When nothing matched and the trimmed unique-id input is exactly ten
                        // characters, a single row with that id is still offered so its details
                        // can be opened; the cell shows the untrimmed input.
                        if (serachInputData01 != null && serachInputData01.trim().length() == 10) {
                            String customerUniqueId = serachInputData01;
                            sb.append("<tr>");
                            sb.append("<td>1</td>");
                            sb.append("<td> </td>");
                            sb.append("<td>" + escapeHtml(customerUniqueId) + " </td>");
                            sb.append("<td> </td>");
                            sb.append("<td><a  class=\"policyLinkUrlClass\" onclick=\"open_sub_myAllPolicyDataDetails('" + escapeJsArg(customerUniqueId) + "');\" href=\"#\">View Details</a></td>");
                            sb.append("</tr>");
                        } else {
                            String tData = "<tr>  <td colspan=\"5\" > <center>No Record Found !</center></td> </tr> ";
                            sb.append(tData);
                        }
                    }
                    cursor.close();

                    // A full page of five rows shows the Next control pointing at the offset after
                    // the last row shown, e.g. offset 5 with five rows gives 10; fewer rows hide
                    // it.
                    if ((dataIndex - limit) == 5) {
                        int newLimit = dataIndex;
                        String tAData = result33.replace("[NEXTTAGFORDISPLAYORNOT]", "block");
                        result33 = tAData.replace("[NEXTTAGFORDISPLAYORNOT_LIMIT]", newLimit + "");
                    } else {
                        String tAData = result33.replace("[NEXTTAGFORDISPLAYORNOT]", "none");
                        // The offset written here goes unused because the Next control is hidden.
                        result33 = tAData.replace("[NEXTTAGFORDISPLAYORNOT_LIMIT]", 5 + "");
                    }
                } else {
                    // A null cursor means the query threw, including the case where the table had
                    // to be created.
                    String tData = "<tr>  <td colspan=\"5\" > <center>No Record Found !</center></td> </tr> ";
                    sb.append(tData);
                }
                // The builder can still be empty when every row of a non-empty cursor threw while
                // being rendered.
                if (sb.length() == 0) {
                    String tData = "<tr>  <td colspan=\"5\" > <center>No Record Found !</center></td> </tr> ";
                    sb.append(tData);
                }

                // The finished rows are placed into the template's table slot last, after all the
                // paging placeholders are set.
                result33 = result33.replace("[TABLETAGFORNOTIIFCATIONDATA]", sb.toString());
                db.close();
                return result33;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return "";
        }

        /**
         * Lists stored policies five per page starting at offset limit, one row per policy number,
         * newest policy_id first; data001 is not read by this method.
         */
        @JavascriptInterface
        public String myAllPolicyDetails(int limit, String data001) {
            try {
                String result = ApiUtils.readAssetFile(UserAdminHomeNew.this.getApplicationContext(), "assest/myAllPolicyDetails.tmt");
                if (limit == 0) {
                    String result1 = result.replace("[PREVIOUSTAGFORDISPLAYORNOT]", "none");
                    int previousLimitData = 0;
                    result = result1.replace("[PREVIOUSTAGFORDISPLAYORNOT_LIMIT]", "" + previousLimitData);
                } else {
                    String result1 = result.replace("[PREVIOUSTAGFORDISPLAYORNOT]", "block");
                    int previousLimitData = limit - 5;
                    result = result1.replace("[PREVIOUSTAGFORDISPLAYORNOT_LIMIT]", "" + previousLimitData);
                }
                String currentPageLimit = limit + "";
                String result13 = result.replace("[CURRENTSTAGFORDISPLAYORNOT_LIMIT]", currentPageLimit);
                PolicyDatabase soh = new PolicyDatabase(getApplicationContext());
                SQLiteDatabase db = soh.getReadableDatabase();
                String selectAllVisitlog = "";
                Cursor cursor = null;
                try {
                    // Grouping by policyNo keeps one row per policy number, and ordering by
                    // policy_id descending puts the most recently inserted policies first.
                    selectAllVisitlog = "SELECT * FROM  user_policy GROUP BY policyNo  ORDER BY policy_id DESC LIMIT " + (limit) + " ," + 5;
                    cursor = db.rawQuery(selectAllVisitlog, null);
                } catch (Exception ex) {
                    // Only the table is created here, so the cursor stays null and the page shows
                    // the No Policy Added row.
                    db.execSQL("CREATE TABLE IF NOT EXISTS  user_policy  ( policy_id INTEGER PRIMARY KEY AUTOINCREMENT,  policyCompany TEXT,  policyNo TEXT,  policyHolderName TEXT,  doc datetime DEFAULT CURRENT_TIMESTAMP,  policyTerm INTEGER,  policyPlan TEXT,  policyMode TEXT,  policyPremium INTEGER,  policyPremiumWithoutTax INTEGER,  tax INTEGER,  policyPaymentMonth datetime DEFAULT CURRENT_TIMESTAMP,  paymentStatus TEXT,  due INTEGER,  server_policy_id INTEGER,  extra1 TEXT,  extra2 TEXT,  insert_time datetime DEFAULT CURRENT_TIMESTAMP,  is_visible INTEGER , pdfSheetDateTime datetime DEFAULT CURRENT_TIMESTAMP , extra3 TEXT,  extra4 TEXT , payingTerm TEXT , policyType TEXT , vehicleName TEXT , additional1 TEXT , additional2 TEXT , additional3 TEXT , additional4 TEXT  )");
                    ex.printStackTrace();
                }

                StringBuilder sb = new StringBuilder();
                // dataIndex counts up from the offset, so the difference from limit is the number
                // of rows rendered, which decides the Next control below.
                int dataIndex = limit;
                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        if (cursor.moveToFirst()) {
                            do {
                                dataIndex++;

                                sb.append("<tr>");
                                sb.append("<td>" + dataIndex + "</td>");
                                // The view-more icon is keyed by policy_id, while the link on the
                                // policy number is keyed by policyNo.
                                String policyId = cursor.getString(cursor.getColumnIndex("policy_id"));
                                sb.append("<td>" +
                                        "<img class=\"myprofileclass\" onclick=\"modeDetails_genericPolicyData('" + escapeJsArg(policyId) + "')\" id=\"myprofileclassId\" src=\"./assest/image/view_more_details_button_icon.png\" height=\"15px\"   width=\"15px\"  alt=\"Update\" />  &nbsp; " +
                                        " </td>");
                                String policyNo = cursor.getString(cursor.getColumnIndex("policyNo"));
                                sb.append("<td><a  class=\"policyLinkUrlClass\" onclick=\"subMyAllPolicyDetails('" + escapeJsArg(policyNo) + "');\" href=\"#\">" + escapeHtml(policyNo) + "</a></td>");
                                sb.append("<td>Rs " + escapeHtml(cursor.getString(cursor.getColumnIndex("policyPremium"))) + "</td>");
                                String daysRemining = ApiUtils.getDueDateOrDaysRemaining(cursor.getString(cursor.getColumnIndex("doc")), "dd/MM/yyyy", cursor.getString(cursor.getColumnIndex("policyMode")), "dd/MM/yyyy", 30, 1);
                                // Whatever string the due-date helper returns is shown unescaped;
                                // a result containing Days gets the remDaysClass style and any
                                // other result gets remDaysClassGreen.
                                if (daysRemining.contains("Days")) {
                                    sb.append("<td class=\"remDaysClass\">" + daysRemining + "</td>");
                                } else {
                                    sb.append("<td class=\"remDaysClassGreen\">" + daysRemining + "</td>");
                                }
                                sb.append("</tr>");

                            } while (cursor.moveToNext());
                        } else {
                            String tData = "<tr>  <td colspan=\"5\" > <center>No Policy Added !</center></td> </tr> ";
                            sb.append(tData);
                        }
                    } else {
                        String tData = "<tr>  <td colspan=\"5\" > <center>No Policy Added !</center></td> </tr> ";
                        sb.append(tData);
                    }
                    cursor.close();

                    // The same five-row rule as the search listing applies, e.g. offset 0 with
                    // five policies sets the next offset to 5.
                    if ((dataIndex - limit) == 5) {
                        int newLimit = dataIndex;
                        String tAData = result13.replace("[NEXTTAGFORDISPLAYORNOT]", "block");
                        result13 = tAData.replace("[NEXTTAGFORDISPLAYORNOT_LIMIT]", newLimit + "");
                    } else {
                        String tAData = result13.replace("[NEXTTAGFORDISPLAYORNOT]", "none");
                        result13 = tAData.replace("[NEXTTAGFORDISPLAYORNOT_LIMIT]", 5 + "");
                    }
                } else {
                    String tData = "<tr>  <td colspan=\"5\" > <center>No Policy Added !</center></td> </tr> ";
                    sb.append(tData);
                }

                // Rows are inserted into the template's table slot after the paging placeholders
                // are filled, and the database is closed only on this successful path.
                result13 = result13.replace("[TABLETAGFORNOTIIFCATIONDATA]", sb.toString());
                db.close();
                return result13;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return "";
        }
    }
}
