/*
 * Serves the HTML screens of an activity that hosts a WebView. An inner bridge exposes methods
 * that page JavaScript calls, and each builder reads an HTML template from the app assets, fills
 * its square-bracket placeholders from the local SQLite policy database, and returns the finished
 * markup as a string for the page to insert. The profile, report and due-list builders each open
 * their own database handle, query it, close their cursors and close the database before
 * returning. Uploading a due-list PDF depends on a file URI kept in a static field, which must be
 * set before insert_LIC_dueList runs and is cleared afterwards. The other bridge methods return a
 * stored sync log, probe name resolution and show a native help dialog.
 */
package com.nortanor.www;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import com.nortanor.www.upload.PolicyUploader;
import java.io.File;
import java.net.InetAddress;

/**
 * Hosts the page. Its application context is what every bridge method passes to the database
 * helper and the asset readers, and the activity itself is the context for file resolution and the
 * dialog builder.
 */
public class UserAdminHomeNew extends AppCompatActivity {
    /**
     * Holds the URI of the file picked for upload. It is static, so it is shared across bridge
     * instances. insert_LIC_dueList reads it and resets it to null after every attempt that gets
     * past the permission check.
     */
    private static Uri selectedFileUri;

    // ─────────────────────────────────────────────────────────────────────────
    // INNER CLASS: JavaScript Bridge
    // All @JavascriptInterface methods called from HTML/JS in the page
    // ─────────────────────────────────────────────────────────────────────────
    public class PolicyJsBridge {
            Context context;

            WebView webView;

            // ── getMyProfileData ─────────────────────────────────────────────
            /**
             * Loads the profile HTML asset and populates it with the user's
             * profile information (name, mobile, email, device, role, etc.)
             */
            @JavascriptInterface
            public String getMyProfileData() {
                // Starts empty so that a failure while reading the template makes the method
                // return an empty string rather than null.
                String profileHtml = "";
                try {
                    // Placeholders below are replaced as literal substrings in this template text.
                    // Any placeholder that no step reaches stays in the returned markup unchanged.
                    profileHtml = com.nortanor.www.util.ApiUtils.readAssetBase64(getApplicationContext(), "assest/myprofiledata.tmt");
                    PolicyDatabase db = new PolicyDatabase(getApplicationContext());
                    SQLiteDatabase sqLiteDatabase = db.getReadableDatabase();
                    // Only the first profile row is used. When the table has no rows, the name,
                    // mobile and email placeholders are left in the markup.
                    Cursor json = sqLiteDatabase.rawQuery("SELECT * FROM profile ", null);
                    if (json != null) {
                        if (json.getCount() > 0) {
                            json.moveToFirst();
                            profileHtml = profileHtml.replace("[NAMETAG]", json.getString(json.getColumnIndex("fullname")));
                            profileHtml = profileHtml.replace("[MOBILENOTAG]", json.getString(json.getColumnIndex("mobile")));
                            profileHtml = profileHtml.replace("[EMAILIDTAG]", json.getString(json.getColumnIndex("email")));

                        }
                        json.close();
                    }

                    // The role section has its own try. A failure here, such as the role_manage
                    // table not existing yet, then falls back to defaults instead of discarding
                    // the profile fields already filled above.
                    try {
                        json = sqLiteDatabase.rawQuery("SELECT * FROM role_manage ", null);
                        if (json != null) {
                            if (json.getCount() > 0) {
                                json.moveToFirst();
                                profileHtml = profileHtml.replace("[DEVICENAMETAG]", json.getString(json.getColumnIndex("model")));
                                profileHtml = profileHtml.replace("[ACCOUNTTYPETAG]", json.getString(json.getColumnIndex("role")));
                                profileHtml = profileHtml.replace("[REGISTEREDTIMETAG]", json.getString(json.getColumnIndex("registered_time")));

                                // The switch offer is always the opposite portal. A stored role
                                // equal to "Account for Customer portal" (ignoring case) fills
                                // both placeholders with "Account for Agent portal". Any other
                                // role value, including the agent one, fills them with the
                                // customer text.
                                if (json.getString(json.getColumnIndex("role")).equalsIgnoreCase("Account for Customer portal")) {
                                    profileHtml = profileHtml.replace("[SWITCHACCOUNTFORMESSAGE]", "Account for Agent portal");
                                    profileHtml = profileHtml.replace("[USERCURRENTASSIGNAPPROLE]", "Account for Agent portal");
                                } else {
                                    profileHtml = profileHtml.replace("[SWITCHACCOUNTFORMESSAGE]", "Account for Customer portal");
                                    profileHtml = profileHtml.replace("[USERCURRENTASSIGNAPPROLE]", "Account for Customer portal");
                                }
                                String dataBaseUserImg = json.getString(json.getColumnIndex("profile_image"));
                                // A value of two characters or fewer counts as no image. A longer
                                // value is embedded as a Base64 JPEG data URI; otherwise the
                                // bundled default image path is used.
                                if (dataBaseUserImg != null && dataBaseUserImg.length() > 2) {
                                    profileHtml = profileHtml.replace("[USERPROFILEIMAGEPATH]", "data:image/jpeg;base64," + dataBaseUserImg);
                                } else {
                                    profileHtml = profileHtml.replace("[USERPROFILEIMAGEPATH]", "./assest/image/profile_default_image.png");
                                }
                            }
                            json.close();
                        }

                    } catch (Exception e2) {
                        // The fallback fills every role placeholder with neutral values and
                        // presents the user as a customer account.
                        profileHtml = profileHtml.replace("[DEVICENAMETAG]", "--");
                        profileHtml = profileHtml.replace("[ACCOUNTTYPETAG]", "--");
                        profileHtml = profileHtml.replace("[REGISTEREDTIMETAG]", "--");
                        profileHtml = profileHtml.replace("[USERPROFILEIMAGEPATH]", "./assest/image/profile_default_image.png");
                        profileHtml = profileHtml.replace("[SWITCHACCOUNTFORMESSAGE]", "Account for Customer portal");
                        profileHtml = profileHtml.replace("[USERCURRENTASSIGNAPPROLE]", "Account for Customer portal");
                        // Creates role_manage if it is absent and seeds one customer row with the
                        // device model and the current time, so the next call can find a role.
                        // Errors here are swallowed so that the fallback markup is still returned.
                        try {
                            sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS  role_manage  ( role_manage_id INTEGER,  role TEXT,  model TEXT,  registered_time TEXT,  profile_image TEXT  )");
                            String date = com.nortanor.www.util.ApiUtils.currentTimestamp();
                            String deviceName = "android";
                            try {
                                // Build.MODEL replaces the "android" default. The empty catch
                                // keeps that default if reading the model throws.
                                deviceName = android.os.Build.MODEL;
                            } catch (Exception e3) {
                            }
                            ContentValues values = new ContentValues();
                            values.put("role_manage_id", 1);
                            values.put("role", "Account for Customer portal");
                            values.put("model", deviceName);
                            values.put("registered_time", date);
                            sqLiteDatabase.insert("role_manage", null, values);
                        } catch (Exception e3) {
                        }
                    }
                    // The server base URL is substituted after both sections, but only when no
                    // exception has escaped to the outer catch.
                    profileHtml = profileHtml.replace("[APISERVERCOMPLETEURL]", com.nortanor.www.util.ServerConfig.baseUrl);
                    sqLiteDatabase.close();

                } catch (Exception e5) {
                    // Any outer failure returns the template with whatever replacements were
                    // already made. If the asset read itself failed, it returns an empty string.
                    e5.printStackTrace();
                }

                return profileHtml;
            }

            // ── getMyReportData ──────────────────────────────────────────────
            /**
             * Loads the reports HTML asset and injects a pie chart of the
             * policy plan distribution.
             */
            @JavascriptInterface
            public String getMyReportData() {
                String html;
                try {
                    // Unlike the profile builder, a template read failure returns an empty string
                    // at once, because nothing else can be rendered.
                    html = com.nortanor.www.util.ApiUtils.readAssetText(getApplicationContext(), "assest/myReportData.tmt");
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }
                try {
                    PolicyDatabase db = new PolicyDatabase(getApplicationContext());
                    SQLiteDatabase sqLiteDatabase = db.getReadableDatabase();
                    Cursor json = null;
                    // Counts distinct policy numbers per non-empty plan and keeps the ten largest
                    // plans, largest first. policyCompany comes from whichever row SQLite picks
                    // within each group.
                    String query = "SELECT COUNT( distinct policyNo ) AS total ,policyPlan , policyCompany  FROM user_policy  WHERE policyPlan <> '' GROUP BY policyPlan ORDER BY total DESC LIMIT 10 ";
                    try {
                        json = sqLiteDatabase.rawQuery(query, null);
                    } catch (Exception e2) {
                        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS  user_feedback  ( feedback_id INTEGER PRIMARY KEY AUTOINCREMENT,  message TEXT,  registered_time TEXT,  is_view INTEGER  )");
                        e2.printStackTrace();
                    }
                    // If the query threw, json is still null. The chart placeholder is then
                    // replaced with an empty string.
                    StringBuilder data = new StringBuilder();
                    // counter identifies the first and largest plan, which alone is emitted as a
                    // sliced, selected slice.
                    int counter = 0;
                    if (json != null) {
                        if (json.getCount() > 0) {
                            if (json.moveToFirst()) {
                                do {
                                    counter++;
                                    String planName = json.getString(json.getColumnIndex("policyPlan"));
                                    String company = json.getString(json.getColumnIndex("policyCompany"));
                                    // A missing company and the literal text "null" are shown
                                    // under the same short label. So is the full company name that
                                    // due-list imports store.
                                    if (company == null || company.equalsIgnoreCase("null")) {
                                        company = "LIC";
                                    }
                                    if (company.equalsIgnoreCase("Life Insurance Corporation.")) {
                                        company = "LIC";
                                    }
                                    // A plan name that already contains "plan", "Plan" or "PLAN"
                                    // only gets the company prefix. For example, "Gold Plan"
                                    // becomes company + " Gold Plan", while "Gold" becomes company
                                    // + " Plan Gold".
                                    if (planName != null && (planName.contains("plan") || planName.contains("Plan") || planName.contains("PLAN"))) {
                                        planName = company + " " + planName;
                                    } else {
                                        planName = company + " Plan " + planName;
                                    }
                                    // Each slice is written as an object literal with a name and a
                                    // y count, followed by a comma, to be spliced into the chart
                                    // data in the template.
                                    if (counter == 1) {
                                        data.append("{");
                                        data.append("name: '" + planName + "',");
                                        data.append("y: " + json.getInt(json.getColumnIndex("total")) + ",");
                                        data.append("sliced: true,");
                                        data.append("selected: true");
                                        data.append("},");
                                    } else {
                                        data.append("{");
                                        data.append("name: '" + planName + "',");
                                        data.append("y: " + json.getInt(json.getColumnIndex("total")) + ",");
                                        data.append("},");
                                    }

                                } while (json.moveToNext());

                            }
                        }
                        // Drops the comma after the last slice. With no rows the builder is empty,
                        // and the placeholder becomes an empty string.
                        if (data.length() > 0) {
                            data.setLength(data.length() - 1);
                        }
                        json.close();
                    }
                    html = html.replace("[PIECHARTTAGFORUSERRECORDSDISPLAY]", data.toString());
                    sqLiteDatabase.close();
                } catch (Exception e2) {
                }

                // An exception after the template was read is ignored. The template is then
                // returned with the substitutions made so far, possibly with the chart placeholder
                // still present.
                return html;
            }

            // ── getNotification_Message ──────────────────────────────────────
            /**
             * Returns the notification message stored in the local database.
             */
            @JavascriptInterface
            public String getNotification_Message() {
                String notification = "";
                try {
                    PolicyDatabase db = new PolicyDatabase(getApplicationContext());
                    // getSyncLog supplies the text. Any exception, including one while opening the
                    // database, leaves the empty string.
                    notification = db.getSyncLog();
                } catch (Exception e) {
                }

                return notification;
            }

            // ── insertLICDueListFile ─────────────────────────────────────────
            /**
             * Loads the LIC due-list paginated records HTML asset and renders a table
             * with the due list sheet times and record counts.
             */
            @JavascriptInterface
            public String insertLICDueListFile(int queryLimit) {
                // queryLimit is the row offset of a page of five sheet groups, not a row count. It
                // is echoed into the page as the current offset.
                String html = "";
                try {
                    html = com.nortanor.www.util.ApiUtils.readAssetBase64(getApplicationContext(), "assest/insertLICDueListFile.tmt");
                    html = html.replace("[CURRENTPAGEQUERYLIMIT]", (queryLimit) + "");
                    int limit = queryLimit;
                    int PreviousqueryLimit;
                    // Offset 0 is the first page, so Previous is hidden and its offset stays 0.
                    // Any other offset shows Previous with the offset five lower; for example, 10
                    // gives 5.
                    if (queryLimit == 0) {
                        PreviousqueryLimit = queryLimit;
                        html = html.replace("[PREVIOUSTAGFORDISPLAYORNOT]", "none");
                    } else {
                        PreviousqueryLimit = queryLimit - 5;
                        html = html.replace("[PREVIOUSTAGFORDISPLAYORNOT]", "block");
                    }
                    html = html.replace("[PREVIOUSTAGFORDISPLAYORNOT_LIMIT]", PreviousqueryLimit + "");
                    html = html.replace("[CURRENTSTAGFORDISPLAYORNOT_LIMIT]", limit + "");
                    PolicyDatabase db = new PolicyDatabase(getApplicationContext());
                    SQLiteDatabase sqLiteDatabase = db.getReadableDatabase();
                    Cursor json = null;
                    // Groups one company's imported policies by the sheet time stamp they were
                    // imported with, newest first. It takes five groups starting at the offset, so
                    // each row is one uploaded file with its record count.
                    String readQuery = " SELECT pdfSheetDateTime , COUNT(pdfSheetDateTime) AS recordsCount " +
                            " FROM  user_policy where policyCompany='Life Insurance Corporation.' and pdfSheetDateTime not null GROUP BY pdfSheetDateTime ORDER BY pdfSheetDateTime DESC LIMIT " + limit + " ,5";
                    try {
                        json = sqLiteDatabase.rawQuery(readQuery, null);
                    } catch (Exception e1) {
                        // When the query throws, this creates user_policy if it is missing. json
                        // stays null, so the page shows the no-records row.
                        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS  user_policy  ( policy_id INTEGER PRIMARY KEY AUTOINCREMENT,  policyCompany TEXT,  policyNo TEXT,  policyHolderName TEXT,  doc datetime DEFAULT CURRENT_TIMESTAMP,  policyTerm INTEGER,  policyPlan TEXT,  policyMode TEXT,  policyPremium INTEGER,  policyPremiumWithoutTax INTEGER,  tax INTEGER,  policyPaymentMonth datetime DEFAULT CURRENT_TIMESTAMP,  paymentStatus TEXT,  due INTEGER,  server_policy_id INTEGER,  extra1 TEXT,  extra2 TEXT,  insert_time datetime DEFAULT CURRENT_TIMESTAMP,  is_visible INTEGER , pdfSheetDateTime datetime DEFAULT CURRENT_TIMESTAMP , extra3 TEXT,  extra4 TEXT , payingTerm TEXT , policyType TEXT , vehicleName TEXT , additional1 TEXT , additional2 TEXT , additional3 TEXT , additional4 TEXT  )");
                        e1.printStackTrace();
                    }
                    StringBuilder html2 = new StringBuilder();

                    if (json != null) {
                        // i starts at the offset and is incremented before each row. This gives
                        // running numbers that continue across pages; for example, offset 10
                        // numbers its rows 11 to 15.
                        int i = limit;
                        if (json.getCount() > 0 && json.moveToFirst()) {
                            do {

                                ++i;
                                html2.append("<tr>");
                                html2.append("<td>" + i + "</td>");

                                String pdfSheetDateTime = json.getString(json.getColumnIndex("pdfSheetDateTime"));
                                // The raw sheet time is passed to the page's detail function as
                                // the group key. The visible text is that time reformatted by
                                // reformatDate with the given pattern.
                                html2.append("<td><a  class=\"policyLinkUrlClass\" onclick=\"sub1MyDueListPolicyDetails('" + pdfSheetDateTime + "');\" href=\"#\">" + com.nortanor.www.util.ApiUtils.reformatDate(pdfSheetDateTime, "yyyy-MM-dd hh:mm:ss") + "</a></td>");

                                String recordsCount = json.getString(json.getColumnIndex("recordsCount"));

                                html2.append("<td>" + recordsCount + "</td>");
                                // The delete icon passes both the sheet time and its record count
                                // to the page's delete handler.
                                String buttonExit = "<img class=\"myprofileclass\"  onclick=\"delete_subAllDueListDetails('" + pdfSheetDateTime + "'," + recordsCount + ")\"  " +
                                        "" +
                                        "" +
                                        " id=\"myprofileclassId\" src=\"./assest/image/delete_button_icon.png\" height=\"15px\" " +
                                        "" +
                                        "" +
                                        "" +
                                        "  width=\"15px\"  alt=\"delete\" />";
                                html2.append("<td class=\"remDaysClass\">" + buttonExit + "</td>");
                                html2.append("</tr>");


                            } while (json.moveToNext());

                        } else {
                            // Reached when the query ran but matched nothing. i then stays at the
                            // offset, so m is 0 and Next is hidden.
                            html2.append("<tr>  <td colspan=\"4\" > <center>No Records Found !</center></td> </tr> ");

                        }
                        // m is how many rows this page held. Exactly five means another page may
                        // exist, so Next is shown with i as its offset. For example, offset 10
                        // with five rows gives i = 15 and m = 5. With three rows, i = 13 and m =
                        // 3, so Next is hidden and its offset is set to 5.
                        int m = i - queryLimit;

                        json.close();
                        if (m == 5) {
                            html = html.replace("[NEXTTAGFORDISPLAYORNOT]", "block");
                            html = html.replace("[NEXTTAGFORDISPLAYORNOT_LIMIT]", i + "");
                        } else {
                            html = html.replace("[NEXTTAGFORDISPLAYORNOT]", "none");
                            html = html.replace("[NEXTTAGFORDISPLAYORNOT_LIMIT]", 5 + "");
                        }

                    } else {
                        html2.append("<tr>  <td colspan=\"4\" > <center>No Records Found !</center></td> </tr> ");
                    }
                    html = html.replace("[TABLETAGFORNOTIIFCATIONDATA]", html2.toString());
                    sqLiteDatabase.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // Any failure after the template was read returns an empty string rather than
                    // partial markup.
                    html = "";
                }

                return html;
            }

            // ── insert_LIC_dueList ───────────────────────────────────────────
            /**
             * Called from HTML after an LIC PDF file has been selected. Hands the
             * selected PDF to the uploader and returns a message for the user.
             */
            @JavascriptInterface
            public String insert_LIC_dueList(String date) {
                // This default message is returned when no file URI or date is available, or when
                // an exception occurs.
                String insertFilemsg = "Something went wrong, Please try again !";
                try {
                    System.out.println("dueListDate : " + date);


                    // Returning here skips the reset at the end. The chosen URI therefore survives
                    // until permission is granted and the call is retried.
                    if (!checkStoragePermission()) {
                        return "You need to allow access file permission.";

                    }

                    System.out.println("userSelectedFileObjectUri : " + selectedFileUri);
                    if (selectedFileUri != null && date != null) {
                        // Appends the time part of the current timestamp, its second
                        // space-separated token, to the picked date. The result is a full
                        // date-time that labels and groups the uploaded records. This relies on
                        // currentTimestamp containing a space.
                        date = date + " " + com.nortanor.www.util.ApiUtils.currentTimestamp().split(" ")[1];

                        // Resolves the content URI to a File through the activity. The type check
                        // then inspects that file with isPdf rather than trusting the URI.
                        File pdfFile = com.nortanor.www.util.FileResolver.resolveFile(UserAdminHomeNew.this, selectedFileUri);
                        System.out.println(" File...:::: uti - " + pdfFile.getPath() + " file -" + pdfFile + " : " + pdfFile.exists());
                        if (com.nortanor.www.util.ApiUtils.isPdf(pdfFile)) {
                            String filePath = pdfFile.getAbsolutePath();
                            String localIpaAdd = com.nortanor.www.util.ApiUtils.getLocalIpAddress();
                            PolicyUploader obj = new PolicyUploader();
                            // The count returned here drives the message below: 0 reports content
                            // not recognised as a due list, -1 reports a connection or server
                            // failure, and any other value is shown as the number of records
                            // added.
                            int insertFileRecordCount = obj.uploadPdf(filePath, date, localIpaAdd, getApplicationContext());
                            try {
                                // The resolved file is removed after the upload. A failed delete
                                // is only logged and does not change the message.
                                pdfFile.delete();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                            if (insertFileRecordCount == 0) {
                                insertFilemsg = "Invalid file data , Please choose the correct LIC due list file.";
                            } else if (insertFileRecordCount == -1) {
                                insertFilemsg = "Insert Failed: Connection lost or the server is busy. Please try again later.";
                            } else {
                                insertFilemsg = "Your file has been successfully inserted, " + insertFileRecordCount + " records have been added.";
                            }

                        } else {
                            insertFilemsg = "Invalid file format ! Allowe only PDF file.";
                        }
                        try {
                            pdfFile.delete();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }
                } catch (Exception exp) {
                    exp.printStackTrace();

                }
                // Clears the shared URI, so a later call cannot upload the same file without a new
                // selection.
                selectedFileUri = null;
                return insertFilemsg;
            }

            // ── isInternetAvailable ──────────────────────────────────────────
            /**
             * Returns true if the device can resolve a host name, indicating a working
             * internet connection.
             */
            @JavascriptInterface
            public boolean isInternetAvailable() {
                try {
                    System.out.println("::::::::::::::::::::: isInternetAvailable :::::::::::::::::::::::::::");
                    // Resolving a fixed public host name stands in for a connectivity test. Any
                    // lookup exception, such as having no network or an unknown host, makes the
                    // method return false.
                    InetAddress ipAddr = InetAddress.getByName("www.google.com");

                    if (ipAddr.equals("")) {
                        return false;
                    } else {
                        return true;
                    }

                } catch (Exception e) {
                    return false;
                }

            }

            // ── link_agent_steps_alert ───────────────────────────────────────
            /**
             * Shows a native Android help dialog that explains the agent-link steps.
             */
            @JavascriptInterface
            public void link_agent_steps_alert() {
                try {
                    // The text is built as simple HTML, with bold step labels and double line
                    // breaks, so the dialog can render it styled.
                    String title = "<b>Step 1 : </b>Your agent first download the My Policy Reminder app, If not installed. ";
                    title = title + "<br/><br/>";
                    title = title + "<b>Step 2 : </b>Add mobile number to all your policy by your agent. ";
                    title = title + "<br/><br/>";
                    title = title + "<b>Step 3 : </b>Re login my policy reminder app !";
                    title = title + "<br/><br/>";
                    title = title + "<b>Step 4 : </b>All your policies will be automatically synced with your agent updates.";
                    title = title + "<br/><br/>";
                    title = title + "<b>Step 5 : </b>Automatic agent profile will appear in the agent link tab.";
                    title = title + "<br/><br/>";

                    AlertDialog.Builder builder = new AlertDialog.Builder(UserAdminHomeNew.this);

                    builder.b("Agent Link Steps !");
                    builder.a(R.drawable.information_generic_success_icon);

                    try {
                        // Uses Html.fromHtml with FROM_HTML_MODE_LEGACY from Android N (API 24),
                        // and the single-argument form on older versions, where the two-argument
                        // overload does not exist.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                            builder.a(Html.fromHtml(title, Html.FROM_HTML_MODE_LEGACY));
                        } else {

                            builder.a(Html.fromHtml(title));
                        }
                    } catch (Exception e) {
                        // If HTML rendering throws, the break and bold tags are stripped and the
                        // plain text is used, so the dialog still lists every step.
                        title = title.replace("<br/>", "");
                        title = title.replace("<b>", "");
                        title = title.replace("</b>", "");
                        builder.a(title);
                    }

                    builder.b("Okey", new AbortDialogListener(this));

                    AlertDialog dialog = builder.a();
                    dialog.show();

                } catch (Exception e) {
                    // Any failure while building or showing the dialog is only logged. Nothing is
                    // reported back to the page, since the method returns nothing.
                    e.printStackTrace();
                }
            }

        }

}
