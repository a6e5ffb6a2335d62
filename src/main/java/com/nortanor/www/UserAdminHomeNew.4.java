/*
 * Turns taps in a WebView page into native edit dialogs for insurance policy records. Each bridge
 * method gets an id or number from JavaScript, reads the matching user_policy row and extra detail
 * maps through PolicyDatabase, and builds a vertical form in code: labels, prefilled EditTexts and
 * sometimes a three-way payment status RadioGroup. The form goes into a non-cancelable
 * AlertDialog. Its Update and Cancel buttons are handed to listener objects that receive the live
 * views, so saving happens outside these methods. Every database handle is opened per call, and
 * any exception is printed and swallowed.
 */
package com.nortanor.www;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import java.util.Calendar;
import java.util.Map;

/**
 * Hosts the JavaScript bridge below. Dialog builders use the activity itself because an
 * AlertDialog needs an activity context to show its window, while the form views inside use the
 * application context.
 */
public class UserAdminHomeNew extends AppCompatActivity {

    /** Methods called from the page's JavaScript to open the policy edit dialogs. */
    public class PolicyJsBridge {
        Context context;
        WebView webView;

        /**
         * Opens the due-list edit dialog for one policy id. It reads policy number, holder name,
         * payment status and remarks from user_policy, then mobile numbers and address from two
         * maps keyed by policy number. It prefills a form of mobile, address, remarks and payment
         * status. The method returns "error" both after showing the dialog and when anything
         * throws, so the page cannot tell success from the returned value.
         */
        @JavascriptInterface
        public String edit_sub1_insertLICDueListFile(String policyId) {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(UserAdminHomeNew.this);
                builder.setTitle("UPDATE POLICY");
                // A fresh helper and readable database are opened for this single query and closed
                // right after the cursor, before the later map lookups create their own helpers.
                SQLiteDatabase readableDatabase = new PolicyDatabase(UserAdminHomeNew.this.getApplicationContext())
                        .getReadableDatabase();
                // The id from the page is bound as a selection argument instead of being joined
                // into the SQL text; only the first matching row is read.
                Cursor rawQuery = readableDatabase.rawQuery("SELECT * FROM  user_policy where policy_id= ?",
                        new String[]{String.valueOf(policyId)});
                String policyNo;
                String paymentStatus;
                String remarks;
                String holderName;
                // When no row matches, every value becomes empty. The header then reads "Policy No
                // & Name :  , ", the maps are looked up with an empty policy number, and no
                // payment status is pre-selected.
                if (rawQuery != null && rawQuery.getCount() > 0 && rawQuery.moveToFirst()) {
                    // getColumnIndex gives -1 for a column the table lacks, and reading that index
                    // throws, which lands in the outer catch so no dialog appears.
                    policyNo = rawQuery.getString(rawQuery.getColumnIndex("policyNo"));
                    rawQuery.getString(rawQuery.getColumnIndex("policyPaymentMonth"));
                    paymentStatus = rawQuery.getString(rawQuery.getColumnIndex("paymentStatus"));
                    remarks = rawQuery.getString(rawQuery.getColumnIndex("extra2"));
                    holderName = rawQuery.getString(rawQuery.getColumnIndex("policyHolderName"));
                } else {
                    policyNo = "";
                    paymentStatus = "";
                    remarks = "";
                    holderName = "";
                }
                rawQuery.close();
                readableDatabase.close();
                // Both maps are keyed by policy number rather than by the policy id passed in, so
                // the row lookup above must succeed for them to yield this policy's values.
                Map<String, String> shareMobileMap = new PolicyDatabase(UserAdminHomeNew.this.getApplicationContext())
                        .getShareMobileMap(policyNo);
                Map additionalDetailsMap = new PolicyDatabase(UserAdminHomeNew.this.getApplicationContext())
                        .getAdditionalDetailsMap(policyNo);
                new EditText(UserAdminHomeNew.this);
                Context applicationContext = UserAdminHomeNew.this.getApplicationContext();
                // Rows appear top to bottom in the order they are added below. The recoloring loop
                // near the end only reaches views that are direct children of this layout.
                LinearLayout linearLayout = new LinearLayout(applicationContext);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                // Each label is built in its own try, so a failure in one label is printed and
                // skipped while the rest of the form still builds.
                try {
                    TextView textView = new TextView(applicationContext);
                    // Two StyleSpans cover the full text: style 1 and style 2 are Typeface BOLD
                    // and ITALIC, so the whole header line renders bold italic.
                    SpannableString text = new SpannableString("Policy No & Name : " + policyNo + " , " + holderName);
                    text.setSpan(new StyleSpan(1), 0, text.length(), 0);
                    text.setSpan(new StyleSpan(2), 0, text.length(), 0);
                    textView.setText(text);
                    // The recoloring loop later sets this header to black as well, because the
                    // header is a direct TextView child of the layout.
                    textView.setTextColor(-13408615);
                    // -2 is LayoutParams.WRAP_CONTENT for width and height. Labels get a 28 pixel
                    // left margin while input views use 48, which indents each field under its
                    // label.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
                    layoutParams.setMargins(28, 10, 28, 10);
                    textView.setLayoutParams(layoutParams);
                    linearLayout.addView(textView);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    TextView textView = new TextView(applicationContext);
                    textView.setText("Mobile No. ( Use comma for multiple no.)");
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
                    layoutParams.setMargins(28, 10, 28, 10);
                    textView.setLayoutParams(layoutParams);
                    linearLayout.addView(textView);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                EditText mobileEditText = new EditText(applicationContext);
                mobileEditText.setHint("Enter Mobile Number");
                // Only the entry for this policy number is used. If the map is non-empty but lacks
                // that key, get returns null and the field stays empty with its hint showing.
                if (shareMobileMap != null && shareMobileMap.size() > 0) {
                    mobileEditText.setText(shareMobileMap.get(policyNo));
                }
                LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(-2, -2);
                layoutParams3.setMargins(48, 10, 28, 10);
                mobileEditText.setLayoutParams(layoutParams3);
                linearLayout.addView(mobileEditText);
                try {
                    TextView textView = new TextView(applicationContext);
                    textView.setText("Address");
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
                    layoutParams.setMargins(28, 10, 28, 10);
                    textView.setLayoutParams(layoutParams);
                    linearLayout.addView(textView);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                EditText addressEditText = new EditText(applicationContext);
                addressEditText.setHint("Enter Address ");
                // The address comes from index 1 of a two-element array. Any other length, or a
                // missing entry, sets empty text, and a null or empty map leaves the field
                // untouched. Example: {"x", "Main Road"} prefills "Main Road", while a
                // three-element array prefills nothing.
                if (additionalDetailsMap != null && additionalDetailsMap.size() > 0) {
                    String[] array = (String[]) additionalDetailsMap.get(policyNo);
                    if (array != null && array.length == 2) {
                        addressEditText.setText(array[1]);
                    } else {
                        addressEditText.setText("");
                    }
                }
                LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(-2, -2);
                layoutParams5.setMargins(48, 10, 28, 10);
                addressEditText.setLayoutParams(layoutParams5);
                linearLayout.addView(addressEditText);
                try {
                    TextView textView = new TextView(applicationContext);
                    textView.setText("Remarks");
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
                    layoutParams.setMargins(28, 10, 28, 10);
                    textView.setLayoutParams(layoutParams);
                    linearLayout.addView(textView);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                EditText remarksEditText = new EditText(applicationContext);
                remarksEditText.setHint("Enter Premium Comment");
                // remarks comes from the extra2 column; null or empty leaves the hint visible
                // instead of setting text.
                if (remarks != null && !remarks.isEmpty()) {
                    remarksEditText.setText(remarks);
                }
                LinearLayout.LayoutParams layoutParams7 = new LinearLayout.LayoutParams(-2, -2);
                layoutParams7.setMargins(48, 10, 28, 10);
                remarksEditText.setLayoutParams(layoutParams7);
                linearLayout.addView(remarksEditText);
                try {
                    TextView textView = new TextView(applicationContext);
                    textView.setText("Payment Status");
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
                    layoutParams.setMargins(28, 10, 28, 10);
                    textView.setLayoutParams(layoutParams);
                    linearLayout.addView(textView);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // The fixed ids 11111, 22222 and 33333 identify Paid, Not Paid and Under Process.
                // RadioGroup.check and the group's checked-id lookup both work through these ids,
                // so they must stay distinct within the group.
                RadioGroup radioGroup = new RadioGroup(applicationContext);
                LinearLayout.LayoutParams layoutParams9 = new LinearLayout.LayoutParams(-2, -2);
                layoutParams9.setMargins(48, 10, 28, 10);
                radioGroup.setLayoutParams(layoutParams9);
                RadioButton radioButton = new RadioButton(applicationContext);
                radioButton.setText("Paid");
                radioButton.setId(11111);
                radioGroup.addView(radioButton);
                RadioButton radioButton2 = new RadioButton(applicationContext);
                radioButton2.setText("Not Paid");
                radioButton2.setId(22222);
                radioGroup.addView(radioButton2);
                RadioButton radioButton3 = new RadioButton(applicationContext);
                radioButton3.setText("Under Process");
                // checkedId starts at the Under Process id, so any status other than Paid or Not
                // Paid falls through to it.
                int checkedId = 33333;
                radioButton3.setId(33333);
                radioGroup.addView(radioButton3);
                // Matching ignores case. "paid" selects 11111 and "NOT PAID" selects 22222, while
                // "Under Process" or any other non-empty text such as "Pending" keeps 33333. A
                // null paymentStatus from the row throws here and ends in the outer catch with no
                // dialog.
                if (paymentStatus.equalsIgnoreCase("Paid")) {
                    checkedId = 11111;
                } else if (paymentStatus.equalsIgnoreCase("Not Paid")) {
                    checkedId = 22222;
                } else {
                    paymentStatus.equalsIgnoreCase("Under Process");
                }
                // An empty status, as when no row was found, leaves all three buttons unchecked
                // rather than defaulting to Under Process.
                if (!paymentStatus.isEmpty()) {
                    radioGroup.check(checkedId);
                }
                linearLayout.addView(radioGroup);
                int i = 0;
                try {
                    // EditText is a TextView, so every direct child label and input, the header
                    // included, turns black (-16777216 is opaque black). The RadioGroup is not a
                    // TextView and the loop does not descend into it, so its buttons keep their
                    // default color.
                    for (; i < linearLayout.getChildCount(); i++) {
                        View child = linearLayout.getChildAt(i);
                        if (child instanceof TextView) {
                            ((TextView) child).setTextColor(-16777216);
                        } else if (child instanceof RadioButton) {
                            ((RadioButton) child).setTextColor(-16777216);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // The whole form becomes the dialog's custom content, shown between the title with
                // its icon and the buttons.
                builder.setView(linearLayout);
                builder.setIcon(R.drawable.update_policy_alert_icon);
                // Non-cancelable means back presses and outside taps do not dismiss it, so only
                // Update or Cancel closes the dialog.
                builder.setCancelable(false);
                // The listener receives the bridge itself, the three input views, the group and
                // the original policy id. It holds the views rather than their text, so anything
                // it reads reflects what the user has entered by the time Update is pressed.
                builder.setPositiveButton("Update", new UpdatePolicyClickListener2(this, mobileEditText, addressEditText,
                        remarksEditText, radioGroup, policyId));
                builder.setNegativeButton("Cancel", new CancelDialogOkListener(this));
                builder.show();
                return "error";
            } catch (Exception ex) {
                ex.printStackTrace();
                return "error";
            }
        }

        /**
         * Opens a single-field customer edit dialog. getPolicyDataRecord returns an array used as
         * [0] label text, [1] current name and [2] mobile number shown in the header. Unlike the
         * other methods it returns nothing, and it keeps the created dialog so its Update button
         * can be rewired after showing.
         */
        @JavascriptInterface
        public void edit_sub_myAllPolicyDataSearch(String policyId) {
            try {
                // If the record is null or too short, the header and label tries print and skip.
                // The name check below sits outside any inner try, though, so the outer catch then
                // ends the call without a dialog.
                String[] policyDataRecord = new PolicyDatabase(UserAdminHomeNew.this.getApplicationContext())
                        .getPolicyDataRecord(policyId);
                AlertDialog.Builder builder = new AlertDialog.Builder(UserAdminHomeNew.this);
                builder.setTitle("Update Customer Detail");
                new EditText(UserAdminHomeNew.this);
                Context applicationContext = UserAdminHomeNew.this.getApplicationContext();
                LinearLayout linearLayout = new LinearLayout(applicationContext);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                try {
                    TextView textView = new TextView(applicationContext);
                    SpannableString text = new SpannableString("Mobile Number : " + policyDataRecord[2]);
                    text.setSpan(new StyleSpan(1), 0, text.length(), 0);
                    text.setSpan(new StyleSpan(2), 0, text.length(), 0);
                    textView.setText(text);
                    textView.setTextColor(-13408615);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
                    layoutParams.setMargins(28, 10, 28, 10);
                    textView.setLayoutParams(layoutParams);
                    linearLayout.addView(textView);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    TextView textView2 = new TextView(applicationContext);
                    textView2.setText(policyDataRecord[0] + " : ");
                    LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-2, -2);
                    layoutParams2.setMargins(28, 10, 28, 10);
                    textView2.setLayoutParams(layoutParams2);
                    linearLayout.addView(textView2);
                } catch (Exception ex2) {
                    ex2.printStackTrace();
                }
                EditText nameEditText = new EditText(applicationContext);
                nameEditText.setHint("Enter Name");
                // A stored literal "null" counts as no value. Null, blank or "null" in any case
                // leaves the field empty with its hint, while "abc" is prefilled.
                if (policyDataRecord[1] != null && !policyDataRecord[1].trim().isEmpty()
                        && !policyDataRecord[1].equalsIgnoreCase("null")) {
                    nameEditText.setText(policyDataRecord[1]);
                }
                LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(-2, -2);
                layoutParams3.setMargins(48, 10, 28, 10);
                nameEditText.setLayoutParams(layoutParams3);
                linearLayout.addView(nameEditText);
                int i = 0;
                try {
                    for (; i < linearLayout.getChildCount(); i++) {
                        View child = linearLayout.getChildAt(i);
                        if (child instanceof TextView) {
                            ((TextView) child).setTextColor(-16777216);
                        } else if (child instanceof RadioButton) {
                            ((RadioButton) child).setTextColor(-16777216);
                        }
                    }
                } catch (Exception ex3) {
                    ex3.printStackTrace();
                }
                builder.setView(linearLayout);
                builder.setIcon(R.drawable.update_and_add_dialog_icon);
                builder.setCancelable(false);
                // A positive button must exist for getButton to return it after showing; the click
                // handling passed here is replaced once the dialog is visible.
                builder.setPositiveButton(" Update Field", new EmptyPositiveListener(this));
                builder.setNegativeButton("Cancel", new CustomerCancelListener(this));
                // create and show must come before getButton, because the dialog's buttons exist
                // only once it has been shown; -1 is DialogInterface.BUTTON_POSITIVE.
                AlertDialog dialog = builder.create();
                dialog.show();
                // Replace the positive button's click handling so the dialog is closed only by the listener.
                dialog.getButton(-1).setOnClickListener(
                        new PolicyValueClickListener(this, nameEditText, dialog, policyId, policyDataRecord));
            } catch (Exception ex4) {
                ex4.printStackTrace();
            }
        }

        /**
         * Opens the full policy edit dialog for one id. It reads premium, payment month, status,
         * remarks, policy number and holder name from the user_policy row. It then prefills
         * premium, a picker-driven date field, remarks and the payment status group, and returns
         * "error" on every path.
         */
        @JavascriptInterface
        public String edit_sub_myAllPolicyDetails(String policyId) {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(UserAdminHomeNew.this);
                builder.setTitle("UPDATE POLICY");
                SQLiteDatabase readableDatabase = new PolicyDatabase(UserAdminHomeNew.this.getApplicationContext())
                        .getReadableDatabase();
                Cursor rawQuery = readableDatabase.rawQuery("SELECT * FROM  user_policy where policy_id= ?",
                        new String[]{String.valueOf(policyId)});
                // Only policyNo gets its empty default up front; the other values get theirs in
                // the else branch when no row matches.
                String policyNo = "";
                String remarks;
                String holderName;
                String premium;
                String paymentStatus;
                String paymentMonth;
                if (rawQuery != null && rawQuery.getCount() > 0 && rawQuery.moveToFirst()) {
                    premium = rawQuery.getString(rawQuery.getColumnIndex("policyPremium"));
                    paymentMonth = rawQuery.getString(rawQuery.getColumnIndex("policyPaymentMonth"));
                    paymentStatus = rawQuery.getString(rawQuery.getColumnIndex("paymentStatus"));
                    remarks = rawQuery.getString(rawQuery.getColumnIndex("extra2"));
                    policyNo = rawQuery.getString(rawQuery.getColumnIndex("policyNo"));
                    holderName = rawQuery.getString(rawQuery.getColumnIndex("policyHolderName"));
                } else {
                    premium = "";
                    paymentMonth = "";
                    remarks = "";
                    paymentStatus = "";
                    holderName = "";
                }
                rawQuery.close();
                readableDatabase.close();
                new EditText(UserAdminHomeNew.this);
                Context applicationContext = UserAdminHomeNew.this.getApplicationContext();
                LinearLayout linearLayout = new LinearLayout(applicationContext);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                try {
                    TextView textView2 = new TextView(applicationContext);
                    SpannableString text = new SpannableString("Policy No & Name : " + policyNo + " , " + holderName);
                    text.setSpan(new StyleSpan(1), 0, text.length(), 0);
                    text.setSpan(new StyleSpan(2), 0, text.length(), 0);
                    textView2.setText(text);
                    textView2.setTextColor(-13408615);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
                    layoutParams.setMargins(28, 10, 28, 10);
                    textView2.setLayoutParams(layoutParams);
                    linearLayout.addView(textView2);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    TextView textView = new TextView(applicationContext);
                    textView.setText("Policy Premium");
                    LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-2, -2);
                    layoutParams2.setMargins(28, 10, 28, 10);
                    textView.setLayoutParams(layoutParams2);
                    linearLayout.addView(textView);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                EditText premiumEditText = new EditText(applicationContext);
                premiumEditText.setHint("Enter Premium Ammount");
                // A null or empty premium leaves the hint showing instead of setting text.
                if (premium != null && !premium.isEmpty()) {
                    premiumEditText.setText(premium);
                }
                LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(-2, -2);
                layoutParams3.setMargins(48, 10, 28, 10);
                premiumEditText.setLayoutParams(layoutParams3);
                // 12290 combines TYPE_CLASS_NUMBER with the signed and decimal flags, so the
                // keyboard offers input such as -1500.50.
                premiumEditText.setInputType(12290);
                linearLayout.addView(premiumEditText);
                try {
                    TextView textView = new TextView(applicationContext);
                    textView.setText("Premium Date");
                    LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(-2, -2);
                    layoutParams4.setMargins(28, 10, 28, 10);
                    textView.setLayoutParams(layoutParams4);
                    linearLayout.addView(textView);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                EditText dateEditText = new EditText(applicationContext);
                dateEditText.setHint("Select Premium Date");
                // paymentMonth is checked only for emptiness, so a null column value throws here
                // and ends in the outer catch with no dialog.
                if (!paymentMonth.isEmpty()) {
                    dateEditText.setText(paymentMonth);
                }
                // The date is picked from a dialog, not typed.
                dateEditText.setFocusable(false);
                dateEditText.setFocusableInTouchMode(false);
                // Clickable while unfocusable means a tap goes straight to the click listener
                // without placing a cursor or raising the keyboard.
                dateEditText.setClickable(true);
                LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(-2, -2);
                layoutParams5.setMargins(48, 10, 28, 10);
                dateEditText.setLayoutParams(layoutParams5);
                // One Calendar, starting at the current date and time, is shared by the date-set
                // listener and the opener, so both work from the same date state.
                Calendar instance = Calendar.getInstance();
                DatePickerListener onDateSetListener = new DatePickerListener(this, instance, dateEditText);
                dateEditText.setOnClickListener(new DatePickerOpenListener(this, onDateSetListener, instance));
                dateEditText.setInputType(12290);
                linearLayout.addView(dateEditText);
                try {
                    TextView textView = new TextView(applicationContext);
                    textView.setText("Remarks");
                    LinearLayout.LayoutParams layoutParams6 = new LinearLayout.LayoutParams(-2, -2);
                    layoutParams6.setMargins(28, 10, 28, 10);
                    textView.setLayoutParams(layoutParams6);
                    linearLayout.addView(textView);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                EditText remarksEditText = new EditText(applicationContext);
                remarksEditText.setHint("Enter Premium Comment");
                if (remarks != null && !remarks.isEmpty()) {
                    remarksEditText.setText(remarks);
                }
                LinearLayout.LayoutParams layoutParams7 = new LinearLayout.LayoutParams(-2, -2);
                layoutParams7.setMargins(48, 10, 28, 10);
                remarksEditText.setLayoutParams(layoutParams7);
                linearLayout.addView(remarksEditText);
                try {
                    TextView textView = new TextView(applicationContext);
                    textView.setText("Payment Status");
                    LinearLayout.LayoutParams layoutParams8 = new LinearLayout.LayoutParams(-2, -2);
                    layoutParams8.setMargins(28, 10, 28, 10);
                    textView.setLayoutParams(layoutParams8);
                    linearLayout.addView(textView);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                RadioGroup radioGroup = new RadioGroup(applicationContext);
                LinearLayout.LayoutParams layoutParams9 = new LinearLayout.LayoutParams(-2, -2);
                layoutParams9.setMargins(48, 10, 28, 10);
                radioGroup.setLayoutParams(layoutParams9);
                RadioButton radioButton = new RadioButton(applicationContext);
                radioButton.setText("Paid");
                radioButton.setId(11111);
                radioGroup.addView(radioButton);
                RadioButton radioButton2 = new RadioButton(applicationContext);
                radioButton2.setText("Not Paid");
                radioButton2.setId(22222);
                radioGroup.addView(radioButton2);
                RadioButton radioButton3 = new RadioButton(applicationContext);
                radioButton3.setText("Under Process");
                int checkedId = 33333;
                radioButton3.setId(33333);
                radioGroup.addView(radioButton3);
                // Same status mapping as the due-list dialog: Paid and Not Paid, in any case, pick
                // their ids, any other non-empty value keeps Under Process, and an empty value
                // checks nothing.
                if (paymentStatus.equalsIgnoreCase("Paid")) {
                    checkedId = 11111;
                } else if (paymentStatus.equalsIgnoreCase("Not Paid")) {
                    checkedId = 22222;
                } else {
                    paymentStatus.equalsIgnoreCase("Under Process");
                }
                if (!paymentStatus.isEmpty()) {
                    radioGroup.check(checkedId);
                }
                linearLayout.addView(radioGroup);
                int i = 0;
                try {
                    for (; i < linearLayout.getChildCount(); i++) {
                        View child = linearLayout.getChildAt(i);
                        if (child instanceof TextView) {
                            ((TextView) child).setTextColor(-16777216);
                        } else if (child instanceof RadioButton) {
                            ((RadioButton) child).setTextColor(-16777216);
                        }
                    }
                } catch (Exception ex2) {
                    ex2.printStackTrace();
                }
                builder.setView(linearLayout);
                builder.setIcon(R.drawable.update_policy_alert_icon);
                builder.setCancelable(false);
                // Premium, date and remarks views, the status group and the policy id go to the
                // listener, so edits made in the dialog are what it sees when Update is pressed.
                builder.setPositiveButton("Update", new PolicyUpdateListener(this, premiumEditText, dateEditText,
                        remarksEditText, radioGroup, policyId));
                builder.setNegativeButton("Cancel", new CloseDialogListener(this));
                builder.show();
            } catch (Exception ex4) {
                ex4.printStackTrace();
            }
            return "error";
        }

        /**
         * Opens the sum assured and survival benefit dialog. It reads policy number and holder
         * name by id, then takes that number's detail array from getAdditionalDetailsExtendedMap,
         * using index 2 as sum assured and index 3 as survival benefit.
         */
        @JavascriptInterface
        public String edit_sumAssuredAndSurvivalBenefit(String policyId) {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(UserAdminHomeNew.this);
                builder.setTitle("UPDATE SA & SB AMOUNT");
                SQLiteDatabase readableDatabase = new PolicyDatabase(UserAdminHomeNew.this.getApplicationContext())
                        .getReadableDatabase();
                // Starts as null, so a detail array without index 3 leaves it unset and its field
                // blank.
                String survivalBenefit = null;
                Cursor rawQuery = readableDatabase.rawQuery("SELECT * FROM  user_policy where policy_id= ?",
                        new String[]{String.valueOf(policyId)});
                String policyNo = "";
                String holderName;
                if (rawQuery != null && rawQuery.getCount() > 0 && rawQuery.moveToFirst()) {
                    policyNo = rawQuery.getString(rawQuery.getColumnIndex("policyNo"));
                    rawQuery.getString(rawQuery.getColumnIndex("policyPaymentMonth"));
                    rawQuery.getString(rawQuery.getColumnIndex("paymentStatus"));
                    rawQuery.getString(rawQuery.getColumnIndex("extra2"));
                    holderName = rawQuery.getString(rawQuery.getColumnIndex("policyHolderName"));
                } else {
                    holderName = "";
                }
                rawQuery.close();
                readableDatabase.close();
                // Keyed by policy number; when no row matched, policyNo is empty and the empty key
                // is looked up. A null map from the helper would throw on get and end in the outer
                // catch.
                String[] additionalDetails = (String[]) new PolicyDatabase(UserAdminHomeNew.this.getApplicationContext())
                        .getAdditionalDetailsExtendedMap(policyNo).get(policyNo);
                String sumAssured;
                // Each index is read in its own try. A null array leaves both values null, and a
                // three-element array prefills only sum assured while survival benefit stays null.
                try {
                    sumAssured = additionalDetails[2];
                } catch (Exception ex) {
                    ex.printStackTrace();
                    sumAssured = null;
                }
                try {
                    survivalBenefit = additionalDetails[3];
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                new EditText(UserAdminHomeNew.this);
                Context applicationContext = UserAdminHomeNew.this.getApplicationContext();
                LinearLayout linearLayout = new LinearLayout(applicationContext);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                try {
                    TextView textView = new TextView(applicationContext);
                    SpannableString text = new SpannableString("Policy No & Name : " + policyNo + " , " + holderName);
                    text.setSpan(new StyleSpan(1), 0, text.length(), 0);
                    text.setSpan(new StyleSpan(2), 0, text.length(), 0);
                    textView.setText(text);
                    textView.setTextColor(-13408615);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
                    layoutParams.setMargins(28, 10, 28, 10);
                    textView.setLayoutParams(layoutParams);
                    linearLayout.addView(textView);
                } catch (Exception ex2) {
                    ex2.printStackTrace();
                }
                try {
                    TextView textView2 = new TextView(applicationContext);
                    textView2.setText("Sum Assured");
                    LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-2, -2);
                    layoutParams2.setMargins(28, 10, 28, 10);
                    textView2.setLayoutParams(layoutParams2);
                    linearLayout.addView(textView2);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                EditText sumAssuredEditText = new EditText(applicationContext);
                sumAssuredEditText.setHint("Enter Sum Assured Amount");
                // Null, blank and the literal text "null" in any case all count as no value,
                // leaving the hint visible.
                if (sumAssured != null && !sumAssured.trim().isEmpty() && !sumAssured.equalsIgnoreCase("null")) {
                    sumAssuredEditText.setText(sumAssured);
                }
                LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(-2, -2);
                layoutParams3.setMargins(48, 10, 28, 10);
                sumAssuredEditText.setLayoutParams(layoutParams3);
                sumAssuredEditText.setInputType(12290);
                linearLayout.addView(sumAssuredEditText);
                try {
                    TextView textView2 = new TextView(applicationContext);
                    textView2.setText("Survival Benefit");
                    LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(-2, -2);
                    layoutParams4.setMargins(28, 10, 28, 10);
                    textView2.setLayoutParams(layoutParams4);
                    linearLayout.addView(textView2);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                EditText survivalBenefitEditText = new EditText(applicationContext);
                survivalBenefitEditText.setHint("Enter Sum Assured Amount");
                if (survivalBenefit != null && !survivalBenefit.trim().isEmpty()
                        && !survivalBenefit.equalsIgnoreCase("null")) {
                    survivalBenefitEditText.setText(survivalBenefit);
                }
                LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(-2, -2);
                layoutParams5.setMargins(48, 10, 28, 10);
                survivalBenefitEditText.setLayoutParams(layoutParams5);
                // Both amount fields use the same signed decimal number input type as the premium
                // field in the policy dialog.
                survivalBenefitEditText.setInputType(12290);
                linearLayout.addView(survivalBenefitEditText);
                int i = 0;
                try {
                    for (; i < linearLayout.getChildCount(); i++) {
                        View child = linearLayout.getChildAt(i);
                        if (child instanceof TextView) {
                            ((TextView) child).setTextColor(-16777216);
                        } else if (child instanceof RadioButton) {
                            ((RadioButton) child).setTextColor(-16777216);
                        }
                    }
                } catch (Exception ex3) {
                    ex3.printStackTrace();
                }
                builder.setView(linearLayout);
                builder.setIcon(R.drawable.update_policy_alert_icon);
                builder.setCancelable(false);
                // Unlike the other dialogs, this listener gets the policy number rather than the
                // policy id, matching how the detail map is keyed.
                builder.setPositiveButton("Update",
                        new SumAssuredUpdateListener(this, sumAssuredEditText, survivalBenefitEditText, policyNo));
                builder.setNegativeButton("Cancel", new SumAssuredCancelListener(this));
                builder.show();
            } catch (Exception ex7) {
                ex7.printStackTrace();
            }
            return "error";
        }
    }
}
