package com.nortanor.www;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;
import com.nortanor.www.util.ApiUtils;
import com.nortanor.www.util.FileResolver;
import java.io.File;
import java.io.IOException;

public class UserAdminHomeNew extends AppCompatActivity
{
    private ValueCallback<Uri[]> filePathCallback;
    private String cameraImagePath;
    private static Uri selectedFileUri=null;
private long lastActionTime = 0;


    public class FileChooserChromeClient extends WebChromeClient {
        @Override
        public boolean onShowFileChooser(
                WebView webView, ValueCallback<Uri[]> filePathCallback,
                WebChromeClient.FileChooserParams fileChooserParams) {
            if (UserAdminHomeNew.this.filePathCallback != null) {
                UserAdminHomeNew.this.filePathCallback.onReceiveValue(null);
            }
            UserAdminHomeNew.this.filePathCallback = filePathCallback;

            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (takePictureIntent.resolveActivity(UserAdminHomeNew.this.getPackageManager()) != null) {
                File photoFile = null;
                try {
                    photoFile = createImageFile();
                    takePictureIntent.putExtra("PhotoPath", cameraImagePath);
                } catch (IOException ex) {
                }

                if (photoFile != null) {
                    cameraImagePath = "file:" + photoFile.getAbsolutePath();
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                } else {
                    takePictureIntent = null;
                }
            }
            Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
            contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
            contentSelectionIntent.setType("*/*");

            Intent[] intentArray;
            if (takePictureIntent != null) {
                intentArray = new Intent[]{takePictureIntent};
            } else {
                intentArray = new Intent[0];
            }

            Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
            chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
            chooserIntent.putExtra(Intent.EXTRA_TITLE, "File Chooser");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

            startActivityForResult(chooserIntent, 1);
            return true;
        }
    }


    public class PolicyJsBridge
    {
        Context context;
        WebView webView;

        @android.webkit.JavascriptInterface
		
        public String sumAssuredAndSurvivalBenefit(int index,String mode,String searchByName,String searchByPolicy,String searchByMobile)
        {
            try
            {
                String str;
                String _fileAsString = ApiUtils.readAssetFile(getApplicationContext(),"assest/sumAssuredAndSurvivalBenefit.tmt");
                if (index == 0) {
                    str = _fileAsString.replace("[PREVIOUSTAGFORDISPLAYORNOT]", "none").replace("[PREVIOUSTAGFORDISPLAYORNOT_LIMIT]", index + "");
                } else {
                    str = _fileAsString.replace("[PREVIOUSTAGFORDISPLAYORNOT]", "block").replace("[PREVIOUSTAGFORDISPLAYORNOT_LIMIT]", (index - 5) + "");
                }

                String str3 = str.replace("[CURRENTSTAGFORDISPLAYORNOT_LIMIT]", index + "").replace("[SEARCHFILTERQUERYDATATAG]",mode)
                        .replace("[SEARCHFILTERQUERYDATAINPUTBOXTAG]", searchByName + "," + searchByPolicy + "," + searchByMobile);
                PolicyDatabase policyDatabase = new PolicyDatabase(getApplicationContext());
                SQLiteDatabase mydb = policyDatabase.getReadableDatabase();


                boolean byMobile_del30Days = false, byMobile_del15Days = false, searchByMobile_del10Days = false, byMobile_del5Days = false;

                String searchByName_q=String.valueOf(" where ( policyType is null or policyType not in ('Vehicle Policy') ) ");
                try {
                    if (mode!=null && !mode.isEmpty()) {
                        byMobile_del30Days = mode.contains("searchByLess30Days");
                        byMobile_del15Days = mode.contains("searchByLess15Days");
                        searchByMobile_del10Days = mode.contains("searchByLess10Days");
                        byMobile_del5Days = mode.contains("searchByLess5Days");
                        if (mode.contains("searchByName")) {
                            // quotes are doubled so the value stays a string literal in the SQL
                            String nameValue = String.valueOf(searchByName).replace("'", "''");
                            searchByName_q += " and ( policyHolderName like '%" + nameValue + "' or policyHolderName like '" + nameValue + "%' )";
                        }
                        if(mode.contains("searchByPolicy")){
                            String policyValue = String.valueOf(searchByPolicy).replace("'", "''");
                            if (searchByName_q.contains("where"))
                            {
                                searchByName_q += " and ( policyNo like '%"+policyValue+"' or policyNo like '"+policyValue+"%' ) ";
                            }
                            else
                            {
                                searchByName_q += " where ( policyNo like '%"+policyValue+"' or policyNo like '"+policyValue+"%' ) ";
                            }
                        }
                        if(mode.contains("searchByMobile")){
                            // comma separated policy numbers turned into a quoted SQL list
                            String s = new PolicyDatabase(getApplicationContext())
                                    .getPolicyNosByMobile(searchByMobile);
                            s = "'" + s.replace("'", "''").replace(",", "','") + "'";
                            if (searchByName_q.contains("where"))
                            {
                                searchByName_q += " and policyNo in ("+s+") ";
                            }
                            else
                            {
                                searchByName_q += " where policyNo in ("+s+")   ";
                            }

                        }

                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }


                Cursor rs = null;
                try
                {
                    if(byMobile_del30Days || byMobile_del15Days  || searchByMobile_del10Days  || byMobile_del5Days){

                        rs = mydb.rawQuery("SELECT * FROM  user_policy "+ searchByName_q +" GROUP BY policyNo  ORDER BY policy_id DESC  ",null );
                    }
                    else{

                        rs = mydb.rawQuery("SELECT * FROM  user_policy "+ searchByName_q +" GROUP BY policyNo  ORDER BY policy_id DESC LIMIT "+index+" ,"+5,null );
                    }
                }
                catch (Exception e)
                {
                    mydb.execSQL(
                            "CREATE TABLE IF NOT EXISTS  user_policy" +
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
                                    " is_visible INTEGER , " +
                                    "pdfSheetDateTime datetime DEFAULT CURRENT_TIMESTAMP , " +
                                    "extra3 TEXT, " +
                                    " extra4 TEXT , " +
                                    "payingTerm TEXT , " +
                                    "policyType TEXT , " +
                                    "vehicleName TEXT , " +
                                    "additional1 TEXT , " +
                                    "additional2 TEXT , " +
                                    "additional3 TEXT , " +
                                    "additional4 TEXT " +
                                    " )");
                    e.printStackTrace();
                }


                StringBuilder stringAppender = new StringBuilder();
                if (rs == null)
                {
                    stringAppender.append("<tr>  <td colspan=\"7\" > <center>No Policy Found !</center></td> </tr> ");
                }
                else {
                    int i=index;
                    if (rs.getCount() <= 0 || !rs.moveToFirst())
                    {
                        stringAppender.append("<tr>  <td colspan=\"7\" > <center>No Policy Found !</center></td> </tr> ");
                    }
                    else
                    {
                        do
                        {

                            String dueTillDays = ApiUtils.getDueTillDays(rs.getString(rs.getColumnIndex("doc")), "dd/MM/yyyy", rs.getString(rs.getColumnIndex("policyMode")), "dd/MM/yyyy", 30, 1);

                            if(dueTillDays.contains("Days"))
                            {
                                try
                                {
                                    int d = Integer.parseInt(dueTillDays.trim().split(" ")[0]);


                                    if (byMobile_del30Days)
                                    {
                                        if(d>30)
                                        {
                                            continue;
                                        }
                                    }
                                    else if (byMobile_del15Days)
                                    {
                                        if(d>15)
                                        {
                                            continue;
                                        }
                                    }
                                    else if (searchByMobile_del10Days)
                                    {
                                        if(d>10)
                                        {
                                            continue;
                                        }

                                    }
                                    else if (byMobile_del5Days)
                                    {
                                        if(d>5)
                                        {
                                            continue;
                                        }
                                    }
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }
                            else if (byMobile_del30Days || byMobile_del15Days || searchByMobile_del10Days || byMobile_del5Days)
                            {
                                // a due filter is active and this policy has no due days
                                continue;
                            }



                            i++;

                            stringAppender.append("<tr>");

                            stringAppender.append("<td>"+i+"</td>");

                            {
                                final String policyNo = rs.getString(rs.getColumnIndex("policyNo"));
                                final String policy_id = rs.getString(rs.getColumnIndex("policy_id"));

                                stringAppender.append("<td><img class=\"myprofileclass\" onclick=\"edit_sumAssuredAndSurvivalBenefit('"+policy_id+"')\" id=\"myprofileclassId\" src=\"./assest/image/edit_button_icon.png\" height=\"15px\"   width=\"15px\"  alt=\"Update\" />  &nbsp;  </td>");
                                stringAppender.append("<td><img class=\"myprofileclass\" onclick=\"modeDetails_genericPolicyData('"+policy_id+"')\" id=\"myprofileclassId\" src=\"./assest/image/view_more_details_button_icon.png\" height=\"15px\"   width=\"15px\"  alt=\"Update\" />  &nbsp;  </td>");

                                stringAppender.append("<td><a  class=\"policyLinkUrlClass\" onclick=\"subMyAllPolicyDetailsSearch('"+policyNo+"');\" href=\"#\">"+policyNo+"</a></td>");
                                stringAppender.append("<td>" + rs.getString(rs.getColumnIndex("policyHolderName")) + "</td>");

                                String[] additionalDetails = (String[]) new PolicyDatabase(getApplicationContext()).getAdditionalDetailsExtendedMap(policyNo).get(policyNo);

                                {
                                    try
                                    {
                                        if(additionalDetails[2]!=null && !additionalDetails[2].isEmpty())
                                        {
                                            stringAppender.append("<td>Rs "+additionalDetails[2]+"</td>");
                                        }
                                        else
                                        {
                                            stringAppender.append("<td> </td>");
                                        }
                                    }
                                    catch (Exception e) {
                                        e.printStackTrace();
                                        stringAppender.append("<td> </td>");
                                    }

                                }


                                {
                                    try
                                    {
                                        if(additionalDetails[3]!=null && !additionalDetails[3].isEmpty())
                                        {
                                            stringAppender.append("<td>Rs "+additionalDetails[3]+"</td>");
                                        }
                                        else
                                        {
                                            stringAppender.append("<td> </td>");
                                        }
                                    }
                                    catch (Exception e) {
                                        e.printStackTrace();
                                        stringAppender.append("<td> </td>");
                                    }

                                }
                            }
                            stringAppender.append("</tr>");

                        }while (rs.moveToNext());
                    }

                    rs.close();

                    if(i-index==5)
                    {
                        str3 = str3.replace("[NEXTTAGFORDISPLAYORNOT]", "block").replace("[NEXTTAGFORDISPLAYORNOT_LIMIT]", i + "");
                    }
                    else
                    {
                        str3 = str3.replace("[NEXTTAGFORDISPLAYORNOT]", "none").replace("[NEXTTAGFORDISPLAYORNOT_LIMIT]", 5 + "");

                    }


                }

                if(stringAppender.toString().length()==0)
                {
                    stringAppender.append("<tr>  <td colspan=\"7\" > <center>No Policy Found !</center></td> </tr> ");
                }

                String result = str3.replace("[TABLETAGFORNOTIIFCATIONDATA]", stringAppender.toString());
                mydb.close();
                return result;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return "";
        }

        @JavascriptInterface
        public void test2nd(final String href) {
            AlertDialog.Builder b = new AlertDialog.Builder(UserAdminHomeNew.this);
            b.setTitle("Information");
            b.setMessage("Your account is successfully created and your activation key has been sent to your registered mobile no, Please check it before activate.");
            b.setPositiveButton("Okey", new ShowServerDataToastListener(this, href));
            b.create().show();
        }

        @JavascriptInterface
        public boolean updateProfileImage(String profile_msg_img) {
            String profile_msg_tag = "Something went wrong, Please try again later....";

            try {
                String[] profile_msg_img_detials = profile_msg_img.split(",");
                profile_msg_tag = profile_msg_img_detials[0];

                if(profile_msg_img_detials.length>1 && profile_msg_tag.contains("success") ) {

                    System.out.println("::::::::::::::::::::: updateProfileImage :::::::::::::::::::::::::::");

                    PolicyDatabase policyDatabase=new PolicyDatabase(getApplicationContext());
                    SQLiteDatabase mydb = policyDatabase.getReadableDatabase();
                    mydb.execSQL("UPDATE role_manage SET profile_image = ?", new Object[]{profile_msg_img_detials[1]});

                    mydb.close();

                    Toast.makeText(UserAdminHomeNew.this, "Successfully update your profile image.", Toast.LENGTH_LONG).show();
                    return true;
                }
            }
            catch (Exception e)
            {
            }
            Toast.makeText(UserAdminHomeNew.this, profile_msg_tag, Toast.LENGTH_LONG).show();


            return false;
        }


        @JavascriptInterface
        public String uploadPolicyDataFile(String customerId,String type)
        {

            String errMessage = "Something went wrong, Please try again !";
            try
            {
                System.out.println("customerId : "+customerId );

                if (!checkStoragePermission())
                {
                    return "You need to allow access file permission.";
                }

                System.out.println("userSelectedFileObjectUri : "+String.valueOf(selectedFileUri));
                if(selectedFileUri!=null && customerId!=null)
                {
                    File file= FileResolver.resolveFile(UserAdminHomeNew.this,selectedFileUri);
                    System.out.println(" File...:::: uti - "+file.getPath()+" file -"+file+" : "+file.exists());
                    if(type.equalsIgnoreCase("USERPROFILEIMAGEUPDATETAG")? !ApiUtils.isImageFile(file): !ApiUtils.isImageOrPdfFile(file) )
                    {
                        if(type.equalsIgnoreCase("USERPROFILEIMAGEUPDATETAG"))
                        {
                            errMessage="Invalid file format ! Allowe only JPG , JPEG & PNG  file.";
                            Generic_ALERT(errMessage, 1);
                        }
                        else
                        {
                            errMessage="Invalid file format ! Allowe only JPG , JPEG , PNG & PDF file.";
                            Generic_ALERT(errMessage, 1);
                        }
                        return errMessage;
                    }


                    customerId=customerId.replaceAll("[^0-9]","");


                    String policyNewName=type;

                    if(!type.equalsIgnoreCase("USERPROFILEIMAGEUPDATETAG"))
                    {
                        policyNewName+="_"+ApiUtils.getCurrentTimestamp();
                    }


                    policyNewName=policyNewName.trim().replace(" ","_").replace(",","_").replace(":","_").replace("TAG","_");

                    file.getAbsolutePath();
                    ApiUtils.getCurrentDate();


                    File mainf=Environment.getExternalStorageDirectory();
                    File f=new File(mainf+File.separator+"MyPolicyReminderApp"+File.separator+customerId);

                    {
                        if(!f.exists())
                        {
                            f.mkdir();
                        }



                        File toFile=new File(f+File.separator+policyNewName+"."+ApiUtils.getFileExtension(file));
                        if(!toFile.getCanonicalPath().startsWith(f.getCanonicalPath()+File.separator))
                        {
                            return errMessage;
                        }


                        ApiUtils.copyFile(file,toFile);
                        if(type.equalsIgnoreCase("USERPROFILEIMAGEUPDATETAG"))
                        {
                            new PolicyDatabase(UserAdminHomeNew.this.getApplicationContext())
                                    .saveProfileImage(customerId,"file://"+toFile.getPath());

                        }
                        else
                        {
                            new PolicyDatabase(UserAdminHomeNew.this.getApplicationContext())
                                    .addPolicyFile(customerId,"file://"+toFile.getPath(),type);

                        }

                        callJavascriptFunction("open_sub_myAllPolicyDataDetails",customerId);
                    }

                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            selectedFileUri=null;
            return errMessage;
        }

    }

	
}
