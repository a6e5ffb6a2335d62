/*
 * Runs a WebView page in the admin screen through a JavaScript bridge. Page script can open a
 * dialog to add or update the customer name for a mobile number, fetch an auth token, or ask for
 * one page of policy records as finished HTML. The listing method fills placeholders in a template
 * asset and builds a SQL query on the user_policy table from the chosen tab and the search flags.
 * It then walks the cursor to emit table rows, applying the due-day filters in Java. Paging is by
 * offset: the page sends the current offset in, and the returned HTML carries the previous and
 * next offsets for the following call.
 */
package com.nortanor.www;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import com.nortanor.www.util.ApiUtils;

/**
 * Activity that hosts the bridge; PolicyJsBridge uses UserAdminHomeNew.this for its dialogs and
 * for the application context that opens PolicyDatabase.
 */
public class UserAdminHomeNew extends AppCompatActivity {

    private static Uri selectedFileUri;
    private long lastActionTime = 0;

    public class PolicyJsBridge {
        WebView webView;
        Context mContext;

        /**
         * Turns any value into text and HTML-encodes it for element content or attribute values;
         * String.valueOf turns a null argument into the text "null" rather than failing.
         */
        private String html(String value) {
            return TextUtils.htmlEncode(String.valueOf(value));
        }

        /**
         * Prepares a value to sit inside a single-quoted JavaScript string that itself lives in an
         * HTML onclick attribute. Backslashes are doubled first so that the backslashes added for
         * quotes are not doubled again; then both kinds of quote are escaped. The result is
         * HTML-encoded last, because the browser decodes attribute entities before the script
         * runs. For example, it's becomes it\'s, its apostrophe is stored as an entity, and the
         * attribute parser gives the script it\'s again.
         */
        private String jsArg(String value) {
            return TextUtils.htmlEncode(String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\""));
        }
        /**
         * Opens a modal dialog for entering the customer name tied to a mobile number. The name
         * from PolicyDatabase.getCustomerName sets the wording: a non-blank name other than the
         * text "null" gives an Update title and fills the field, and anything else gives Add.
         * Every failure is caught and printed, so the page script gets no signal in either case.
         */
        @JavascriptInterface
        public void firstName_add_myAllPolicyDataSearch(final String PASSMOBNUM) {

            try {

                final PolicyDatabase policyDatabase = new PolicyDatabase(getApplicationContext());
                String name = policyDatabase.getCustomerName(PASSMOBNUM);

                String title = "";
                if(name != null && !name.trim().isEmpty()&& !name.equalsIgnoreCase("null")){
                    title = "Update";
                }else{
                    title = "Add";
                }


                // The dialog is built on the activity, not the application context, because an
                // AlertDialog needs an activity window token to show.
                AlertDialog.Builder builder = new AlertDialog.Builder(UserAdminHomeNew.this);
                builder.setTitle(""+title+" Customer Detail");
                EditText applyName = new EditText(UserAdminHomeNew.this);

                Context context = getApplicationContext();
                LinearLayout linLayout = new LinearLayout(context);
                // specify the orientation (vertical or horizontal)
                linLayout.setOrientation(LinearLayout.VERTICAL);

                try{
                    TextView firstTextView = new TextView(context);
                    // Two spans cover the full text length and make the mobile label bold and
                    // italic; the black-colour pass below replaces its blue colour.
                    String mobileNumInsert = "Mobile Number : "+PASSMOBNUM+"";
                    SpannableString str = new SpannableString(mobileNumInsert);
                    str.setSpan(new StyleSpan(Typeface.BOLD), 0, str.length(), 0);
                    str.setSpan(new StyleSpan(android.graphics.Typeface.ITALIC), 0, str.length(), 0);
                    firstTextView.setText(str);
                    firstTextView.setTextColor(0xff336699);
                    LinearLayout.LayoutParams firstTVParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    firstTVParams.setMargins(28, 10, 28, 10);
                    firstTextView.setLayoutParams(firstTVParams);
                    linLayout.addView(firstTextView);
                }catch (Exception e2){
                    e2.printStackTrace();
                }


                try{
                    TextView firstTextView = new TextView(context);
                    String mobileNumInsert = "Name : ";
                    firstTextView.setText(mobileNumInsert);
                    LinearLayout.LayoutParams firstTVParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    firstTVParams.setMargins(28, 10, 28, 10);
                    firstTextView.setLayoutParams(firstTVParams);
                    linLayout.addView(firstTextView);
                }catch (Exception e2){
                    e2.printStackTrace();
                }

                applyName = new EditText(context);
                applyName.setHint("Enter Name");

                // Same test as the title choice, so the field is filled only when the title says
                // Update.
                if(name != null && !name.trim().isEmpty()&& !name.equalsIgnoreCase("null")){
                    applyName.setText(name);
                }

                LinearLayout.LayoutParams TVParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The input gets a wider left margin (48) than the labels (28), which indents it
                // under the Name label.
                TVParams.setMargins(48, 10, 28, 10);
                applyName.setLayoutParams(TVParams);
                linLayout.addView(applyName);


                View childView = null;
                try{
                    // EditText is a TextView subclass, so the first branch matches all three
                    // children, and every view, the mobile label included, ends up black.
                    for (int i = 0; i < linLayout.getChildCount(); i++) {
                        childView = linLayout.getChildAt(i);
                        if(childView instanceof TextView){
                            ((TextView) childView).setTextColor(Color.BLACK);
                        }else if(childView instanceof RadioButton){
                            ((RadioButton) childView).setTextColor(Color.BLACK);
                        }
                    }
                }catch (Exception e2){
                    e2.printStackTrace();
                }


                // set the custom layout
                builder.setView(linLayout);
                builder.setIcon(R.drawable.update_and_add_dialog_icon);
                // Back press and outside taps cannot dismiss the dialog; only its buttons can end
                // it.
                builder.setCancelable(false) ;

                // The positive label repeats the title word, e.g. "Update Name" or "Add Name".
                builder.setPositiveButton(""+title+" Name", new EmptyDialogListener(this));
                builder.setNegativeButton("Cancel", new CancelDialogListener(this));

                // custom dialog
                final AlertDialog dialog = builder.create();
                dialog.show();


                // Replace the positive button's click listener
                Button posButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);

                // getButton returns the button only after show(), so the listener is attached
                // here. Setting it straight on the view replaces the builder's handler and stops
                // the default close-on-click. PolicyNameClickListener then decides when to close,
                // working from the input field, the dialog and the mobile number it receives.
                posButton.setOnClickListener(new PolicyNameClickListener(this, applyName, dialog, PASSMOBNUM));

            }catch (Exception e){
                e.printStackTrace();
            }
        }



        /**
         * Returns what ApiUtils.buildAuthRequest produces, or the literal text "error" if it
         * throws; the page must test for that value because no exception reaches it.
         */
        @JavascriptInterface
        public String generateToken() {
            try {
                System.out.println("::::::::::::::::::::: generateToken :::::::::::::::::::::::::::");
                return ApiUtils.buildAuthRequest();
            } catch (Exception e) {
                return "error";
            }
        }


        /**
         * Renders one page of the policy table as a complete HTML string. CURRENT_TAG_LIMIT is the
         * row offset, and SEARCH_FILTER_QUERY_DATA is text holding filter keywords. _2 and _3 are
         * the name and policy-number search texts, SEARCH_FILTER_DATA_INPUT_BOX is the mobile
         * number, and TAG_POLICY_TAB_CLICK is the tab key. Any exception outside the inner
         * catches, such as one from a null tab key, makes it return an empty string.
         */
        @JavascriptInterface
        public String generiPolicyDetailsSearch(int CURRENT_TAG_LIMIT, String SEARCH_FILTER_QUERY_DATA,String SEARCH_FILTER_QUERY_DATA_2,String SEARCH_FILTER_QUERY_DATA_3,String SEARCH_FILTER_DATA_INPUT_BOX, String TAG_POLICY_TAB_CLICK) {

            String ASSET_FILE_PATH = null;
            String RESULT_STRING = "";

            boolean isSearchByLess30Days=false,isSearchByLess15Days=false,isSearchByLess10Days=false,isSearchByLess5Days=false,isSearchByName=false;

            // Page size of five rows, used by the SQL LIMIT, by the previous offset and by the
            // test for showing Next.
            int notification_inside_default_limit = 5;
            String tableColumns = "";

            try{
                ASSET_FILE_PATH = "assest/generiPolicyDetailsSearch.tmt";

                // The template comes from ApiUtils.readAssetBase64. Each bracketed token below is
                // a placeholder replaced with String.replace, and a token the template lacks makes
                // that replace do nothing.
                RESULT_STRING = ApiUtils.readAssetBase64(UserAdminHomeNew.this.getApplicationContext(),ASSET_FILE_PATH);

                // An unknown tab key keeps this generic heading and, further down, gets no where
                // clause, so all policies are listed.
                String tabName = "Policy Details";
                if(TAG_POLICY_TAB_CLICK.equals("lifePolicytool")){
                    tabName = "Life Policy Details";
                }else if(TAG_POLICY_TAB_CLICK.equals("licPolicytool")){
                    tabName = "LIC Policy Details";
                }else if(TAG_POLICY_TAB_CLICK.equals("hdfcPolicytool")){
                    tabName = "HDFC Policy Details";
                }else if(TAG_POLICY_TAB_CLICK.equals("otherPolicytool")){
                    tabName = "Misc. Policy Details";
                }else if(TAG_POLICY_TAB_CLICK.equals("healthPolicytool")){
                    tabName = "Health Policy Details";
                }else if(TAG_POLICY_TAB_CLICK.equals("orientalInsurancetool")){
                    tabName = "Oriental Policy Details";
                }else if(TAG_POLICY_TAB_CLICK.equals("tataAigPolicytool")){
                    tabName = "TATA Aig Policy Details";
                }else if(TAG_POLICY_TAB_CLICK.equals("vehiclePolicytool")){
                    tabName = "Vechicle Policy Details";
                }else if(TAG_POLICY_TAB_CLICK.equals("healthInsurancePolicytool")){
                    tabName = "Health Policy Details";
                }else if(TAG_POLICY_TAB_CLICK.equals("iciciPolicytool")){
                    tabName = "ICICI Policy Details";
                }

                RESULT_STRING = RESULT_STRING.replace("[DISPLAYTABTYPEVALUE]",tabName);
                // The tab key is echoed into the page HTML-encoded, as is every value supplied by
                // the caller.
                RESULT_STRING = RESULT_STRING.replace("[TAGPOLICYTABCLICK]",html(TAG_POLICY_TAB_CLICK));

                // table_column counts the header cells so the No Records row can span the full
                // width: 8 for the two tabs with an extra column, 7 for the rest.
                int table_column = 7;
                if(TAG_POLICY_TAB_CLICK.equals("healthPolicytool")){
                    tableColumns = "<th> Sr.No.  </th> <th>  Update </th> <th>  More Details </th> <th> Policy  </th> <th> Name </th> <th>  Amount </th> <th>  Date </th> <th>  Ref. Number </th>";
                    RESULT_STRING = RESULT_STRING.replace("[DISPLAYTABLESELECTEDCOLUMN]",tableColumns);
                    table_column = 8;
                }else if(TAG_POLICY_TAB_CLICK.equals("vehiclePolicytool")){
                    tableColumns = "<th> Sr.No.  </th> <th>  Update </th> <th>  More Details </th> <th> Policy  </th> <th> Name </th> <th>  Amount </th> <th>  Date </th>  <th>  Vehicle Name </th> ";
                    RESULT_STRING = RESULT_STRING.replace("[DISPLAYTABLESELECTEDCOLUMN]",tableColumns);
                    table_column = 8;
                }else{
                    RESULT_STRING = RESULT_STRING.replace("[DISPLAYTABLESELECTEDCOLUMN]","<th> Sr.No.  </th> <th>  Update </th> <th>  More Details </th> <th> Policy  </th> <th> Name </th> <th>  Amount </th> <th>  Date </th>");
                    table_column = 7;
                }

                // At offset 0 the Previous control is hidden; otherwise its offset is one page
                // back, e.g. 10 gives 5.
                if(CURRENT_TAG_LIMIT == 0){
                    RESULT_STRING = RESULT_STRING.replace("[PREVIOUSTAGFORDISPLAYORNOT]","none");
                    RESULT_STRING = RESULT_STRING.replace("[PREVIOUSTAGFORDISPLAYORNOT_LIMIT]","0");
                }else{
                    RESULT_STRING = RESULT_STRING.replace("[PREVIOUSTAGFORDISPLAYORNOT]","block");
                    RESULT_STRING = RESULT_STRING.replace("[PREVIOUSTAGFORDISPLAYORNOT_LIMIT]",""+(CURRENT_TAG_LIMIT- notification_inside_default_limit));
                }

                RESULT_STRING = RESULT_STRING.replace("[CURRENTSTAGFORDISPLAYORNOT_LIMIT]",""+CURRENT_TAG_LIMIT);

                RESULT_STRING = RESULT_STRING.replace("[SEARCHFILTERQUERYDATATAG]",html(SEARCH_FILTER_QUERY_DATA));
                // The three search texts are joined with commas into one placeholder; a null part
                // shows as "null" in the joined text.
                RESULT_STRING = RESULT_STRING.replace("[SEARCHFILTERQUERYDATAINPUTBOXTAG]",html(SEARCH_FILTER_QUERY_DATA_2+","+SEARCH_FILTER_QUERY_DATA_3+","+SEARCH_FILTER_DATA_INPUT_BOX));


                PolicyDatabase myAdminHelper =  new PolicyDatabase(UserAdminHomeNew.this.getApplicationContext());
                SQLiteDatabase db=myAdminHelper.getReadableDatabase();

                // Each tab key maps to a fixed condition on policyType or policyCompany; the
                // miscellaneous tab excludes every company value named by the other company tabs.
                String where = "";
                if(TAG_POLICY_TAB_CLICK.equals("lifePolicytool")){
                    where = "where policyType='Life Policy' ";
                }else if(TAG_POLICY_TAB_CLICK.equals("licPolicytool")){
                    where = "where policyCompany in ('LIC','Life Insurance Corporation.') ";
                }else if(TAG_POLICY_TAB_CLICK.equals("hdfcPolicytool")){
                    where = "where policyCompany='HDFC' ";
                }else if(TAG_POLICY_TAB_CLICK.equals("otherPolicytool")){
                    where = "where policyCompany not in ('LIC','Life Insurance Corporation.','Oriental Insurance','Health Insurance','HDFC','TATA AIG','ICICI LOMBARD') ";
                }else if(TAG_POLICY_TAB_CLICK.equals("healthPolicytool")){
                    where = "where policyType='Health Policy' ";
                }else if(TAG_POLICY_TAB_CLICK.equals("orientalInsurancetool")){
                    where = "where policyCompany='Oriental Insurance' ";
                }else if(TAG_POLICY_TAB_CLICK.equals("tataAigPolicytool")){
                    where = "where policyCompany='TATA AIG' ";
                }else if(TAG_POLICY_TAB_CLICK.equals("vehiclePolicytool")){
                    where = "where policyType='Vehicle Policy' ";
                }else if(TAG_POLICY_TAB_CLICK.equals("healthInsurancePolicytool")){
                    where = "where policyCompany='Health Insurance' ";
                }else if(TAG_POLICY_TAB_CLICK.equals("iciciPolicytool")){
                    where = "where policyCompany='ICICI LOMBARD' ";
                }

                Cursor myAdminCursor=null;
                try{

                    // Flags are found with contains, so several can be active at once, and each
                    // adds its own condition. A null or empty flag text leaves only the tab
                    // clause.
                    if(SEARCH_FILTER_QUERY_DATA != null && !SEARCH_FILTER_QUERY_DATA.isEmpty()){
                        isSearchByLess30Days = SEARCH_FILTER_QUERY_DATA.contains("searchByLess30Days");
                        isSearchByLess15Days = SEARCH_FILTER_QUERY_DATA.contains("searchByLess15Days");
                        isSearchByLess10Days = SEARCH_FILTER_QUERY_DATA.contains("searchByLess10Days");
                        isSearchByLess5Days = SEARCH_FILTER_QUERY_DATA.contains("searchByLess5Days");
                        isSearchByName = SEARCH_FILTER_QUERY_DATA.contains("searchByName");
                        if(isSearchByName){
                            // quotes are doubled so the search text stays a SQL literal
                            String nameFilter = String.valueOf(SEARCH_FILTER_QUERY_DATA_2).replace("'", "''");
                            // where.contains chooses between opening a clause and extending one;
                            // where is empty for an unknown tab. The pair of patterns matches
                            // names that end or start with the text, so "ab" finds "abcd" and
                            // "xyab" but not "xaby".
                            if(where.contains("where")){
                                where = where+" and ( policyHolderName like '%"+nameFilter+"' or policyHolderName like '"+nameFilter+"%' )";
                            }else{
                                where = where+" where ( policyHolderName like '%"+nameFilter+"' or policyHolderName like '"+nameFilter+"%' )";
                            }
                        }
                        // Same starts-or-ends match on policyNo, with the search text's quotes
                        // doubled the same way.
                        if(SEARCH_FILTER_QUERY_DATA.contains("searchByPolicy")){
                            String policyFilter = String.valueOf(SEARCH_FILTER_QUERY_DATA_3).replace("'", "''");
                            if(where.contains("where")){
                                where = where+" and ( policyNo like '%"+policyFilter+"' or policyNo like '"+policyFilter+"%' ) ";
                            }else{
                                where = where+" where ( policyNo like '%"+policyFilter+"' or policyNo like '"+policyFilter+"%' ) ";
                            }
                        }

                        // Looks up the policy numbers for the mobile number and turns the comma
                        // list into a quoted IN list, e.g. P1,P2 becomes 'P1','P2'. If anything in
                        // this block throws, the catch below keeps whatever clause was built
                        // before the failure.
                        if(SEARCH_FILTER_QUERY_DATA.contains("searchByMobile")){
                            PolicyDatabase policyDatabase =  new PolicyDatabase(
                                    UserAdminHomeNew.this.getApplicationContext());
                            String policyNos = policyDatabase.getPolicyNosByMobile(SEARCH_FILTER_DATA_INPUT_BOX);
                            policyNos = "'"+policyNos.replace(",","','")+"'";

                            if(where.contains("where")){
                                where = where+" and policyNo in ("+policyNos+") ";
                            }else{
                                where = where+" where policyNo in ("+policyNos+")   ";
                            }
                        }

                    }

                }catch (Exception eCatch){
                    eCatch.printStackTrace();
                }

                String TABLE_NAME = "SELECT * FROM  user_policy ";

                String rawSqlDataQuery = "";
                // With a days filter, rows are narrowed in Java after reading, so the query
                // fetches every match instead of one LIMIT page. With paging, the offset and page
                // size become LIMIT offset,count. GROUP BY policyNo leaves one row per policy
                // number, and the descending policy_id order puts recent entries first.
                if(isSearchByLess30Days|| isSearchByLess15Days ||isSearchByLess10Days ||isSearchByLess5Days){
                    rawSqlDataQuery =  TABLE_NAME+where+" GROUP BY policyNo  ORDER BY policy_id DESC  ";
                }else{
                    rawSqlDataQuery =  TABLE_NAME+where+" GROUP BY policyNo  ORDER BY policy_id DESC LIMIT "+CURRENT_TAG_LIMIT+" ,"+notification_inside_default_limit;
                }

                // A failed query is treated as a missing table. The catch creates user_policy with
                // its full column set and leaves the cursor null, so this call shows the No
                // Records row and later calls can query the new table.
                try{
                    myAdminCursor = db.rawQuery(rawSqlDataQuery, null);
                }catch (Exception e2){
                    String RAW_DATA_PASS_COMMITTEE_SQL_DATA_STR_3_BUILD = "";

                    RAW_DATA_PASS_COMMITTEE_SQL_DATA_STR_3_BUILD = "CREATE TABLE IF NOT EXISTS  user_policy" +
                            "  ( policy_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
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
                            " is_visible INTEGER , pdfSheetDateTime datetime DEFAULT CURRENT_TIMESTAMP , extra3 TEXT,  extra4 TEXT , " +
                            "payingTerm TEXT , " +
                            "policyType TEXT , " +
                            "vehicleName TEXT , " +
                            "additional1 TEXT , " +
                            "additional2 TEXT , " +
                            "additional3 TEXT , " +
                            "additional4 TEXT  )";


                    String query = "";
                    query = RAW_DATA_PASS_COMMITTEE_SQL_DATA_STR_3_BUILD;
                    db.execSQL(query);
                    e2.printStackTrace();
                }

                // notification_inside_latest_default_limit counts the rows kept on this page, and
                // total is the offset plus that count; both drive the numbering and the Next
                // control.
                int notification_inside_latest_default_limit = 0;
                StringBuilder buildTemplate = new StringBuilder();

                int total = CURRENT_TAG_LIMIT;

                if(myAdminCursor != null){
                    if(myAdminCursor.getCount() > 0){

                        if (myAdminCursor.moveToFirst()) {
                            do {

                                // ApiUtils.getDueDateOrDaysRemaining works out the due text from
                                // the doc date and policyMode; only that text is used below, both
                                // for filtering and for display.
                                String daysStr = ApiUtils.getDueDateOrDaysRemaining(myAdminCursor.getString(myAdminCursor.getColumnIndex("doc")),"dd/MM/yyyy", myAdminCursor.getString(myAdminCursor.getColumnIndex("policyMode")),"dd/MM/yyyy",30,1);

                                // with a days filter, only rows due within that many days are kept
                                boolean isInputPass = false;
                                if(daysStr.contains("Days")){

                                    int rem_days = 0;
                                    try{
                                        // The count is the first space-separated word, e.g. "12
                                        // Days" gives 12; if that word is not a number, rem_days
                                        // stays 0, which passes every days filter.
                                        rem_days = Integer.parseInt(daysStr.trim().split(" ")[0]);
                                    }catch (Exception e3){
                                        e3.printStackTrace();
                                    }

                                    // Only the first flag set, in the order 30, 15, 10, 5, is
                                    // applied, so with both 30 and 5 set a row 20 days out still
                                    // passes.
                                    if(isSearchByLess30Days){
                                        if(rem_days <= 30){
                                            isInputPass = true;
                                        }else{
                                            isInputPass = false;
                                        }
                                    }else if(isSearchByLess15Days){
                                        if(rem_days <= 15){
                                            isInputPass = true;
                                        }else{
                                            isInputPass = false;
                                        }
                                    }else if(isSearchByLess10Days){
                                        if(rem_days <= 10){
                                            isInputPass = true;
                                        }else{
                                            isInputPass = false;
                                        }
                                    } else if(isSearchByLess5Days){
                                        if(rem_days <= 5){
                                            isInputPass = true;
                                        }else{
                                            isInputPass = false;
                                        }
                                    } else {
                                        isInputPass = true;
                                    }

                                }else{
                                    // A result without "Days" is dropped whenever any days filter
                                    // is on and kept otherwise.
                                    if(isSearchByLess30Days|| isSearchByLess15Days ||isSearchByLess10Days ||isSearchByLess5Days){
                                        isInputPass = false;
                                    }else{
                                        isInputPass = true;
                                    }

                                }


                                if(isInputPass){
                                    total += 1;
                                    notification_inside_latest_default_limit += 1;
                                }else{
                                    // Inside a do-while, continue jumps to the moveToNext()
                                    // condition, so a dropped row still moves the cursor on and
                                    // adds nothing to the counts or the HTML.
                                    continue;
                                }


                                buildTemplate.append("<tr>");
                                // Serial numbers carry on across pages: at offset 10 the third
                                // kept row is numbered 13.
                                buildTemplate.append("<td>"+(CURRENT_TAG_LIMIT + notification_inside_latest_default_limit) +"</td>");
                                final String policyNo = myAdminCursor.getString(myAdminCursor.getColumnIndex("policyNo"));


                                // The policy number enters the inline onclick calls through jsArg
                                // and the cell text through html. The edit icon passes the policy
                                // number and the details icon passes policy_id.
                                buildTemplate.append("<td><img class=\"myprofileclass\" onclick=\"edit_subMyAllPolicyDetails_Main('"+jsArg(policyNo)+"')\" id=\"myprofileclassId\" src=\"./assest/image/edit_button_icon.png\" height=\"15px\"   width=\"15px\"  alt=\"Update\" />  &nbsp;  </td>");
                                buildTemplate.append("<td><img class=\"myprofileclass\" onclick=\"modeDetails_genericPolicyData('"+jsArg(myAdminCursor.getString(myAdminCursor.getColumnIndex("policy_id")))+"')\" id=\"myprofileclassId\" src=\"./assest/image/view_more_details_button_icon.png\" height=\"15px\"   width=\"15px\"  alt=\"Update\" />  &nbsp;  </td>");

                                buildTemplate.append("<td><a  class=\"policyLinkUrlClass\" onclick=\"subMyAllPolicyDetailsSearch('"+jsArg(policyNo)+"');\" href=\"#\">"+html(policyNo)+"</a></td>");
                                buildTemplate.append("<td>"+html(myAdminCursor.getString(myAdminCursor.getColumnIndex("policyHolderName")))+"</td>");
                                buildTemplate.append("<td>Rs "+html(myAdminCursor.getString(myAdminCursor.getColumnIndex("policyPremium")))+"</td>");


                                // The days cell gets one class when the text contains "Days" and
                                // another otherwise, the same split the filter uses.
                                if(daysStr.contains("Days")){
                                    buildTemplate.append("<td class=\"remDaysClass\">"+html(daysStr)+"</td>");
                                }else{
                                    buildTemplate.append("<td class=\"remDaysClassGreen\">"+html(daysStr)+"</td>");
                                }

                                // This extra cell lines up with the extra header column:
                                // additional1 for the health tab, vehicleName for the vehicle tab.
                                if(TAG_POLICY_TAB_CLICK.equals("healthPolicytool")){
                                    String healthOrRefNo = "<td>"+html(myAdminCursor.getString(myAdminCursor.getColumnIndex("additional1")))+"</td>";
                                    buildTemplate.append(healthOrRefNo);
                                }else if(TAG_POLICY_TAB_CLICK.equals("vehiclePolicytool")){
                                    String vehicleName = "<td>"+html(myAdminCursor.getString(myAdminCursor.getColumnIndex("vehicleName")))+"</td>";
                                    buildTemplate.append(vehicleName);
                                }

                                buildTemplate.append("</tr>");



                            } while (myAdminCursor.moveToNext());
                        }

                    }else{
                        // An empty cursor gives a single row spanning table_column cells.
                        buildTemplate.append("<tr>  <td colspan=\""+table_column+"\" > <center>No Records Found !</center></td> </tr> ");
                    }

                    myAdminCursor.close();

                    // Next shows only when exactly one full page was kept, with total as its
                    // offset, e.g. offset 10 and five kept rows gives 15. A short page hides it,
                    // and so does a days-filtered list of more than five rows, because that search
                    // has no LIMIT.
                    if((total-CURRENT_TAG_LIMIT) == notification_inside_default_limit){
                        RESULT_STRING = RESULT_STRING.replace("[NEXTTAGFORDISPLAYORNOT]","block");
                        RESULT_STRING = RESULT_STRING.replace("[NEXTTAGFORDISPLAYORNOT_LIMIT]",""+total);
                    }else{
                        RESULT_STRING = RESULT_STRING.replace("[NEXTTAGFORDISPLAYORNOT]","none");
                        // When Next is hidden, its offset placeholder gets the page size rather
                        // than an offset.
                        RESULT_STRING = RESULT_STRING.replace("[NEXTTAGFORDISPLAYORNOT_LIMIT]",""+notification_inside_default_limit);
                    }

                }else{
                    buildTemplate.append("<tr>  <td colspan=\""+table_column+"\" > <center>No Records Found !</center></td> </tr> ");
                }



                // The days filter can drop every row even when the cursor had data, which leaves
                // the builder empty; this adds the No Records row for that case.
                if(buildTemplate.length() == 0){
                    buildTemplate.append("<tr>  <td colspan=\""+table_column+"\" > <center>No Records Found !</center></td> </tr> ");
                }

                RESULT_STRING = RESULT_STRING.replace("[TABLETAGFORNOTIIFCATIONDATA]",buildTemplate.toString());

                // Closes the database opened for this render before the filled template is
                // returned.
                db.close();
                return RESULT_STRING;

            }catch (Exception e){
                e.printStackTrace();
            }
            return "";
        }



    }

}
