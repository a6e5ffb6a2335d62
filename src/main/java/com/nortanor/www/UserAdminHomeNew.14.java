package com.nortanor.www;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import com.nortanor.www.subCategory.MyCalculator;
import com.nortanor.www.util.ApiUtils;
import com.nortanor.www.util.AppState;
import com.nortanor.www.util.ServerConfig;
import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;

public class UserAdminHomeNew extends AppCompatActivity {

    static String statusFlag="false";
    private ValueCallback<Uri> fileUploadCallback;

    ProgressDialog progressDialog=null;

    public class PolicyJsBridge {
        Context context;
        WebView webView;

        @JavascriptInterface
        public void stopProcessingLoader(){
            try{
                if(progressDialog!=null){
                    progressDialog.dismiss();
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void showProcessingLoader() {
            try{
                progressDialog = new ProgressDialog(UserAdminHomeNew.this);
                progressDialog.setTitle("Please wait...");
                progressDialog.setMessage("loading...");
                progressDialog.setCancelable(false);
                progressDialog.show();
            }catch(Exception e){
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void showCalculaterTool(){
            try{
                Intent i= new Intent(UserAdminHomeNew.this, MyCalculator.class);
                startActivity(i);

            }catch(Exception e){
                e.printStackTrace();
            }
        }


        @JavascriptInterface
        public String showWhatsappChatFormTool(String feedbackFormValue){

            String feedbackForm="";

            try{

                feedbackForm= ApiUtils.readAssetBase64(getApplicationContext(), "assest/whatsappFormHomeTab.tmt");



                if(feedbackFormValue!=null && feedbackFormValue.length()>0){
                    PackageManager pm = getPackageManager();
                    Intent whatsappIntent = new Intent(Intent.ACTION_VIEW);
                    try {
                        String phoneNumberWithCountryCode = "910000000000";
                        String message =  "" + feedbackFormValue;

                        String WHATAPP_API = "https://api.whatsapp.com/send?phone=" + phoneNumberWithCountryCode + "&text="+ URLEncoder.encode(message, "UTF-8");

                        whatsappIntent.setPackage("com.whatsapp");

                        whatsappIntent.setData(Uri.parse(WHATAPP_API));
                        if (whatsappIntent.resolveActivity(pm) != null) {
                            startActivity(whatsappIntent);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(UserAdminHomeNew.this, "WhatsApp not Installed", Toast.LENGTH_LONG).show();
                    }
                }

            }catch(Exception e){
                e.printStackTrace();

                Toast.makeText(UserAdminHomeNew.this, "WhatsApp not Installed", Toast.LENGTH_LONG).show();
            }


            return feedbackForm;
        }

        @JavascriptInterface
        public String showFeedbcakFormTool(int startFrom,String feedbackFormValue){

            String feedbackForm="";
            int limitSize=5;
            int optionCounts=0;
            try{

                feedbackForm= ApiUtils.readAssetBase64(getApplicationContext(), "assest/feedbackFormHomeTab.tmt");

                //feedback submission

                if(feedbackFormValue!=null && feedbackFormValue.length()>0){
                    feedbackFormValue= ApiUtils.sanitizeHtml(feedbackFormValue);

                    progressDialog = new ProgressDialog(UserAdminHomeNew.this);
                    progressDialog.setTitle("Please wait...");
                    progressDialog.setMessage("loading...");
                    progressDialog.setCancelable(false);
                    progressDialog.show();





                    try{

                        new  PolicyDatabase(getApplicationContext()).loadProfile();


                    }catch(Exception e){

                    }



                    String methodurl="myPolicyReminderSubmitUserFeedback.lic?message="+ ApiUtils.urlEncode(feedbackFormValue)+"&payLoad="+ApiUtils.buildAuthRequest();

                    String url=ServerConfig.baseUrl+"/"+methodurl;
                    System.out.println("url ====== "+url);


                    String data = ApiUtils.httpGet(url);

                    progressDialog.dismiss();

                    if (!data.equalsIgnoreCase("success")) {

                        Toast.makeText(UserAdminHomeNew.this, "Something went wrong, Please try again later....", Toast.LENGTH_LONG).show();
                    } else {


                       new PolicyDatabase(getApplicationContext()).addFeedback(feedbackFormValue);

                        AlertDialog.Builder builder = new AlertDialog.Builder(UserAdminHomeNew.this);

                        builder.setTitle("Information");

                        builder.setMessage("Your feedback has been submitted successfully, Please wait for the response in the notification section.");

                        builder.setPositiveButton("Okey", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();

                            }
                        });

                        AlertDialog alert = builder.create();

                        alert.show();
                    }

                }

                int previuosnexttaglimitvalue_tag=0;
                //start code for page offset limit

                if(startFrom==0){
                    feedbackForm=feedbackForm.replace("[PREVIOUSTAGFORDISPLAYORNOT]","none");
                    previuosnexttaglimitvalue_tag=0;

                }else{
                    feedbackForm=feedbackForm.replace("[PREVIOUSTAGFORDISPLAYORNOT]","block");
                    previuosnexttaglimitvalue_tag=startFrom-limitSize;
                }

                feedbackForm=feedbackForm.replace("[PREVIOUSTAGFORDISPLAYORNOT_LIMIT]",previuosnexttaglimitvalue_tag+"");



                //end code for page limit offset

                SQLiteDatabase localSQLiteDatabase = new PolicyDatabase(getApplicationContext()).getReadableDatabase();
                Cursor cursor	  = null;

                try{
                    cursor = localSQLiteDatabase.rawQuery("SELECT * FROM  user_feedback ORDER BY feedback_id  DESC LIMIT "+startFrom+" ,"+limitSize, null);
                }catch (Exception e) {
                    localSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS  user_feedback  ( feedback_id INTEGER PRIMARY KEY AUTOINCREMENT,  message TEXT,  registered_time TEXT,  is_view INTEGER  )");
                    e.printStackTrace();
                }

                StringBuilder stringBuilder= new StringBuilder();
                if(cursor!=null){




                    if(cursor.getCount()>0 && cursor.moveToFirst()){


                        do{


                            optionCounts++;

                            String po = cursor.getString(cursor.getColumnIndex("message"));
                            String time = cursor.getString(cursor.getColumnIndex("registered_time"));


                            stringBuilder.append("<tr>");
                            stringBuilder.append("<td>"+(startFrom+optionCounts)+"</td>");
                            stringBuilder.append("<td>"+ po +"</td>");
                            stringBuilder.append("<td>"+ time +"</td>");

                            stringBuilder.append("</tr>");



                        } while (cursor.moveToNext());

                    }else{
                        stringBuilder.append("<tr>  <td colspan=\"3\" > <center>No Feedback History Message !</center></td> </tr> ");

                    }


                    cursor.close();

                    int currentCursorPos=    startFrom+optionCounts;


                    if(currentCursorPos-startFrom == limitSize){
                        feedbackForm=feedbackForm.replace("[NEXTTAGFORDISPLAYORNOT]","block");
                        feedbackForm=feedbackForm.replace("[NEXTTAGFORDISPLAYORNOT_LIMIT]",currentCursorPos+"");
                    }else{
                        feedbackForm=feedbackForm.replace("[NEXTTAGFORDISPLAYORNOT]","none");
                        feedbackForm=feedbackForm.replace("[NEXTTAGFORDISPLAYORNOT_LIMIT]",limitSize+"");

                    }


                }else{
                    stringBuilder.append("<tr>  <td colspan=\"3\" > <center>No Feedback History Message !</center></td> </tr> ");
                }
                feedbackForm=feedbackForm.replace("[TABLETAGFORNOTIIFCATIONDATA]",stringBuilder.toString());






                localSQLiteDatabase.close();
            }catch(Exception e){
                e.printStackTrace();
            }

            return feedbackForm;
        }


        @JavascriptInterface
        public String showQueryFormTool(int startFrom,String queryFormValue){

            String queryForm="";
            int limitSize=5;
            int optionCounts=0;
            try{

               queryForm= ApiUtils.readAssetBase64(getApplicationContext(), "assest/queryFormHomeTab.tmt");

                //query submission

                if(queryFormValue!=null && queryFormValue.length()>0){
                    queryFormValue= ApiUtils.sanitizeHtml(queryFormValue);

                    progressDialog = new ProgressDialog(UserAdminHomeNew.this);
                    progressDialog.setTitle("Please wait...");
                    progressDialog.setMessage("loading...");
                    progressDialog.setCancelable(false);
                    progressDialog.show();





                    try{

                        new  PolicyDatabase(getApplicationContext()).loadProfile();


                    }catch(Exception e){

                    }



                    String methodurl="myPolicyReminderSubmitUserQuery.lic?message="+ ApiUtils.urlEncode(queryFormValue)+"&payLoad="+ApiUtils.buildAuthRequest();

                    String url=ServerConfig.baseUrl+"/"+methodurl;
                    System.out.println("url ====== "+url);


                    String data = ApiUtils.httpGet(url);

                    progressDialog.dismiss();

                    if (!data.equalsIgnoreCase("success")) {

                        Toast.makeText(UserAdminHomeNew.this, "Something went wrong, Please try again later....", Toast.LENGTH_LONG).show();
                    } else {


                        new PolicyDatabase(getApplicationContext()).addQuery(queryFormValue);

                        AlertDialog.Builder builder = new AlertDialog.Builder(UserAdminHomeNew.this);

                        builder.setTitle("Information");

                        builder.setMessage("Your query has been submitted successfully, Please wait for the response in the notification section.");

                        builder.setPositiveButton("Okey", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();

                            }
                        });

                        AlertDialog alert = builder.create();

                        alert.show();
                    }

                }

                int previuosnexttaglimitvalue_tag=0;
//start code for page offset limit

                if(startFrom==0){
                    queryForm=queryForm.replace("[PREVIOUSTAGFORDISPLAYORNOT]","none");
                    previuosnexttaglimitvalue_tag=0;

                }else{
                    queryForm=queryForm.replace("[PREVIOUSTAGFORDISPLAYORNOT]","block");
                    previuosnexttaglimitvalue_tag=startFrom-limitSize;
                }

                queryForm=queryForm.replace("[PREVIOUSTAGFORDISPLAYORNOT_LIMIT]",previuosnexttaglimitvalue_tag+"");



                //end code for page limit offset

                SQLiteDatabase localSQLiteDatabase = new PolicyDatabase(getApplicationContext()).getReadableDatabase();
                Cursor cursor	  = null;

                try{
                    cursor = localSQLiteDatabase.rawQuery("SELECT * FROM  user_query ORDER BY query_id  DESC LIMIT "+startFrom+" ,"+limitSize, null);
                }catch (Exception e) {
                    localSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS  user_query  ( query_id INTEGER PRIMARY KEY AUTOINCREMENT,  message TEXT,  registered_time TEXT,  is_view INTEGER  )");
                    e.printStackTrace();
                }

                StringBuilder stringBuilder= new StringBuilder();
                if(cursor!=null){




                    if(cursor.getCount()>0 && cursor.moveToFirst()){


                        do{


                            optionCounts++;

                            String po = cursor.getString(cursor.getColumnIndex("message"));
                            String time = cursor.getString(cursor.getColumnIndex("registered_time"));


                            stringBuilder.append("<tr>");
                            stringBuilder.append("<td>"+(startFrom+optionCounts)+"</td>");
                            stringBuilder.append("<td>"+ po +"</td>");
                            stringBuilder.append("<td>"+ time +"</td>");

                            stringBuilder.append("</tr>");



                        } while (cursor.moveToNext());

                    }else{
                        stringBuilder.append("<tr>  <td colspan=\"3\" > <center>No Query History Message !</center></td> </tr> ");

                    }


                    cursor.close();

                    int currentCursorPos=    startFrom+optionCounts;


                    if(currentCursorPos-startFrom == limitSize){
                        queryForm=queryForm.replace("[NEXTTAGFORDISPLAYORNOT]","block");
                        queryForm=queryForm.replace("[NEXTTAGFORDISPLAYORNOT_LIMIT]",currentCursorPos+"");
                    }else{
                        queryForm=queryForm.replace("[NEXTTAGFORDISPLAYORNOT]","none");
                        queryForm=queryForm.replace("[NEXTTAGFORDISPLAYORNOT_LIMIT]",limitSize+"");

                    }


                }else{
                    stringBuilder.append("<tr>  <td colspan=\"3\" > <center>No Query History Message !</center></td> </tr> ");
                }
                queryForm=queryForm.replace("[TABLETAGFORNOTIIFCATIONDATA]",stringBuilder.toString());






                localSQLiteDatabase.close();
            }catch(Exception e){
                e.printStackTrace();
            }

            return queryForm;
        }

        @JavascriptInterface
        public void openPolicyDataFile(String filePath){

            try{
                if(filePath!=null && !filePath.equalsIgnoreCase("./assest/image/profile_default_image.png")){
                    filePath=filePath.replace("file://","");
                    File test= new File(filePath);
                    openFile(test);
                }
            }catch(Exception e){
                e.printStackTrace();
            }

        }

        @JavascriptInterface
        public String nextScreen(String screenName){

            Toast.makeText(UserAdminHomeNew.this,  "  clicked "+screenName, Toast.LENGTH_LONG).show();
            return "inside java code retunr message <b>Bold test</b>";
        }

        @JavascriptInterface
        public void new_row_add_myAllPolicyDataSearch(final String mobileNumber){

            try {

                AlertDialog.Builder builder = new AlertDialog.Builder(UserAdminHomeNew.this);

                builder.setTitle("Add"+" Customer Detail");

                final EditText input = new EditText(UserAdminHomeNew.this);

                int padding = 10;
                final Context localContext = getApplicationContext();
                LinearLayout rootViewLayout = new LinearLayout(localContext);
                rootViewLayout.setOrientation(LinearLayout.VERTICAL);

                try{

                    // add mobile number row
                    TextView mobileText = new TextView(localContext);
                    String remarkTag= "Mobile Number : "+mobileNumber;
                    SpannableString remarkSpannableString = new SpannableString(remarkTag);
                    remarkSpannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, remarkSpannableString.length(), 0);
                    remarkSpannableString.setSpan(new StyleSpan(android.graphics.Typeface.ITALIC), 0, remarkSpannableString.length(), 0);
                    mobileText.setText(remarkSpannableString);
                    mobileText.setTextColor(0xff336699);
                    LinearLayout.LayoutParams mobilelayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    mobilelayoutParam.setMargins(28, padding, 28, padding);
                    mobileText.setLayoutParams(mobilelayoutParam);
                    rootViewLayout.addView(mobileText);

                }catch(Exception e){
                    e.printStackTrace();
                }

                final EditText fieldNameInputBox = new EditText(localContext);


                final EditText valueNameInputBox = new EditText(localContext);
                // add field name spinner

                try{

                    Spinner fieldFieldNameSpinner= new Spinner(localContext);
                    LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParam.setMargins(28, padding, 28, padding);
                    fieldFieldNameSpinner.setLayoutParams(layoutParam);
                    ArrayList<String> customerDataFieldList= new ArrayList<String>();
                    customerDataFieldList.add("Select Existing Field Name");

                    for (String x:new PolicyDatabase(getApplicationContext()).getCustomerKeys(mobileNumber)){
                        customerDataFieldList.add(x);

                    }

                    ArrayAdapter<String> customerDataFieldlistDataAdapter= new ArrayAdapter<String>(localContext, android.R.layout.simple_list_item_1, customerDataFieldList);
                    fieldFieldNameSpinner.setAdapter(customerDataFieldlistDataAdapter);
                    fieldFieldNameSpinner.setSelection(customerDataFieldList.indexOf("Select Existing Field Name"));
                    fieldFieldNameSpinner.setOnItemSelectedListener(
                            new Spinner.OnItemSelectedListener() {
                                @Override
                                public void onNothingSelected(AdapterView<?> parentView) {
                                }

                                @Override
                                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                                    try{

                                        // position 0 is the "Select Existing Field Name" placeholder
                                        if(position>0){
                                            String customerKeyname=parentView.getItemAtPosition(position).toString();
                                            fieldNameInputBox.setText(customerKeyname);
                                            valueNameInputBox.setText("");

                                        }




                                    }catch(Exception e){
                                        e.printStackTrace();
                                    }



                                }


                            }
                    );

                    rootViewLayout.addView(fieldFieldNameSpinner);

                }catch(Exception e){
                    e.printStackTrace();
                }





                // add field name
                try{
                    TextView fieldTitleTextName = new TextView(localContext);

                    fieldTitleTextName.setText("Field Name : ");

                    LinearLayout.LayoutParams fielTitleRowlayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    fielTitleRowlayoutParam.setMargins(28, padding, 28, padding);
                    fieldTitleTextName.setLayoutParams(fielTitleRowlayoutParam);
                    rootViewLayout.addView(fieldTitleTextName);
                }catch(Exception e){
                    e.printStackTrace();
                }

                fieldNameInputBox.setHint("Enter Field Name");
                LinearLayout.LayoutParams fieldNamelayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                fieldNamelayoutParam.setMargins(48, padding, 28, padding);
                fieldNameInputBox.setLayoutParams(fieldNamelayoutParam);
                rootViewLayout.addView(fieldNameInputBox);

                // value name
                try{
                    TextView valueTextName = new TextView(localContext);

                    valueTextName.setText("Field Value : ");

                    LinearLayout.LayoutParams valueTextRowlayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    valueTextRowlayoutParam.setMargins(28, padding, 28, padding);
                    valueTextName.setLayoutParams(valueTextRowlayoutParam);
                    rootViewLayout.addView(valueTextName);
                }catch(Exception e){
                    e.printStackTrace();
                }

                valueNameInputBox.setHint("Enter Field Value");
                LinearLayout.LayoutParams valueNamelayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                valueNamelayoutParam.setMargins(48, padding, 28, padding);
                valueNameInputBox.setLayoutParams(valueNamelayoutParam);
                rootViewLayout.addView(valueNameInputBox);





                try{
                    for(int i=0;i < rootViewLayout.getChildCount();i++){
                        View v= rootViewLayout.getChildAt(i);
                        if(v instanceof  TextView){
                            ((TextView)v).setTextColor(Color.BLACK);
                        }else if(v instanceof  RadioButton){
                            ((RadioButton)v).setTextColor(Color.BLACK);
                        }
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }

                builder.setView(rootViewLayout);

                builder.setIcon(R.drawable.update_and_add_dialog_icon);

                builder.setCancelable(false);

                builder.setPositiveButton("Add"+" Field", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int id) {
                        // handled by the button's own click listener set after show()
                    }
                });

                builder.setNegativeButton("Cancel", new CancelAddFieldListener(this));

                final AlertDialog dialogm = builder.create();

                dialogm.show();

                dialogm.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new AddFieldClickListener(this, fieldNameInputBox, valueNameInputBox, dialogm, mobileNumber));
            } catch(Exception e) {
                e.printStackTrace();
            }

        }

        @JavascriptInterface
        public void new_add_myAllPolicyDataSearch(){
            try {

                AlertDialog.Builder builder = new AlertDialog.Builder(UserAdminHomeNew.this);

                builder.setTitle("Add Customer Detail");

                final EditText input = new EditText(UserAdminHomeNew.this);

                int padding = 10;
                final Context localContext = getApplicationContext();
                LinearLayout rootViewLayout = new LinearLayout(localContext);
                rootViewLayout.setOrientation(LinearLayout.VERTICAL);

                try{

                    // add mobile number row
                    TextView mobileText = new TextView(localContext);

                    mobileText.setText("Mobile No.");
                    LinearLayout.LayoutParams mobilelayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    mobilelayoutParam.setMargins(28, padding, 28, padding);
                    mobileText.setLayoutParams(mobilelayoutParam);
                    rootViewLayout.addView(mobileText);

                }catch(Exception e){
                    e.printStackTrace();
                }

                // add mobile number input
                final EditText mobileNumberInputBox = new EditText(localContext);
                mobileNumberInputBox.setHint("Enter Mobile Number");
                LinearLayout.LayoutParams mobileNumberlayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                mobileNumberlayoutParam.setMargins(48, padding, 28, padding);
                mobileNumberInputBox.setLayoutParams(mobileNumberlayoutParam);
                mobileNumberInputBox.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                mobileNumberInputBox.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });

                rootViewLayout.addView(mobileNumberInputBox);

                try{
                    for(int i=0;i < rootViewLayout.getChildCount();i++){
                        View v= rootViewLayout.getChildAt(i);
                        if(v instanceof  TextView){
                            ((TextView)v).setTextColor(Color.BLACK);
                        }else if(v instanceof  RadioButton){
                            ((RadioButton)v).setTextColor(Color.BLACK);
                        }
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }

                builder.setView(rootViewLayout);

                builder.setIcon(R.drawable.update_and_add_dialog_icon);


                builder.setCancelable(false);

                builder.setPositiveButton("Add", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int id) {
                        // handled by the button's own click listener set after show()
                    }
                });

                builder.setNegativeButton("Cancel", new CancelAddCustomerListener(this));

                final AlertDialog dialogm = builder.create();

                dialogm.show();

                dialogm.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new AddCustomerClickListener(this, mobileNumberInputBox, dialogm));
            } catch(Exception e) {
                e.printStackTrace();
            }

        }
        @JavascriptInterface
        public String mySMSQuotaStatus(){
            String myMsgQuotaHtml = "";

            try{
                myMsgQuotaHtml=ApiUtils.readAssetBase64(getApplicationContext(),"assest/mySMSQuotaStatus.tmt");
                try{ new PolicyDatabase(getApplicationContext()).loadProfile(); }catch(Exception e){}

                String url=ServerConfig.baseUrl+"/myPolicyReminderGetQuotaStatus.lic?type=sms&mobile="+AppState.deviceModel;
                System.out.println("url ====== "+url);

                String data = ApiUtils.httpGet(url);

                if(data.contains("success")){

                    String[] arr=data.split(",");
                    myMsgQuotaHtml = myMsgQuotaHtml.replace("[QUOTAAVAILABETAG]", arr[1]);
                    myMsgQuotaHtml = myMsgQuotaHtml.replace("[USEDTAG]", arr[2]);
                    myMsgQuotaHtml = myMsgQuotaHtml.replace("[AVAILABLETAG]", arr[3]);

                }else{
                    myMsgQuotaHtml = myMsgQuotaHtml.replace("[QUOTAAVAILABETAG]", "0");
                    myMsgQuotaHtml = myMsgQuotaHtml.replace("[USEDTAG]", "0");
                    myMsgQuotaHtml = myMsgQuotaHtml.replace("[AVAILABLETAG]", "0");


                }

            }catch(Exception e){
                e.printStackTrace();
                myMsgQuotaHtml = myMsgQuotaHtml.replace("[QUOTAAVAILABETAG]", "0");
                myMsgQuotaHtml = myMsgQuotaHtml.replace("[USEDTAG]", "0");
                myMsgQuotaHtml = myMsgQuotaHtml.replace("[AVAILABLETAG]", "0");



            }

            return myMsgQuotaHtml;

        }


        @JavascriptInterface
        public void newVersionAvailable(String versionTag){

            try{


                if(!AppState.appVersion.equalsIgnoreCase(versionTag) && !versionTag.equalsIgnoreCase("undefined") ){

                    AlertDialog.Builder builder = new AlertDialog.Builder(UserAdminHomeNew.this);

                    builder.setCancelable(false);
                    builder.setTitle("New update available!");
                    builder.setIcon(R.drawable.information_generic_success_icon);
                    builder.setMessage("Update "+versionTag+" is available to download. Downloading the latest update you will get the latest features, improvements and bug fixes.");

                    builder.setPositiveButton("Update", new UpdateNowListener(this));

                    builder.setNegativeButton("No thanks", new CancelAdminDialogListener2(this));

                    AlertDialog alertq = builder.create();

                    alertq.show();

                }

            }catch(Exception e){
                e.printStackTrace();
            }

        }

        @JavascriptInterface
        public String serverSyncStatus(String statusFlagArguments){
            System.out.println(":::::::::::::::::::::::::::::::::: serverSyncStatus ::::::::::::::::::::::::: "+statusFlag);


            if(statusFlagArguments!=null && statusFlagArguments.equalsIgnoreCase("completed")){
                statusFlag="false";
                return statusFlag;

            }

            if(statusFlag.equalsIgnoreCase("false")){
                Thread thread = new Thread(new ServerSyncRunnable2(this));
                thread.start();

            }
            return statusFlag;
        }

    }


}
