package com.nortanor.www;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.nortanor.www.model.Policy;
import com.nortanor.www.pdf.PolicyReportWithDetailsPdf;
import com.nortanor.www.util.ApiUtils;
import com.nortanor.www.util.AppState;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserAdminHomeNew extends AppCompatActivity {
    static String statusFlag="false";
    private static Uri selectedFileUri;
    private long lastActionTime=0;
    public class PolicyJsBridge {
        Context context;
        WebView webView;

        @JavascriptInterface
        public void genericPolicyDetailsSearch_Download(String searchFilter,String searchName,String searchPolicyNo,String searchMobile,String policyTool){
            try{
                StringBuilder policyTableBuilder = new StringBuilder();
                Map<String, String> mobileMap = new HashMap<>();  // Default empty map
                Map<String, String> bankMap = new HashMap<>();  // Default empty map

                if(!checkStoragePermission()){
                AlertDialog.Builder builder = new AlertDialog.Builder(UserAdminHomeNew.this);
                builder.setTitle("Information");
                builder.setMessage("You need to allow access file permission. ");
                builder.setPositiveButton("Okey", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
                    return;
                }
                List<Policy> policiesList = new ArrayList<>();
                // a failure while reading the policies still produces the report with the rows read so far
                try {
                SQLiteDatabase db;
                    db = new PolicyDatabase(getApplicationContext()).getReadableDatabase();
                    String whereStr="";
                    boolean searchByLess30Days=false,searchByLess15Days=false,searchByLess10Days=false,searchByLess5Days=false;
                    List<String> queryArgs = new ArrayList<>();
                    Cursor countCursor = null;
                    try {
                    if (policyTool.equals("lifePolicytool")){
                        whereStr = "where policyType='Life Policy' ";
                    } else  if (policyTool.equals("licPolicytool")){
                        whereStr = "where policyCompany in ('LIC','Life Insurance Corporation.') ";
                    } else  if (policyTool.equals("hdfcPolicytool")){
                        whereStr = "where policyCompany='HDFC' ";
                    } else  if (policyTool.equals("otherPolicytool")){
                        whereStr = "where policyCompany not in ('LIC','Life Insurance Corporation.','Oriental Insurance','Health Insurance','HDFC','TATA AIG','ICICI LOMBARD') ";
                    } else  if (policyTool.equals("healthPolicytool")){
                        whereStr = "where policyType='Health Policy' ";
                    } else  if (policyTool.equals("orientalInsurancetool")){
                        whereStr = "where policyCompany='Oriental Insurance' ";
                    } else  if (policyTool.equals("tataAigPolicytool")){
                        whereStr = "where policyCompany='TATA AIG' ";
                    } else  if (policyTool.equals("vehiclePolicytool")){
                        whereStr = "where policyType='Vehicle Policy' ";
                    } else  if (policyTool.equals("healthInsurancePolicytool")){
                        whereStr = "where policyCompany='Health Insurance' ";
                    } else  if (policyTool.equals("iciciPolicytool")){
                        whereStr = "where policyCompany='ICICI LOMBARD' ";
                    }
                if(searchFilter!=null)
                    try{
                        if(!searchFilter.isEmpty()){
                            searchByLess30Days = searchFilter.contains("searchByLess30Days");
                            searchByLess15Days = searchFilter.contains("searchByLess15Days");
                            searchByLess10Days = searchFilter.contains("searchByLess10Days");
                            searchByLess5Days = searchFilter.contains("searchByLess5Days");
                            if (searchFilter.contains("searchByName")){
                                if(whereStr.contains("where")){
                                    whereStr += " and ( policyHolderName like ? or policyHolderName like ? )";
                                }else{
                                    whereStr += " where ( policyHolderName like ? or policyHolderName like ? )";
                                }
                                queryArgs.add("%"+searchName);
                                queryArgs.add(searchName+"%");
                            }
                            if (searchFilter.contains("searchByPolicy")){
                                if(whereStr.contains("where")){
                                    whereStr += " and ( policyNo like ? or policyNo like ? ) ";
                                }else{
                                    whereStr += " where ( policyNo like ? or policyNo like ? ) ";
                                }
                                queryArgs.add("%"+searchPolicyNo);
                                queryArgs.add(searchPolicyNo+"%");
                            }
                            if (searchFilter.contains("searchByMobile")){
                                String[] mobilePolicyNos = new PolicyDatabase(getApplicationContext()).getPolicyNosByMobile(searchMobile).split(",", -1);
                                StringBuilder policyNos = new StringBuilder();
                                for (String mobilePolicyNo : mobilePolicyNos) {
                                    policyNos.append(policyNos.length() > 0 ? ",?" : "?");
                                    queryArgs.add(mobilePolicyNo);
                                }
                                if(whereStr.contains("where")){
                                    whereStr += " and policyNo in ("+policyNos+") ";
                                }else{
                                    whereStr += " where policyNo in ("+policyNos+")   ";
                                }
                            }
                        }
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                String sortByDoDQuery = "SELECT * FROM  user_policy "+whereStr+" GROUP BY policyNo  ORDER BY policy_id DESC ";
                    countCursor = db.rawQuery(sortByDoDQuery, queryArgs.toArray(new String[0]));
                } catch (Exception e) {
                    db.execSQL("CREATE TABLE IF NOT EXISTS  user_policy " +
                            " ( " +
                            "policy_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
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
                            " is_visible INTEGER " +
                            ", pdfSheetDateTime datetime DEFAULT CURRENT_TIMESTAMP " +
                            ", extra3 TEXT, " +
                            " extra4 TEXT " +
                            ", payingTerm TEXT " +
                            ", policyType TEXT " +
                            ", vehicleName TEXT " +
                            ", additional1 TEXT " +
                            ", additional2 TEXT " +
                            ", additional3 TEXT " +
                            ", additional4 TEXT " +
                            " )");
                    e.printStackTrace();
                }


                if (countCursor != null && countCursor.getCount() > 0 && countCursor.moveToFirst()) {
                    do {
                        String daysRemaining = ApiUtils.getDaysRemaining(countCursor.getString(countCursor.getColumnIndex("doc")), "dd/MM/yyyy", countCursor.getString(countCursor.getColumnIndex("policyMode")), "dd/MM/yyyy", 30, 1);
                        if(daysRemaining.contains("Days")){
                            //finds days in format '20 Days'
                            try{
                                int daysRemainingNo = Integer.parseInt(daysRemaining.trim().split(" ")[0]);
                                // skip policies beyond the selected day limit
                                if(searchByLess30Days){
                                    if(daysRemainingNo<=30){

                                    }else{
                                        continue;
                                    }
                                }else if(searchByLess15Days){
                                    if(daysRemainingNo<=15){

                                    }else{
                                        continue;
                                    }
                                }else if(searchByLess10Days){
                                    if(daysRemainingNo<=10){

                                    }else{
                                        continue;
                                    }
                                }else if(searchByLess5Days){
                                    if(daysRemainingNo<=5){

                                    }else{
                                        continue;
                                    }
                                }
                            }catch(Exception ex){
                                ex.printStackTrace();
                            }
                        }else{
                            if(searchByLess30Days||searchByLess15Days||searchByLess10Days||searchByLess5Days){
                                continue;
                            }else{

                            }
                        }
                        Policy pi = new Policy();
                        policyTableBuilder.append(countCursor.getString(countCursor.getColumnIndex("policyNo"))).append(",");
                        pi.setPlan(countCursor.getString(countCursor.getColumnIndex("policyNo")));
                        pi.setHolderName(countCursor.getString(countCursor.getColumnIndex("policyHolderName")));
                        pi.setCompany(countCursor.getString(countCursor.getColumnIndex("policyCompany")));
                        pi.setTerm(countCursor.getString(countCursor.getColumnIndex("doc")));

                        pi.setRemarks(countCursor.getString(countCursor.getColumnIndex("policyTerm")));


                        pi.setPolicyDate(countCursor.getString(countCursor.getColumnIndex("policyPlan")));
                        pi.setNextPaymentDate(countCursor.getString(countCursor.getColumnIndex("policyMode")));

                        String maturityDate = pi.getStartDate().split("/")[0] + "/" + pi.getStartDate().split("/")[1] + "/" + (Integer.parseInt(pi.getStartDate().split("/")[2]) + Integer.parseInt(pi.getTerm()));
                        pi.setMode(maturityDate);

                        pi.setPolicyStatus(countCursor.getString(countCursor.getColumnIndex("policyPaymentMonth")));
                        pi.setPolicyNotes(countCursor.getString(countCursor.getColumnIndex("paymentStatus")));
                        pi.setAgentName(countCursor.getString(countCursor.getColumnIndex("extra2")));


                        pi.setMaturityDate(countCursor.getString(countCursor.getColumnIndex("vehicleName")));
                        pi.setRemainingDays(countCursor.getString(countCursor.getColumnIndex("additional1")));


                        pi.setPolicyNumber(ApiUtils.getDueDateFormatted(countCursor.getString(countCursor.getColumnIndex("doc")), "dd/MM/yyyy", countCursor.getString(countCursor.getColumnIndex("policyMode")), "dd/MM/yyyy", 30, 1));
                        pi.setStartDate(daysRemaining);


                        policiesList.add(pi);
                    } while (countCursor.moveToNext());
                }
                    db.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                String columnsArray[] = {"Policy Number", "Policy Holder Name", "Policy Company", "(DOC) Start Date", "Term", "Mode", "Maturity Date", "Previous Date", "Previous Policy Status", "Next Payment Date", "Remaining Days"};
                    if(searchFilter!=null && searchFilter.length()>0){
                        List<String> columnsList = new ArrayList<>();
                        if(searchFilter.contains("PolicyNumber")){
                            columnsList.add("Policy Number");
                        }if(searchFilter.contains("PolicyHolderName")){
                            columnsList.add("Policy Holder Name");
                        }if(searchFilter.contains("PolicyCompany")){
                            columnsList.add("Policy Company");
                        }
                        if(searchFilter.contains("DOCStartDate")){
                            columnsList.add("(DOC) Start Date");
                        }if(searchFilter.contains("PolicyTerm")){
                            columnsList.add("Term");
                        }if(searchFilter.contains("PolicyPlan")){
                            columnsList.add("Plan");
                        }  if(searchFilter.contains("PolicyMode")){
                            columnsList.add("Mode");
                        }   if(searchFilter.contains("MaturityDate")){
                            columnsList.add("Maturity Date");
                        }   if(searchFilter.contains("PreviousDate")){
                            columnsList.add("Previous Date");
                        }  if(searchFilter.contains("PreviousPolicyStatus")){
                            columnsList.add("Previous Policy Status");
                        }  if(searchFilter.contains("NextPaymentDate")){
                            columnsList.add("Next Payment Date");
                        }  if(searchFilter.contains("RemainingDays")){
                            columnsList.add("Remaining Days");
                        } if(searchFilter.contains("ExtMobileNo")){
                            columnsList.add("Mobile No");
                        } if(searchFilter.contains("ExtRemarks")){
                            columnsList.add("Remarks");
                        } if(searchFilter.contains("ExtBranchName")){
                            columnsList.add("Branch Name");
                        } if(searchFilter.contains("ExtAddress")){
                            columnsList.add("Address");
                        } if(searchFilter.contains("PolicyRefNumber")){
                            columnsList.add("Policy Ref. No");
                        } if(searchFilter.contains("VehicleName")){
                            columnsList.add("Vehicle Name");
                        } if(searchFilter.contains("ExtMobileNo")){
                            String policyNos = "-1";
                            if(policyTableBuilder.length()>0){
                                policyNos = policyTableBuilder.substring(0, policyTableBuilder.length()-1);
                            }
                            mobileMap = new PolicyDatabase(getApplicationContext()).getShareMobileMap(policyNos);
                        } if(searchFilter.contains("ExtBranchName")||searchFilter.contains("ExtAddress")){
                            String policyNos = "-1";
                            if(policyTableBuilder.length()>0){
                                policyNos = policyTableBuilder.substring(0, policyTableBuilder.length()-1);
                            }
                            bankMap = new PolicyDatabase(getApplicationContext()).getAdditionalDetailsMap(policyNos);
                        } columnsArray= columnsList.toArray(new String[0]);
                    }

                String policyType = "Policy Report";

                String userName = AppState.userRole;
                Drawable drawableProfile = getResources().getDrawable(R.drawable.final_app_logo);
                Bitmap profilePicBitmap = ((BitmapDrawable)drawableProfile).getBitmap();
                ByteArrayOutputStream profileByteStream = new ByteArrayOutputStream();
                profilePicBitmap.compress(Bitmap.CompressFormat.JPEG, 100, profileByteStream);
                byte[]profilePic = profileByteStream.toByteArray();

                    File pdfFile = PolicyReportWithDetailsPdf.writePdf("mypolicyreminder.pdf", policiesList, columnsArray, profilePic, userName, policyType,mobileMap,bankMap);
                    openFile(pdfFile);

            }catch(Exception ex){
                ex.printStackTrace();
            }
        }

        @JavascriptInterface
        public String getMyNotificationData(int previouse_pagination_limit){
            String html_page="";
            try {
                html_page = ApiUtils.readAssetBase64(getApplicationContext(), "assest/myNotification.tmt");
                int pagination=5;
                if(previouse_pagination_limit==0){
                    html_page= html_page.replace("[PREVIOUSTAGFORDISPLAYORNOT]","none");
                    html_page= html_page.replace("[PREVIOUSTAGFORDISPLAYORNOT_LIMIT]",""+0);
                }else{
                    html_page= html_page.replace("[PREVIOUSTAGFORDISPLAYORNOT]","block");
                    html_page= html_page.replace("[PREVIOUSTAGFORDISPLAYORNOT_LIMIT]",""+(previouse_pagination_limit-5));
                }
                SQLiteDatabase db = new PolicyDatabase(getApplicationContext()).getReadableDatabase();
                Cursor temp_cursor = null;
                try {
                    temp_cursor = db.rawQuery("SELECT * FROM  fcm_notification ORDER BY notification_id  DESC LIMIT "+previouse_pagination_limit+" ,"+pagination, null);
                } catch (Exception e) {
                    db.execSQL("CREATE TABLE IF NOT EXISTS  fcm_notification " +
                            " ( " +
                            "notification_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                            " title TEXT, " +
                            " message TEXT, " +
                            " registered_time TEXT, " +
                            " is_view INTEGER " +
                            " )");
                    e.printStackTrace();
                }
                StringBuilder tableDataBuilder=new StringBuilder();
                int row_no=previouse_pagination_limit;
                if(temp_cursor!=null){
                    if (temp_cursor != null && temp_cursor.getCount() > 0 && temp_cursor.moveToFirst()) {
                        do {
                            tableDataBuilder.append("<tr>");
                            tableDataBuilder.append("<td>"+(++row_no)+"</td>");
                            tableDataBuilder.append("<td>"+temp_cursor.getString(temp_cursor.getColumnIndex("message"))+"</td>");

                            tableDataBuilder.append("<td>"+temp_cursor.getString(temp_cursor.getColumnIndex("registered_time"))+"</td>");
                            tableDataBuilder.append("</tr>");
                        } while (temp_cursor.moveToNext());
                    }else{
                        tableDataBuilder.append("<tr>") .append("  <td colspan=\"3\" > <center>No Pending Notification !</center></td> ").append("</tr> ");
                    }
                    temp_cursor.close();
                    if((row_no-previouse_pagination_limit) == pagination){
                        //has more data
                        html_page= html_page.replace("[NEXTTAGFORDISPLAYORNOT]","block");
                        html_page= html_page.replace("[NEXTTAGFORDISPLAYORNOT_LIMIT]",""+row_no);
                    }else{
                        html_page= html_page.replace("[NEXTTAGFORDISPLAYORNOT]","none");
                        html_page= html_page.replace("[NEXTTAGFORDISPLAYORNOT_LIMIT]",""+pagination);

                    }
                }else{
                    tableDataBuilder.append("<tr>") .append("  <td colspan=\"3\" > <center>No Pending Notification !</center></td> ").append("</tr> ");
                }
                html_page = html_page.replace("[TABLETAGFORNOTIIFCATIONDATA]", tableDataBuilder.toString());
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
                html_page = "";
            }
            return html_page;
        }

    }
}
