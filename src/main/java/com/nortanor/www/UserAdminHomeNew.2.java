/*
 * Builds the HTML and native dialogs behind a WebView-based admin screen, and is reached from page
 * JavaScript through the inner bridge class. Calls come in through the @JavascriptInterface
 * methods. Some return data straight to the page: an age calculation, or an HTML template filled
 * with agent rows read from the local SQLite store through PolicyDatabase. The others open
 * AlertDialogs whose button listeners carry the ids and input views they need and do the actual
 * add, update or delete later. Because those dialogs are asynchronous, each bridge method returns
 * a fixed value as soon as the dialog is shown, not the outcome of the user's choice.
 */
package com.nortanor.www;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.nortanor.www.util.ApiUtils;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

/**
 * Activity that owns the JavaScript bridge; the bridge uses it as the context for every dialog and
 * for getApplicationContext() calls.
 */
public class UserAdminHomeNew extends  android.support.v7.app.m {

    /**
     * Holds a file chooser callback for the WebView; nothing in this class reads or writes it.
     */
    private ValueCallback<Uri[]> filePathCallback;


    public class UserJsBridge {

            /**
             * Context kept with the bridge; the methods shown here use the activity's application
             * context instead.
             */
            Context context;
            /**
             * WebView whose thread receives the posted JavaScript-calling runnables; it must be
             * set before either callJavascriptFunction overload is used.
             */
            WebView webView;

            /**
             * HTML-escapes a value for use as element text; String.valueOf turns a null into the
             * literal text "null" rather than throwing.
             */
            private String htmlText(String value) {
                return TextUtils.htmlEncode(String.valueOf(value));
            }

            /**
             * Encodes a value for use inside a single-quoted JavaScript string that itself sits
             * inside a double-quoted HTML attribute. It JS-escapes first and HTML-encodes second,
             * because the browser decodes the attribute before the script parser sees it. For
             * example, O'Neil becomes O\'Neil and then O\&#39;Neil; the browser turns that back
             * into O\'Neil, which the script reads as O'Neil. In the reverse order, attribute
             * decoding would bring back a raw quote that ends the JS string early.
             */
            private String jsStringInAttribute(String value) {
                String text = String.valueOf(value);
                StringBuilder sb = new StringBuilder(text.length());
                // Walks the text one UTF-16 char at a time, so surrogate pairs pass through
                // unchanged as two ordinary chars.
                for (int i = 0; i < text.length(); i++) {
                    char c = text.charAt(i);
                    // Backslash and both quote kinds get a backslash prefix so they stay literal
                    // inside the JS string.
                    if (c == '\\' || c == '\'' || c == '"') {
                        sb.append('\\').append(c);
                    } else if (c < 0x20 || c == '<' || c == '>' || c == '\u2028' || c == '\u2029') {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
                }
                // Final HTML encoding turns the remaining quotes, ampersands and any other
                // HTML-special characters into entities, so the result cannot close the
                // surrounding attribute.
                return TextUtils.htmlEncode(sb.toString());
            }

            /**
             * Two-argument form: it does not call the page directly but posts a runnable carrying
             * the function name and both arguments onto the WebView's thread, since page scripts
             * may only be evaluated there. Exceptions from posting are printed and swallowed, so
             * the caller gets no signal of failure.
             */
            @JavascriptInterface
            public void callJavascriptFunction(String functionName, String firstArgument, String secondArgument) {

                try {
                    // post only queues the runnable, so the function runs after this method has
                    // returned to JavaScript.
                    webView.post(new CallJavascriptTwoArgsRunnable(this, functionName, firstArgument, secondArgument));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            /**
             * Single-argument form of the same post-to-WebView-thread pattern.
             */
            @JavascriptInterface
            public void callJavascriptFunction(String functionName, String argument) {

                try {
                    webView.post(new CallJavascriptRunnable(this, functionName, argument));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            /**
             * Works out the span between two yyyy-MM-dd dates as years, months and days, or
             * returns the ageCalctool asset from ApiUtils.readAssetBase64 when either date is
             * empty. Unparseable or null input is caught and yields an empty string. Worked
             * example: dateOne 2000-05-20 and dateTwo 2024-03-10 produce "Age is 23 Years 9 Months
             * 21 Days" (tab-separated), as traced in the steps below. A second date earlier than
             * the first by a year or more gives "Future Date Selected".
             */
            @JavascriptInterface
            public String ageCalctool(String dateOne, String dateTwo) {
                String ageDetails = "";

                try {
                    // A null date throws here, inside the try, so the catch returns the empty
                    // ageDetails.
                    if (dateOne.isEmpty() || dateTwo.isEmpty())
                        return ApiUtils.readAssetBase64(getApplicationContext(), "assest/ageCalctool.tmt");

                    // SimpleDateFormat is lenient by default, so out-of-range fields such as month
                    // 13 roll over into the next year instead of failing.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    Date d1 = sdf.parse(dateOne);
                    Date d2 = sdf.parse(dateTwo);
                    Calendar a = Calendar.getInstance();
                    Calendar b = Calendar.getInstance();
                    a.setTime(d1);
                    b.setTime(d2);
                    // Only prints the first date's month length to standard output; it has no
                    // effect on the result.
                    System.out.println(a.getActualMaximum(Calendar.DAY_OF_MONTH));
                    int flag = 0, increment = 0;
                    int year = 0, day = 0, month = 0;
                    // When the first date's day of month is past the second's, one month is
                    // borrowed. The borrowed amount is the length of the first date's own month,
                    // so in the example May's 31 days.
                    if (a.get(Calendar.DATE) > b.get(Calendar.DATE)) {
                        increment = a.getActualMaximum(Calendar.DAY_OF_MONTH);
                    }
                    System.out.println("increment" + increment);
                    if (increment != 0) {
                        // In the example: 10 + 31 - 20 = 21 days. increment is then reused as a
                        // one-month carry for the month step.
                        day = (b.get(Calendar.DATE) + increment) - a.get(Calendar.DATE);
                        // From here on increment is either 0 or 1, no longer a day count.
                        increment = 1;
                    } else {
                        day = b.get(Calendar.DATE) - a.get(Calendar.DATE);
                    }

                    // month calculation
                    if ((a.get(Calendar.MONTH) + increment) > b.get(Calendar.MONTH)) {
                        // Calendar.MONTH is zero-based. In the example the first month is May (4)
                        // plus the carry of 1, giving 5, which is past March (2). So the result
                        // wraps: 2 + 12 - 5 = 9 months, and one year is borrowed through flag.
                        month = (b.get(Calendar.MONTH) + 12) - (a.get(Calendar.MONTH) + increment);
                        flag = 1;
                    } else {
                        // No wrap needed: the plain month difference minus any carry, which is
                        // never negative on this branch.
                        month = (b.get(Calendar.MONTH)) - (a.get(Calendar.MONTH) + increment);
                    }

                    // year calculation
                    year = (b.get(Calendar.YEAR)) - (a.get(Calendar.YEAR) + flag);
                    // year is 2024 - (2000 + 1) = 23 in the example. It is negative only when the
                    // second date's year is earlier than the first's after the borrow, and that
                    // case gives the future-date message.
                    if (year >= 0)
                        ageDetails = "Age is " + year + "\tYears\t\t" + month + "\tMonths\t\t" + day + "\tDays";
                    else
                        ageDetails = "Future Date Selected";
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

                return ageDetails;
            }

            /**
             * Shows an informational dialog built on the activity; the OK button's listener
             * receives this bridge and nothing else.
             */
            @JavascriptInterface
            public void commingSoonModule() {
                AlertDialog.Builder adb = new AlertDialog.Builder(UserAdminHomeNew.this);
                adb.setTitle("Information");
                adb.setMessage("This functionality is not available right now. Please try again later..");
                adb.setPositiveButton("Okey", new ComingSoonOkListener(this)).create().show();
            }

            /**
             * Returns the agent-link template text with its placeholder replaced by one HTML card
             * per visible agent. It first loads the profile and syncs agent links, ignoring or
             * printing any failure. If the template itself cannot be read, the empty string is
             * returned. If the sync or query throws before the replace, the template comes back
             * with the placeholder still in it.
             */
            @JavascriptInterface
            public String agentlinktool() {
                String content = "";
                try {
                    content = ApiUtils.readAssetText(getApplicationContext(), "assest/agentlinktool.tmt");
                    try {
                        PolicyDatabase policyDatabase = new PolicyDatabase(getApplicationContext());
                        // Any failure while loading the profile is swallowed completely, so the
                        // sync and query below still run.
                        policyDatabase.loadProfile();
                    } catch (Exception ile) {
                    }
                    try {
                        PolicyDatabase policyDatabase = new PolicyDatabase(getApplicationContext());
                        policyDatabase.syncAgentLinks();

                        StringBuilder displayUser = new StringBuilder();
                        PolicyDatabase obcPolicyDatabase2 = new PolicyDatabase(getApplicationContext());
                        SQLiteDatabase db = obcPolicyDatabase2.getReadableDatabase();
                        Cursor cursor = null;
                        String sql = null;

                        try {
                            // Only rows whose isVisible is the string '1' are listed, in the order
                            // SQLite returns them; no ORDER BY is applied.
                            sql = " SELECT name , emailId , mobile FROM  agent_link_data where isVisible = '1' ";
                            cursor = db.rawQuery(sql, null);
                        } catch (Exception ex) {
                            // When the query throws, this creates the policy_data table if it is
                            // absent and runs the query once more. cursor stays null on this path,
                            // so no agent cards are rendered and the placeholder becomes an empty
                            // string.
                            db.execSQL("CREATE TABLE IF NOT EXISTS  policy_data  ( " +
                                    "policy_data_id INTEGER PRIMARY KEY AUTOINCREMENT,  " +
                                    "customer_unique_id TEXT,  customer_name TEXT,  " +
                                    "key_data TEXT,  value_data TEXT,  key_type TEXT,  " +
                                    "file_display_name TEXT,  file_path TEXT,  " +
                                    "extra_txt_1 TEXT,  extra_txt_2 TEXT,  " +
                                    "extra_txt_3 TEXT,  extra_txt_4 TEXT,  " +
                                    "extra_txt_5 TEXT,  extra_int_1 INTEGER,  " +
                                    "extra_int_2 INTEGER,  extra_date_1 datetime DEFAULT CURRENT_TIMESTAMP,  " +
                                    "creation_time datetime DEFAULT CURRENT_TIMESTAMP )");
                            try {
                                db.rawQuery(sql, null);
                                ex.printStackTrace();
                            } catch (Exception ex2) {
                                ex2.printStackTrace();
                            }
                            ex.printStackTrace();
                        }

                        // A null cursor skips rendering, and an empty result skips the loop; both
                        // leave displayUser empty.
                        if (cursor != null) {
                            if (cursor.getCount() > 0) {
                                if (cursor.moveToFirst()) {
                                    do {
                                        try {
                                            // getColumnIndex returns -1 for a missing column, and
                                            // getString would then throw. That exception, like a
                                            // null name hitting replace below, is caught per row,
                                            // so only that agent's card is dropped.
                                            String aName = cursor.getString(cursor.getColumnIndex("name"));
                                            String aEmail = cursor.getString(cursor.getColumnIndex("emailId"));
                                            String aMobile = cursor.getString(cursor.getColumnIndex("mobile"));
                                            // Each card is built by string concatenation. Name,
                                            // mobile and email go in as escaped element text. The
                                            // delete handler's arguments pass through
                                            // jsStringInAttribute, and commas are removed from the
                                            // name before encoding, so the onclick call always
                                            // gets exactly the mobile and a comma-free name.
                                            displayUser.append("<div class=\"my_agent_container\">" +
                                                    "<div class=\"thingsOuterWrapper-agent\"> " +
                                                    "<div class=\"thingsInnerWrap-agent\">  " +
                                                    "<div class=\"quote-footer\">" +
                                                    "<div class=\"quote-dp-agent\">" +
                                                    "<img src=\"./assest/image/agent_default_image.png\" alt=\"\" data-testid=\"\"> </div> " +
                                                    "<div class=\"quote-nameblock\">" +
                                                    "<div class=\"quote-name\"><span>" + htmlText(aName) + "</span></div>" +
                                                    "<div class=\"quote-post-agent\"><span>+91-" + htmlText(aMobile) + "</span></div>" +
                                                    "<div class=\"quote-post-agent\"><span>" + htmlText(aEmail) + "</span></div> </div>      " +
                                                    " </div>  " +
                                                    " </div></div>" +
                                                    " <div class=\"topright-agent\"  " +
                                                    "onclick=\"deleteAgentLinkProfile('" + jsStringInAttribute(aMobile) + "','" + jsStringInAttribute(aName.replace(",", "")) + "');\" > " +
                                                    " <img class = \"agentlink-delete-agent-aaaa\" src=\"./assest/image/delete_button_icon.png\" alt=\"\"  width=\"18px\" height=\"18px\"  />    " +
                                                    "</div>" +
                                                    "</div>");
                                        } catch (Exception exxx) {
                                            exxx.printStackTrace();
                                        }
                                    } while (cursor.moveToNext());
                                }
                            }
                            // The cursor is closed only after the loop; an exception outside the
                            // per-row try would skip this close.
                            cursor.close();
                        }
                        // Plain text replacement of every occurrence of the tag; if the template
                        // lacks the tag, the content is returned unchanged.
                        content = content.replace("[AGENTLINKDATADISPLAYHTMLDATATAG]", displayUser.toString());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Returns "" if reading the template failed, otherwise the template with or
                // without the agent cards, as described above.
                return content;
            }

            /**
             * Opens a non-cancelable dialog that collects a premium amount, a premium date, a
             * remark and one of three payment statuses for the given policy. The Add Policy
             * listener gets the input views, the radio group and policyNo, and reads them when
             * pressed. The method returns true as soon as the dialog is shown, and also when
             * building it failed.
             */
            @JavascriptInterface
            public boolean add_sub_myAllPolicyDetails(String policyNo) {
                try {
                    // The dialog uses the activity as its context, while the child views below use
                    // the application context.
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(UserAdminHomeNew.this);
                    alertDialog.setTitle("ADD POLICY");

                    final EditText input = new EditText(UserAdminHomeNew.this);

                    android.content.Context ctx = getApplicationContext();
                    LinearLayout container = new LinearLayout(ctx);
                    container.setOrientation(LinearLayout.VERTICAL);

                    try {
                        TextView label = new TextView(ctx);
                        label.setText("Policy Premium");
                        LinearLayout.LayoutParams lw = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        lw.setMargins(28, 10, 28, 10);
                        label.setLayoutParams(lw);
                        container.addView(label);
                    } catch (Exception exp) {
                        exp.printStackTrace();
                    }

                    // Amount field: the number keyboard with signed and decimal flags, so values
                    // such as -12.5 can be typed.
                    final EditText inputAmmount = new EditText(ctx);
                    inputAmmount.setHint("Enter Premium Ammount");
                    LinearLayout.LayoutParams LLParams6 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    LLParams6.setMargins(48, 10, 28, 10);
                    inputAmmount.setLayoutParams(LLParams6);
                    // The input type only chooses the keyboard; it does not limit the field to a
                    // valid number.
                    inputAmmount.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    container.addView(inputAmmount);

                    try {
                        TextView label = new TextView(ctx);
                        label.setText("Premium Date");
                        LinearLayout.LayoutParams lw = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        lw.setMargins(28, 10, 28, 10);
                        label.setLayoutParams(lw);
                        container.addView(label);
                    } catch (Exception exp) {
                        exp.printStackTrace();
                    }

                    // Date field filled in through a date picker rather than by typing.
                    final EditText inputDate = new EditText(ctx);
                    inputDate.setHint("Select Premium Date");
                    // With both focus modes off, tapping does not open a keyboard and the click
                    // listener below handles the tap.
                    inputDate.setFocusable(false);
                    inputDate.setFocusableInTouchMode(false); // user touches widget on phone with touch screen
                    inputDate.setClickable(true);
                    LinearLayout.LayoutParams LLParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    LLParams1.setMargins(48, 10, 28, 10);
                    inputDate.setLayoutParams(LLParams1);

                    // One Calendar shared by the picker click listener and the pick listener, so
                    // the picker opens on the last chosen date within this dialog.
                    final Calendar myCalendar = Calendar.getInstance();
                    // Receives the shared calendar and the date field, so the chosen date can be
                    // written back into inputDate.
                    DatePickedListener dateListener = new DatePickedListener(this, myCalendar, inputDate);
                    // The click listener is given the pick listener and the same calendar to open
                    // the picker with.
                    inputDate.setOnClickListener(new DatePickerClickListener(this, dateListener, myCalendar));
                    inputDate.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);

                    container.addView(inputDate);

                    try {
                        TextView label = new TextView(ctx);
                        label.setText("Remarks");
                        LinearLayout.LayoutParams lw = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        lw.setMargins(28, 10, 28, 10);
                        label.setLayoutParams(lw);
                        container.addView(label);
                    } catch (Exception exp) {
                        exp.printStackTrace();
                    }

                    final EditText inputPremiumComment = new EditText(ctx);
                    inputPremiumComment.setHint("Enter Premium Comment");
                    LinearLayout.LayoutParams LLParams7 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    LLParams7.setMargins(48, 10, 28, 10);
                    inputPremiumComment.setLayoutParams(LLParams7);
                    container.addView(inputPremiumComment);

                    try {
                        TextView label = new TextView(ctx);
                        label.setText("Payment Status");
                        LinearLayout.LayoutParams lw = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        lw.setMargins(28, 10, 28, 10);
                        label.setLayoutParams(lw);
                        container.addView(label);
                    } catch (Exception exp) {
                        exp.printStackTrace();
                    }

                    // Single-choice group for the payment status; the add listener reads the
                    // selection from the group, and nothing is preselected.
                    RadioGroup radioGroup = new RadioGroup(ctx);
                    LinearLayout.LayoutParams lpx = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    lpx.setMargins(48, 10, 28, 10);
                    radioGroup.setLayoutParams(lpx);
                    // Each status button gets its own fixed id, because RadioGroup reports the
                    // selection as the checked button's id: 11111 for Paid, 22222 for Not Paid and
                    // 33333 for Under Process.
                    RadioButton radioButtonY = new RadioButton(ctx);
                    radioButtonY.setText("Paid");
                    radioButtonY.setId(11111);
                    radioGroup.addView(radioButtonY);
                    RadioButton radioButtonN = new RadioButton(ctx);
                    radioButtonN.setText("Not Paid");
                    radioButtonN.setId(22222);
                    radioGroup.addView(radioButtonN);

                    RadioButton radioButtonUP = new RadioButton(ctx);
                    radioButtonUP.setText("Under Process");
                    radioButtonUP.setId(33333);
                    radioGroup.addView(radioButtonUP);

                    container.addView(radioGroup);

                    try {
                        // Recolours only the direct children of the container. EditText is a
                        // TextView, so the input fields also get black text. The radio buttons
                        // live inside the RadioGroup, which is not a TextView, so this loop does
                        // not reach them.
                        int child = container.getChildCount();
                        for (int i = 0; i < child; i++) {
                            View view = container.getChildAt(i);
                            if (view instanceof TextView) {
                                TextView tv = (TextView) view;
                                tv.setTextColor(Color.BLACK);
                            } else if (view instanceof RadioButton) {
                                RadioButton tv = (RadioButton) view;
                                tv.setTextColor(Color.BLACK);
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    alertDialog.setView(container);

                    alertDialog.setIcon(R.drawable.update_policy_alert_icon);
                    // Not cancelable: back presses and outside taps are ignored, so only the Add
                    // Policy or Cancel button closes the dialog.
                    alertDialog.setCancelable(false);
                    // Setting Positive Btn
                    alertDialog.setPositiveButton("Add Policy",
                            new AddPolicyClickListener(this, inputAmmount, inputDate,
                                    inputPremiumComment, radioGroup, policyNo));
                    // Setting Negative Btn
                    alertDialog.setNegativeButton("Cancel",
                            new CloseDialogListener2(this));

                    alertDialog.show();
                } catch (Exception edsf) {
                    edsf.printStackTrace();
                }
                // Always true: the return value does not say whether a policy was added.
                return true;
            }

            /**
             * Looks up the record for the given id and asks whether to delete its attached file,
             * naming it from detailsArray[3]. If the lookup gives null or a shorter array, the
             * exception is printed and no dialog appears. "success" is returned in every case,
             * before the user answers.
             */
            @JavascriptInterface
            public String delete_sub_myAllPolicyDataSearch_attachement(String id) {
                try {
                    PolicyDatabase policyDatabase = new PolicyDatabase(getApplicationContext());
                    // The whole array goes to the YES listener, so it receives the record details
                    // without a second lookup.
                    String[] detailsArray = policyDatabase.getPolicyDataDetails(id);
                    AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(UserAdminHomeNew.this);
                    alertDialog2.setTitle("DELETE ATTACHED FILE");
                    // Setting Dialog Message
                    alertDialog2.setMessage("Are you sure you want to delete [ " + detailsArray[3] + " ] file ?");
                    // Not cancelable, so the user must answer YES or NO.
                    alertDialog2.setIcon(R.drawable.delete_button_icon);
                    alertDialog2.setCancelable(false);
                    alertDialog2.setPositiveButton("YES",
                            new OpenPolicyAndDeleteFileListener(this, id, detailsArray));
                    // Setting Negative "NO" Btn
                    alertDialog2.setNegativeButton("NO",
                            new CancelAdminDialogListener(this));

                    alertDialog2.show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Fixed return; deletion happens later in the listener, if at all.
                return "success";
            }

            /**
             * Asks for confirmation before deleting the policy record with this id; the YES
             * listener receives only the id. It always returns "success" immediately.
             */
            @JavascriptInterface
            public String delete_sub_myAllPolicyDetails(String id) {
                try {
                    AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(UserAdminHomeNew.this);
                    alertDialog2.setTitle("DELETE POLICY");
                    // Setting Dialog Message
                    alertDialog2.setMessage("Are you sure you want to delete this record ?");
                    // The builder keeps only the last icon set, so the delete icon set right after
                    // this replaces this one.
                    alertDialog2.setIcon(R.drawable.update_policy_alert_icon);
                    // Setting Icon to Dialog
                    alertDialog2.setIcon(R.drawable.delete_button_icon);
                    alertDialog2.setCancelable(false);
                    // No lookup happens here; an unknown id only matters once the listener acts on
                    // it.
                    alertDialog2.setPositiveButton("YES",
                            new PolicyDeleteListener(this, id));
                    // Setting Negative "NO" Btn
                    alertDialog2.setNegativeButton("NO",
                            new CancelListener(this));

                    alertDialog2.show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Fixed return, independent of the user's choice.
                return "success";
            }

            /**
             * Confirms removal of an agent profile; the message shows the +91- prefixed mobile and
             * the upper-cased name. A null name throws on toUpperCase, which the catch prints, and
             * no dialog appears. The YES listener is given only the mobile, so the mobile is the
             * key used for deletion.
             */
            @JavascriptInterface
            public String delete_AgentLinkProfile(String aMobile, String aName) {
                try {

                    AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(UserAdminHomeNew.this);
                    alertDialog2.setTitle("DELETE POLICY");
                    // Setting Dialog Message
                    alertDialog2.setMessage("Are you sure you want to delete [ +91-" + aMobile + " , " + aName.toUpperCase() + " ] agent profile and do not want any updates from this agent ?");
                    // Not cancelable: only YES or NO closes it.
                    alertDialog2.setIcon(R.drawable.delete_button_icon);
                    alertDialog2.setCancelable(false);
                    // aName is used only for display; the listener never receives it.
                    alertDialog2.setPositiveButton("YES",new DeleteAgentLinkClickListener(this, aMobile));
                    // Setting Negative "NO" Btn
                    alertDialog2.setNegativeButton("NO",new CancelAgentDialogListener(this));
                    alertDialog2.show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return "success";
            }

            /**
             * Confirms deletion of all records and attached documents for one mobile number; the
             * number is shown in the message and is all the YES listener receives. It always
             * returns "success" at once.
             */
            @JavascriptInterface
            public String delete_MyAllPolicyDataDetails_records(String displayMobile) {
                try {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(UserAdminHomeNew.this);

                    alertDialog.setTitle("DELETE ALL RECORDS ");

                    // Setting Dialog Message
                    alertDialog.setMessage("Are you sure you want to delete all records and attached documents for this mobile number [ " + displayMobile + " ] ?");
                    alertDialog.setIcon(R.drawable.delete_button_icon);
                    alertDialog.setCancelable(false);
                    // The listener receives the display mobile as given, with no reformatting or
                    // validation.
                    alertDialog.setPositiveButton("YES",
                            new DeleteLocalFilesClickListener(this, displayMobile));
                    // Setting Negative "NO" Btn
                    alertDialog.setNegativeButton("NO",
                            new CancelDialogListener2(this));

                    alertDialog.show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return "success";
            }

            /**
             * Opens an update dialog for one policy, with its mobile numbers, address and branch
             * name pre-filled from two PolicyDatabase maps keyed by policyNo. The Update listener
             * receives those three fields and policyNo and reads their text when pressed. The
             * method always returns "error", including after a successful show, so callers cannot
             * use the return value as a result.
             */
            @JavascriptInterface
            public String edit_main_myAllPolicyDetails(String policyNo) {
                try {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(UserAdminHomeNew.this);
                    alertDialog.setTitle("UPDATE POLICY");

                    final EditText input = new EditText(UserAdminHomeNew.this);

                    // Both maps are looked up by the same policyNo. An empty or null map leaves
                    // the matching fields blank.
                    Map<String, String> displayMobileNo = new PolicyDatabase(getApplicationContext()).getShareMobileMap(policyNo);
                    Map<String, String[]> displayAddress = new PolicyDatabase(getApplicationContext()).getAdditionalDetailsMap(policyNo);

                    Context ctx = getApplicationContext();
                    LinearLayout container = new LinearLayout(ctx);
                    container.setOrientation(LinearLayout.VERTICAL);

                    try {
                        TextView label = new TextView(ctx);
                        // The policy number label is styled bold and italic over its full length
                        // with two separate spans.
                        SpannableString supText = new SpannableString("Policy No : " + policyNo);
                        supText.setSpan(new StyleSpan(Typeface.BOLD), 0, supText.length(), 0);
                        supText.setSpan(new StyleSpan(Typeface.ITALIC), 0, supText.length(), 0);
                        label.setText(supText);
                        // The later recolouring loop also reaches this label, because it is a
                        // direct child TextView, and turns it black over this colour.
                        label.setTextColor(Color.rgb(51, 102, 153));
                        LinearLayout.LayoutParams lw = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        lw.setMargins(28, 10, 28, 10);
                        label.setLayoutParams(lw);
                        container.addView(label);
                    } catch (Exception exp) {
                        exp.printStackTrace();
                    }

                    try {
                        TextView label = new TextView(ctx);
                        label.setText("Mobile No. ( Use comma for multiple no.)");
                        LinearLayout.LayoutParams lw = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        lw.setMargins(28, 10, 28, 10);
                        label.setLayoutParams(lw);
                        container.addView(label);
                    } catch (Exception exp) {
                        exp.printStackTrace();
                    }

                    final EditText inputMobile = new EditText(ctx);
                    inputMobile.setHint("Enter Mobile Number");
                    // setText is called with whatever the map holds for policyNo, so a map without
                    // that key sets null, which shows as an empty field.
                    if (displayMobileNo != null && displayMobileNo.size() > 0) {
                        inputMobile.setText(displayMobileNo.get(policyNo));
                    }
                    LinearLayout.LayoutParams LLParams6 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    LLParams6.setMargins(48, 10, 28, 10);
                    inputMobile.setLayoutParams(LLParams6);
                    container.addView(inputMobile);

                    // Adding address details action ///////////////////////////////////////////////////
                    try {
                        TextView label = new TextView(ctx);
                        label.setText("Address");
                        LinearLayout.LayoutParams lw = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        lw.setMargins(28, 10, 28, 10);
                        label.setLayoutParams(lw);
                        container.addView(label);
                    } catch (Exception exp) {
                        exp.printStackTrace();
                    }

                    final EditText inputAddress = new EditText(ctx);
                    inputAddress.setHint("Enter Address ");
                    // The details array is expected as [branch, address]. Any other length, or no
                    // entry for policyNo, clears the field; index 1 is the address.
                    if (displayAddress != null && displayAddress.size() > 0) {
                        String[] details = displayAddress.get(policyNo);
                        // Exactly two elements are required; a longer or shorter array counts as
                        // no data.
                        if (details != null && details.length == 2) {
                            inputAddress.setText(details[1]);
                        } else {
                            inputAddress.setText("");
                        }
                    }
                    LinearLayout.LayoutParams LLParams7 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    LLParams7.setMargins(48, 10, 28, 10);
                    inputAddress.setLayoutParams(LLParams7);
                    container.addView(inputAddress);

                    try {
                        TextView label = new TextView(ctx);
                        label.setText("Branch Name");
                        LinearLayout.LayoutParams lw = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        lw.setMargins(28, 10, 28, 10);
                        label.setLayoutParams(lw);
                        container.addView(label);
                    } catch (Exception exp) {
                        exp.printStackTrace();
                    }

                    final EditText inputBranch = new EditText(ctx);
                    inputBranch.setHint("Enter Branch Name ");
                    // The same array again, with index 0 used for the branch name under the same
                    // two-element rule.
                    if (displayAddress != null && displayAddress.size() > 0) {
                        String[] details = displayAddress.get(policyNo);
                        if (details != null && details.length == 2) {
                            inputBranch.setText(details[0]);
                        } else {
                            inputBranch.setText("");
                        }
                    }
                    LinearLayout.LayoutParams LLParams8 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    LLParams8.setMargins(48, 10, 28, 10);
                    inputBranch.setLayoutParams(LLParams8);
                    container.addView(inputBranch);

                    // Ending address details action ///////////////////////////////////////////////////

                    try {
                        // Runs after every child is added, so every label and input, including the
                        // blue policy label, ends up with black text. This dialog has no radio
                        // buttons.
                        int child = container.getChildCount();
                        for (int i = 0; i < child; i++) {
                            View view = container.getChildAt(i);
                            if (view instanceof TextView) {
                                TextView tv = (TextView) view;
                                tv.setTextColor(Color.BLACK);
                            } else if (view instanceof RadioButton) {
                                RadioButton tv = (RadioButton) view;
                                tv.setTextColor(Color.BLACK);
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    alertDialog.setView(container);
                    alertDialog.setIcon(R.drawable.update_policy_alert_icon);
                    // Not cancelable: only Update or Cancel closes it.
                    alertDialog.setCancelable(false);
                    // Setting Positive Btn
                    alertDialog.setPositiveButton("Update",
                            new UpdatePolicyClickListener(this, inputMobile, inputAddress, inputBranch, policyNo));

                    // Setting Negative Btn
                    alertDialog.setNegativeButton("Cancel",
                            new CancelDialogListener3(this));
                    // Showing Alert Dialog
                    alertDialog.show();
                } catch (Exception df) {
                    df.printStackTrace();
                }
                // Always "error", whether the dialog was shown or building it threw.
                return "error";
            }

            /**
             * Reads the record for the given id and asks whether to delete it, naming it by
             * detailsArray[0]. A null or empty array throws, is printed, and no dialog appears.
             * The YES listener gets both the id and the fetched array, and "success" is returned
             * regardless.
             */
            @JavascriptInterface
            public String delete_sub_myAllPolicyDataSearch(String id) {
                try {
                    PolicyDatabase policyDatabase = new PolicyDatabase(getApplicationContext());
                    // Fetched before the dialog is built, so a failed lookup stops the dialog from
                    // appearing at all.
                    String[] detailsArray = policyDatabase.getPolicyDataRecord(id);
                    AlertDialog.Builder alertDialog1 = new AlertDialog.Builder(UserAdminHomeNew.this);
                    // Setting Dialog Title
                    alertDialog1.setTitle("DELETE RECORD");
                    // Setting Dialog Message
                    alertDialog1.setMessage("Are you sure you want to delete [ " + detailsArray[0] + " ] record ?");
                    alertDialog1.setIcon(R.drawable.delete_button_icon);
                    alertDialog1.setCancelable(false);
                    // The listener receives the same array that was shown in the message.
                    alertDialog1.setPositiveButton("YES",
                            new OpenPolicyListener(this, id, detailsArray));
                    // Setting Negative "NO" Btn
                    alertDialog1.setNegativeButton("NO",
                            new DialogCancelListener(this));

                    alertDialog1.show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return "success";
            }

            /**
             * Confirms deletion of a due list identified by id. The message shows id after
             * ApiUtils.reformatDate with the pattern given, plus the number of records passed in
             * cntrnCount. Only the id goes to the YES listener; cntrnCount is used only for
             * display.
             */
            @JavascriptInterface
            public String delete_insert_LIC_dueList(String id, int cntrnCount) {
                try {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(UserAdminHomeNew.this);
                    alertDialog.setTitle("DELETE POLICY");

                    // Setting Dialog Message
                    alertDialog.setMessage("Are you sure you want to delete LIC due List " + ApiUtils.reformatDate(id, "yyyy-MM-dd hh:mm:ss") + " & " + cntrnCount + " records ?");
                    // Not cancelable, so the user must choose YES or NO.
                    alertDialog.setIcon(R.drawable.delete_button_icon);
                    alertDialog.setCancelable(false);

                    // Setting Positive "Yes" Btn
                    alertDialog.setPositiveButton("YES",
                            new DeleteDueListListener(this, id));
                    // Setting Negative "NO" Btn
                    alertDialog.setNegativeButton("NO",
                            new CancelDialogClickListener(this));
                    // "success" is returned right after showing, before any deletion.
                    alertDialog.show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return "success";
            }

            /**
             * Asks the user to confirm an account upgrade; the YES listener receives the requested
             * subUserType. Any exception while building the dialog is caught and dropped without
             * even a stack trace.
             */
            @JavascriptInterface
            public void confirmBoxForChangeRole(final String subUserType) {
                try {
                    // Writes a marker line to standard output whenever the confirmation is
                    // requested.
                    System.out.println("::::::::::::::::::::: confirmBoxConformation :::::::::::::::::::::::::::");
                    // Unlike the other dialogs, this one is cancelable, so it can also be
                    // dismissed without pressing either button.
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(UserAdminHomeNew.this);
                    // Setting Dialog Title
                    alertDialog.setTitle("Confirm");
                    // Setting Dialog Message
                    alertDialog.setMessage("Are you sure you want to upgrade your account ? ");

                    // Setting Positive "Yes" Btn
                    alertDialog.setPositiveButton("YES",
                            new RoleChangeClickListener(this, subUserType));
                    // Setting Negative "NO" Btn
                    alertDialog.setNegativeButton("NO",
                            new DismissListener(this));
                    // Showing Alert Dialog
                    alertDialog.create().show();
                } catch (Exception mme) {
                }
            }
        }
}
