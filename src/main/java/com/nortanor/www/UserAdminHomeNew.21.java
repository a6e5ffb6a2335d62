package com.nortanor.www;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;
import android.support.v7.app.AppCompatActivity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import com.nortanor.www.util.ApiUtils;

public class UserAdminHomeNew extends AppCompatActivity {

    private static Uri selectedFileUri;


    public class PolicyJsBridge {

        Context context;
        WebView webView;

        private String escapeHtml(String text) {
            return TextUtils.htmlEncode(String.valueOf(text));
        }

        private String escapeJsArgInHtml(String text) {
            String js = String.valueOf(text)
                    .replace("\\", "\\\\")
                    .replace("'", "\\'")
                    .replace("\"", "\\\"")
                    .replace("\n", "\\n")
                    .replace("\r", "\\r");
            return TextUtils.htmlEncode(js);
        }
        @JavascriptInterface
        public String sub_myAllPolicyDataSearch(int isFrombackButton_limit, String searchQueryData, String searchInputQueryBox,String searchInputMobileNumberBox,String unique_customerID_Name) {


            try {

                String subMyAllPolicy_loadUrl = ApiUtils.readAssetText(getApplicationContext(), "assest/sub_myAllPolicyDataSearch.tmt");

                subMyAllPolicy_loadUrl = subMyAllPolicy_loadUrl.replace("[SEARCHFILTERQUERYDATATAG]",searchQueryData);
                subMyAllPolicy_loadUrl = subMyAllPolicy_loadUrl.replace("[SEARCHFILTERQUERYDATAINPUTBOXTAG]",searchInputQueryBox+","+searchInputMobileNumberBox);

                PolicyDatabase policyDatabase = new PolicyDatabase(getApplicationContext());
                String imagepathprofile = policyDatabase.getProfileImagePath(unique_customerID_Name);
                subMyAllPolicy_loadUrl = subMyAllPolicy_loadUrl.replace("[USERPROFILEIMAGEPATH]",imagepathprofile);


                subMyAllPolicy_loadUrl = subMyAllPolicy_loadUrl.replace("[PREVIOUSPOLICYDATASEARCHDATA]",searchQueryData);
                subMyAllPolicy_loadUrl = subMyAllPolicy_loadUrl.replace("[PREVIOUSPOLICYDATASEARCHNAME]",searchInputQueryBox);
                subMyAllPolicy_loadUrl = subMyAllPolicy_loadUrl.replace("[PREVIOUSPOLICYDATASEARCHMOBILE]",searchInputMobileNumberBox);
                subMyAllPolicy_loadUrl = subMyAllPolicy_loadUrl.replace("[BACKPREVIOUSTAGFORDISPLAYORNOT_LIMIT]",""+isFrombackButton_limit);
                subMyAllPolicy_loadUrl = subMyAllPolicy_loadUrl.replace("[CUSTOMERIDNUMBERTAG]",""+unique_customerID_Name);


                StringBuilder policyListHtml = new StringBuilder();
                SQLiteDatabase db = new PolicyDatabase(getApplicationContext()).getReadableDatabase();

                PolicyDatabase databaseV = new PolicyDatabase(getApplicationContext());
                String customerName11 = "";

                try {
                    policyListHtml.append("<tr>");
                    policyListHtml.append("<td> Mobile No </td>");
                    policyListHtml.append("<td><b>"+escapeHtml(unique_customerID_Name)+" </b></td>");
                    policyListHtml.append("<td> </td>");
                    policyListHtml.append("</tr>");

                    customerName11 = databaseV.getCustomerName(unique_customerID_Name);


                    if(customerName11 != null && !customerName11.isEmpty()) {

                        policyListHtml.append("<tr>");
                        policyListHtml.append("<td> Name </td>");
                        policyListHtml.append("<td>"+escapeHtml(customerName11)+" </td>");
                        policyListHtml.append("<td><img class=\"myprofileclass\" onclick=\"edit_updateCustomerName()\" id=\"myprofileclassId\" src=\"./assest/image/edit_button_icon.png\" height=\"15px\"   width=\"15px\"  alt=\"Previous\" /> </td>");
                        policyListHtml.append("</tr>");

                        subMyAllPolicy_loadUrl = subMyAllPolicy_loadUrl.replace("[ISPOPSHOWFORADDCUSTOMERNAMEFLAGTAG]",""+false);

                    } else  {
                        subMyAllPolicy_loadUrl = subMyAllPolicy_loadUrl.replace("[ISPOPSHOWFORADDCUSTOMERNAMEFLAGTAG]",""+true);
                    }


                }catch (Exception e){
                    e.printStackTrace();
                    subMyAllPolicy_loadUrl = subMyAllPolicy_loadUrl.replace("[ISPOPSHOWFORADDCUSTOMERNAMEFLAGTAG]",""+false);

                }



                try {

                    String rawQueryPolicy1="SELECT * FROM  policy_data  where customer_unique_id =? ";


                    Cursor c1=null;

                    try {

                        c1=db.rawQuery(rawQueryPolicy1, new String[]{String.valueOf(unique_customerID_Name)});


                    } catch (Exception e) {

                        // The table may not exist yet: create it and query again
                        db.execSQL("CREATE TABLE IF NOT EXISTS  policy_data  ("
                                + " policy_data_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                                + " customer_unique_id TEXT, "
                                + " customer_name TEXT, "
                                + " key_data TEXT, "
                                + " value_data TEXT, "
                                + " key_type TEXT, "
                                + " file_display_name TEXT, "
                                + " file_path TEXT, "
                                + " extra_txt_1 TEXT, "
                                + " extra_txt_2 TEXT, "
                                + " extra_txt_3 TEXT, "
                                + " extra_txt_4 TEXT, "
                                + " extra_txt_5 TEXT, "
                                + " extra_int_1 INTEGER, "
                                + " extra_int_2 INTEGER, "
                                + " extra_date_1 datetime DEFAULT CURRENT_TIMESTAMP, "
                                + " creation_time datetime DEFAULT CURRENT_TIMESTAMP "
                                + ")");

                        try {

                            c1=db.rawQuery(rawQueryPolicy1, new String[]{String.valueOf(unique_customerID_Name)});
                            e.printStackTrace();

                        } catch (Exception el) {

                            el.printStackTrace();
                        }

                        e.printStackTrace();
                    }



                    if(c1 != null)  {


                        if(c1.getCount() > 0){



                            if (c1.moveToFirst()) {

                                do {

                                    String key_name ;
                                    String value_name ;
                                    int policy_data_id ;
                                    String keyType ;


                                    try {

                                        key_name =c1.getString(c1.getColumnIndex("key_data"));

                                        try {


                                            value_name =c1.getString(c1.getColumnIndex("value_data"));

                                            try {

                                                policy_data_id =c1.getInt(c1.getColumnIndex("policy_data_id"));


                                                try {


                                                    keyType =c1.getString(c1.getColumnIndex("key_type"));

                                                    if(keyType==null){

                                                    }else {

                                                        if(keyType.equalsIgnoreCase("firstTime")){

                                                        } else {


                                                            policyListHtml.append("<tr>");
                                                            policyListHtml.append("<td>"+escapeHtml(key_name)+"</td>");
                                                            policyListHtml.append("<td>"+escapeHtml(value_name)+"</td>");
                                                            policyListHtml.append("<td><img class=\"myprofileclass\" onclick=\"edit_subMyAllPolicyDataDetails('"+policy_data_id+"')\" id=\"myprofileclassId\" src=\"./assest/image/edit_button_icon.png\" height=\"15px\"   width=\"15px\"  alt=\"Previous\" /> " +
                                                                    " &nbsp;  &nbsp;" +
                                                                    " &nbsp; &nbsp;<img class=\"myprofileclass\"  onclick=\"delete_subMyAllPolicyDataDetails('"+policy_data_id+"')\"   id=\"myprofileclassId\" src=\"./assest/image/delete_button_icon.png\" height=\"15px\"   width=\"15px\"  alt=\"Previous\" />" +
                                                                    "  </td>");
                                                            policyListHtml.append("</tr>");

                                                        }


                                                    }


                                                } catch (Exception e) {

                                                    e.printStackTrace();
                                                }


                                            } catch (Exception e) {

                                                e.printStackTrace();
                                            }


                                        } catch (Exception e) {

                                            e.printStackTrace();
                                        }


                                    } catch (Exception e) {

                                        e.printStackTrace();
                                    }

                                } while (c1.moveToNext());
                            }

                        }   else{
                            PolicyDatabase databaseV1 = new PolicyDatabase(getApplicationContext());
                            databaseV1.addPolicyData(null,null,(unique_customerID_Name));
                        }


                        c1.close();


                    }else{

                        PolicyDatabase databaseV1 = new PolicyDatabase(getApplicationContext());
                        databaseV1.addPolicyData(null,null,(unique_customerID_Name));
                    }



                    subMyAllPolicy_loadUrl = subMyAllPolicy_loadUrl.replace("[TABLETAGFORNOTIIFCATIONDATA]",""+policyListHtml.toString());




                    StringBuilder policyListHtmlOld = new StringBuilder();

                    Cursor  cursor1=null;

                    try {

                        String searchCustomerPolicyNodataSql = new PolicyDatabase(getApplicationContext()).getPolicyNosByMobile((unique_customerID_Name));

                        // One bound parameter per comma-separated policy number
                        String[] policyNoArgs = searchCustomerPolicyNodataSql.split(",", -1);
                        StringBuilder placeholders = new StringBuilder();
                        for (int k = 0; k < policyNoArgs.length; k++) {
                            placeholders.append(k == 0 ? "?" : ",?");
                        }
                        String extraquery = " where policyNo in ("+placeholders+")   ";

                        String expiringPolicy1="SELECT * FROM  user_policy " + extraquery + " GROUP BY policyNo  ORDER BY policy_id DESC  ";

                        cursor1=db.rawQuery(expiringPolicy1, policyNoArgs);


                    } catch (Exception ee) {

                        cursor1=null;
                    }



                    if(cursor1 == null)     {

                    }  else{

                        if(cursor1.getCount() > 0)  {
                            if (cursor1.moveToFirst()) {

                                do {
                                    try {
                                        String policyNo = cursor1.getString(cursor1.getColumnIndex("policyNo"));

                                        String policy_id = cursor1.getString(cursor1.getColumnIndex("policy_id"));

                                        policyListHtmlOld.append("<tr>");
                                        policyListHtmlOld.append("<td><img class=\"myprofileclass\" onclick=\"modeDetails_genericPolicyData('"+escapeJsArgInHtml(policy_id)+"')\" id=\"myprofileclassId\" src=\"./assest/image/view_more_details_button_icon.png\" height=\"15px\"   width=\"15px\"  alt=\"Update\" />  &nbsp; </td>");
                                        policyListHtmlOld.append("<td><a  class=\"policyLinkUrlClass\" onclick=\"sub2_myAllPolicyDataSearch('"+escapeJsArgInHtml(policyNo)+"');\" href=\"#\">"+escapeHtml(policyNo)+"</a></td>");
                                        String policyHolderName = cursor1.getString(cursor1.getColumnIndex("policyHolderName"));
                                        policyListHtmlOld.append("<td>"+escapeHtml(policyHolderName)+"</td>");
                                        policyListHtmlOld.append("</tr>");


                                    } catch (Exception ns) {

                                        ns.printStackTrace();
                                    }


                                } while (cursor1.moveToNext());
                            }

                        } else{
                            policyListHtmlOld.append("<tr>  <td colspan=\"3\" > <center>No Policy Found !</center></td> </tr> ");
                        }

                        cursor1.close();

                    }



                    subMyAllPolicy_loadUrl = subMyAllPolicy_loadUrl.replace("[TABLETAGFOREXISTINGPOLICYDATA]",""+policyListHtmlOld.toString());


                    StringBuilder leadDetailsHtml = new StringBuilder();
                    String leadDetails1="";

                    Cursor  cursor11=null;

                    try {

                        leadDetails1="SELECT * FROM  policy_data  where customer_unique_id =? and file_display_name IS NOT NULL and file_path IS NOT NULL and file_display_name <> 'USERPROFILEIMAGEUPDATE' ";
                        cursor11=db.rawQuery(leadDetails1, new String[]{String.valueOf(unique_customerID_Name)});


                    } catch (Exception e) {


                        db.execSQL("CREATE TABLE IF NOT EXISTS  policy_data  ("
                                + " policy_data_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                                + " customer_unique_id TEXT, "
                                + " customer_name TEXT, "
                                + " key_data TEXT, "
                                + " value_data TEXT, "
                                + " key_type TEXT, "
                                + " file_display_name TEXT, "
                                + " file_path TEXT, "
                                + " extra_txt_1 TEXT, "
                                + " extra_txt_2 TEXT, "
                                + " extra_txt_3 TEXT, "
                                + " extra_txt_4 TEXT, "
                                + " extra_txt_5 TEXT, "
                                + " extra_int_1 INTEGER, "
                                + " extra_int_2 INTEGER, "
                                + " extra_date_1 datetime DEFAULT CURRENT_TIMESTAMP, "
                                + " creation_time datetime DEFAULT CURRENT_TIMESTAMP "
                                + ")");

                        try {

                            cursor11=db.rawQuery(leadDetails1, new String[]{String.valueOf(unique_customerID_Name)});
                            e.printStackTrace();

                        } catch (Exception wpw) {

                            cursor11=null;
                            wpw.printStackTrace();
                        }


                        e.printStackTrace();
                    }



                    if(cursor11 == null)     {

                    }  else{

                        if(cursor11.getCount() > 0)  {
                            if (cursor11.moveToFirst()) {

                                do {
                                    try {


                                        String fileLabelName = cursor11.getString(cursor11.getColumnIndex("file_display_name"));
                                        String lastContact = cursor11.getString(cursor11.getColumnIndex("file_path"));
                                        int customer_lead_id = cursor11.getInt(cursor11.getColumnIndex("policy_data_id"));

                                        String img_url_source_text = "";

                                        // PDF attachments show a preview icon instead of the file itself
                                        if(lastContact.toLowerCase().endsWith(".pdf")){
                                            img_url_source_text =  "./assest/image/pdf_file_preview_icon.png";
                                        } else{
                                            img_url_source_text =  lastContact;
                                        }

                                        leadDetailsHtml.append("<tr>");
                                        leadDetailsHtml.append("<td>" + escapeHtml(fileLabelName) + "</td>");
                                        leadDetailsHtml.append("<td><img  src=\""+escapeHtml(img_url_source_text)+"\" height=\"85px\" onclick=\"openImage('"+escapeJsArgInHtml(lastContact)+"');\"  width=\"85px\"  alt=\"Not found\" onerror=\"this.onerror=null; this.src='./assest/image/image_not_found_icon.svg'\" /> </td>");
                                        leadDetailsHtml.append("<td> <img class=\"myprofileclass\"  onclick=\"delete_subMyAllPolicyDataDetails_attachement('"+  customer_lead_id +"')\"   id=\"myprofileclassId\" src=\"./assest/image/delete_button_icon.png\" height=\"15px\"   width=\"15px\"  alt=\"Previous\" /> " +
                                                " </td>");
                                        leadDetailsHtml.append("</tr>");


                                    } catch (Exception ns) {

                                        ns.printStackTrace();
                                    }


                                } while (cursor11.moveToNext());
                            }

                        } else{
                            leadDetailsHtml.append("<tr>  <td colspan=\"3\" > <center>No Attached File Found !</center></td> </tr> ");
                        }

                        cursor11.close();

                    }

                    subMyAllPolicy_loadUrl = subMyAllPolicy_loadUrl.replace("[TABLETAGFORATTACHEMENTFILEDATA]",""+leadDetailsHtml.toString());


                    db.close();

                    return subMyAllPolicy_loadUrl;

                }
                catch (Exception e)
                {

                    e.printStackTrace();
                    return "";
                }


            } catch (Exception e) {

                e.printStackTrace();
            }

            return "";
        }



    }



}
