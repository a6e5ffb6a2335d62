/*
 * Builds and shows an edit form for one locally stored policy when script in a WebView calls the
 * bridge method. The method reads the policy row by its local id, then fetches a mobile-number map
 * and an extended-details array, both keyed by the policy number taken from that row. It lays the
 * values out as label and value pairs in a vertical list inside a scroll view. Fields that may
 * change are EditTexts or a RadioGroup; the rest are plain text. The editable widgets and three
 * ids go to an update listener that reads them later; this method writes nothing.
 */
package com.nortanor.www;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import com.nortanor.www.util.ApiUtils;
import java.util.Calendar;
import java.util.Map;

/**
 * Activity that hosts the bridge. PolicyJsBridge is a non-static inner class, so its method can
 * reach the enclosing activity through UserAdminHomeNew.this. It uses that reference to open the
 * database, to create the builder and as the application-context source for every view.
 */
public class UserAdminHomeNew extends AppCompatActivity
{
    /**
     * Bridge object whose annotated public method page script can call. Being an inner class, an
     * instance can only exist alongside a UserAdminHomeNew instance, and it holds a reference to
     * that activity for as long as the bridge lives.
     */
    public class PolicyJsBridge
    {
        /**
         * The method below declares its own local named context, which shadows this field, so the
         * form's views never use this field's value.
         */
        Context context;
        WebView webView;

        /**
         * Only public methods carrying this annotation are reachable from JavaScript once the
         * bridge object is registered with a WebView. The policyId argument arrives as whatever
         * string the page passes and is used as the local row id.
         */
        @JavascriptInterface
        public String edit_modeDetails_genericPolicyData( String policyId)
        {
            // Outer guard for everything not covered by the per-row try blocks, such as the cursor
            // read, the database close and the builder calls. Any exception here is printed, no
            // dialog appears, and control still reaches the final return.
            try
            {
                // The builder gets the activity itself, together with the
                // MyDialogUpdatePolicyDetails style. The child views below are instead created
                // from the application context, so the dialog and its contents are built from two
                // different Context objects.
                android.support.v7.app.l.a_2 builder = new android.support.v7.app.l.a_2(UserAdminHomeNew.this,R.style.MyDialogUpdatePolicyDetails);
                builder.b("UPDATE POLICY DETAILS");
                // First of three separate PolicyDatabase instances. Only this one's readable
                // database is closed explicitly, right after the single row has been copied into
                // locals.
                PolicyDatabase db = new PolicyDatabase(UserAdminHomeNew.this.getApplicationContext());
                SQLiteDatabase database = db.getReadableDatabase();
                // The policy id is bound through the ? placeholder rather than joined into the SQL
                // text, so quotes or other characters in the id are treated as data, not as query
                // syntax.
                String query = "SELECT * FROM  user_policy where policy_id= ?";
                // policyId is already a String, so this call resolves to String.valueOf(Object); a
                // null id becomes the four-letter text "null", which is then matched against
                // policy_id like any other value.
                Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(policyId)});
                // Every field starts as an empty string. If no row matches, these blanks flow into
                // the form: the read-only rows show nothing, the editable fields keep their hints,
                // and policy_no stays empty for the map lookups.
                String server_policy_id = "", doc="", term="", payingTerm = "", plan ="", mode="", premium="", tax = "";
                String due="", remarks = "" , policy_no = "", payment_month="", paymentStatus="", policy_holder = "", policy_company = "";
                // Only the first row is ever read. If several rows share the same policy_id, the
                // others are ignored.
                if (cursor != null && cursor.getCount() > 0)
                {
                    if (cursor.moveToFirst())
                    {
                        // Each value is fetched by column name. A SQL NULL makes getString return
                        // null, so each field below needs its own null and blank handling; the
                        // checks differ from field to field.
                        server_policy_id = cursor.getString(cursor.getColumnIndex("server_policy_id"));
                        policy_no = cursor.getString(cursor.getColumnIndex("policyNo"));
                        payment_month = cursor.getString(cursor.getColumnIndex("policyPaymentMonth"));
                        paymentStatus = cursor.getString(cursor.getColumnIndex("paymentStatus"));
                        // Remarks come from the column named extra2, not from a column called
                        // remarks; whatever is saved to the remarks field has to end up in the
                        // same column to round-trip.
                        remarks = cursor.getString(cursor.getColumnIndex("extra2"));
                        policy_holder = cursor.getString(cursor.getColumnIndex("policyHolderName"));
                        policy_company = cursor.getString(cursor.getColumnIndex("policyCompany"));
                        doc = cursor.getString(cursor.getColumnIndex("doc"));
                        term = cursor.getString(cursor.getColumnIndex("policyTerm"));
                        payingTerm = cursor.getString(cursor.getColumnIndex("payingTerm"));
                        plan = cursor.getString(cursor.getColumnIndex("policyPlan"));
                        mode = cursor.getString(cursor.getColumnIndex("policyMode"));
                        premium = cursor.getString(cursor.getColumnIndex("policyPremium"));
                        tax = cursor.getString(cursor.getColumnIndex("tax"));
                        due = cursor.getString(cursor.getColumnIndex("due"));
                    }
                }
                // The cursor and database are released before any UI work, so the database is not
                // held open while the form is built. The two map lookups that follow use their own
                // PolicyDatabase instances.
                cursor.close();
                database.close();

                PolicyDatabase policyDatabase = new PolicyDatabase(UserAdminHomeNew.this.getApplicationContext());
                // Mobile numbers are looked up by policy number, not by local id. The mobile field
                // below reads the entry for the same policy_no key, so an empty policy_no yields
                // no prefill.
                Map<String,String> mobileMap = policyDatabase.getShareMobileMap(policy_no);

                PolicyDatabase databaseAdditionalDetails = new PolicyDatabase(UserAdminHomeNew.this.getApplicationContext());
                // Each value in this map is a String[] keyed by policy number. The form reads
                // index 1 as address, 2 as sum assured, 3 as survival benefit, 4 as nominee name
                // and 5 as date of birth in yyyyMMdd form. Index 0 is not read here.
                Map<String,String[]> additionalDetailsMap = databaseAdditionalDetails.getAdditionalDetailsExtendedMap(policy_no);
                new EditText(UserAdminHomeNew.this);
                // All labels, inputs and containers below are created with the application
                // context, not the activity.
                Context context = UserAdminHomeNew.this.getApplicationContext();
                // A ScrollView accepts only one direct child, so every row goes into the single
                // vertical LinearLayout created next. That layout is wrapped in the scroll view at
                // the end.
                ScrollView scrollView = new ScrollView(context);
                LinearLayout linearLayout = new LinearLayout(context);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                // Sets one background colour for the whole form list; individual rows set no
                // background of their own.
                linearLayout.setBackgroundColor(Color.parseColor("#f5f2d0"));
                // Each row is built inside its own try block. If one row throws, only that row is
                // left out and the rest of the form is still built, so a bad value cannot stop the
                // dialog from opening.
                try
                {
                    TextView textView = new TextView(context);
                    SpannableString spanString = new SpannableString("Policy Number");
                    // Two StyleSpans cover the whole text, one BOLD and one ITALIC, and they stack
                    // so the label renders bold italic. Value rows further down apply only the
                    // ITALIC span, which visually separates labels from values.
                    spanString.setSpan(new StyleSpan(Typeface.BOLD), 0, spanString.length(), 0);
                    spanString.setSpan(new StyleSpan(Typeface.ITALIC), 0, spanString.length(), 0);
                    textView.setText(spanString);
                    textView.setTextColor(Color.parseColor("#336699"));
                    LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Layout margins are in pixels: labels use 28 on the left and values use 48,
                    // so every value sits 20 pixels further right than its label. Top and bottom
                    // margins of 10 space the rows evenly.
                    textViewParams.setMargins(28, 10, 28, 10);
                    textView.setLayoutParams(textViewParams);
                    linearLayout.addView(textView);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try
                {
                    TextView textView = new TextView(context);
                    // The policy number is shown as plain text and cannot be edited here, but the
                    // same value is later passed to the update listener as the policy key.
                    SpannableString spanString = new SpannableString(policy_no);
                    spanString.setSpan(new StyleSpan(Typeface.ITALIC), 0, spanString.length(), 0);
                    textView.setText(spanString);
                    textView.setTextColor(Color.BLACK);
                    LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    textViewParams.setMargins(48, 10, 28, 10);
                    textView.setLayoutParams(textViewParams);
                    linearLayout.addView(textView);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //Policy Holder Name
                try
                {
                    TextView textView = new TextView(context);
                    SpannableString spanString = new SpannableString("Policy Holder Name");
                    spanString.setSpan(new StyleSpan(Typeface.BOLD), 0, spanString.length(), 0);
                    spanString.setSpan(new StyleSpan(Typeface.ITALIC), 0, spanString.length(), 0);
                    textView.setText(spanString);
                    textView.setTextColor(Color.parseColor("#336699"));
                    LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    textViewParams.setMargins(28, 10, 28, 10);
                    textView.setLayoutParams(textViewParams);
                    linearLayout.addView(textView);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try
                {
                    TextView textView = new TextView(context);
                    // The holder name and, below it, the company are display-only. Neither appears
                    // in the update listener's arguments, so this form cannot change them.
                    SpannableString spanString = new SpannableString(policy_holder);
                    spanString.setSpan(new StyleSpan(Typeface.ITALIC), 0, spanString.length(), 0);
                    textView.setText(spanString);
                    textView.setTextColor(Color.BLACK);
                    LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    textViewParams.setMargins(48, 10, 28, 10);
                    textView.setLayoutParams(textViewParams);
                    linearLayout.addView(textView);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //Policy Company
                try
                {
                    TextView textView = new TextView(context);
                    SpannableString spanString = new SpannableString("Policy Company");
                    spanString.setSpan(new StyleSpan(Typeface.BOLD), 0, spanString.length(), 0);
                    spanString.setSpan(new StyleSpan(Typeface.ITALIC), 0, spanString.length(), 0);
                    textView.setText(spanString);
                    textView.setTextColor(Color.parseColor("#336699"));
                    LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    textViewParams.setMargins(28, 10, 28, 10);
                    textView.setLayoutParams(textViewParams);
                    linearLayout.addView(textView);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try
                {
                    TextView textView = new TextView(context);
                    SpannableString spanString = new SpannableString(policy_company);
                    spanString.setSpan(new StyleSpan(Typeface.ITALIC), 0, spanString.length(), 0);
                    textView.setText(spanString);
                    textView.setTextColor(Color.BLACK);
                    LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    textViewParams.setMargins(48, 10, 28, 10);
                    textView.setLayoutParams(textViewParams);
                    linearLayout.addView(textView);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //DOC
                try
                {
                    TextView textView = new TextView(context);
                    // Date of commencement is shown read-only. The same raw doc string is also the
                    // start date for the next-payment computation further down.
                    SpannableString spanString = new SpannableString("D.O.C (Date of Commencement)");
                    spanString.setSpan(new StyleSpan(Typeface.BOLD), 0, spanString.length(), 0);
                    spanString.setSpan(new StyleSpan(Typeface.ITALIC), 0, spanString.length(), 0);
                    textView.setText(spanString);
                    textView.setTextColor(Color.parseColor("#336699"));
                    LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    textViewParams.setMargins(28, 10, 28, 10);
                    textView.setLayoutParams(textViewParams);
                    linearLayout.addView(textView);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try
                {
                    TextView textView = new TextView(context);
                    SpannableString spanString = new SpannableString(doc);
                    spanString.setSpan(new StyleSpan(Typeface.ITALIC), 0, spanString.length(), 0);
                    textView.setText(spanString);
                    textView.setTextColor(Color.BLACK);
                    LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    textViewParams.setMargins(48, 10, 28, 10);
                    textView.setLayoutParams(textViewParams);
                    linearLayout.addView(textView);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //TERM
                try
                {
                    TextView textView = new TextView(context);
                    SpannableString spanString = new SpannableString("Term");
                    spanString.setSpan(new StyleSpan(Typeface.BOLD), 0, spanString.length(), 0);
                    spanString.setSpan(new StyleSpan(Typeface.ITALIC), 0, spanString.length(), 0);
                    textView.setText(spanString);
                    textView.setTextColor(Color.parseColor("#336699"));
                    LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    textViewParams.setMargins(28, 10, 28, 10);
                    textView.setLayoutParams(textViewParams);
                    linearLayout.addView(textView);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The EditText is created outside the try block so that it stays in scope for the
                // update listener at the end. If its setup throws, the listener still receives
                // this widget even though it was never added to the layout.
                EditText editText_edit_mode_policy_term = new EditText(context);
                try
                {
                    editText_edit_mode_policy_term.setHint("Enter Policy Term");
                    // Prefill only happens for a real value. For example, null, "   " and "NULL"
                    // all fail this check, so the field stays empty and shows its hint; the "null"
                    // test catches the word stored as text rather than a SQL NULL.
                    if(term != null && !term.trim().isEmpty() && !term.equalsIgnoreCase("null"))
                    {
                        editText_edit_mode_policy_term.setText(term);
                    }
                    editText_edit_mode_policy_term.setTextColor(Color.BLACK);
                    LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                    textViewParams.setMargins(48,10,28,10);
                    editText_edit_mode_policy_term.setLayoutParams(textViewParams);
                    // Numeric keyboard that allows a sign and a decimal point, so an entry such as
                    // -12.5 can be typed. The field is not validated beyond what the keyboard
                    // allows.
                    editText_edit_mode_policy_term.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL|InputType.TYPE_NUMBER_FLAG_SIGNED);
                    linearLayout.addView(editText_edit_mode_policy_term);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //PAYING TERM
                try
                {
                    TextView textView = new TextView(context);
                    SpannableString spanString = new SpannableString("Paying Term");
                    spanString.setSpan(new StyleSpan(Typeface.BOLD), 0, spanString.length(), 0);
                    spanString.setSpan(new StyleSpan(Typeface.ITALIC), 0, spanString.length(), 0);
                    textView.setText(spanString);
                    textView.setTextColor(Color.parseColor("#336699"));
                    LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    textViewParams.setMargins(28, 10, 28, 10);
                    textView.setLayoutParams(textViewParams);
                    linearLayout.addView(textView);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                EditText editText_edit_mode_paying_term = new EditText(context);
                try
                {
                    editText_edit_mode_paying_term.setHint("Enter Paying Term");
                    // Paying term uses the same three-way filter as term: null, blank or the text
                    // "null" leave the field empty with its hint.
                    if(payingTerm != null && !payingTerm.trim().isEmpty() && !payingTerm.equalsIgnoreCase("null"))
                    {
                        editText_edit_mode_paying_term.setText(payingTerm);
                    }
                    editText_edit_mode_paying_term.setTextColor(Color.BLACK);
                    LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    textViewParams.setMargins(48, 10, 28, 10);
                    editText_edit_mode_paying_term.setLayoutParams(textViewParams);
                    editText_edit_mode_paying_term.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
                    linearLayout.addView(editText_edit_mode_paying_term);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //PLAN
                try
                {
                    TextView textView = new TextView(context);
                    SpannableString spanString = new SpannableString("Plan");
                    spanString.setSpan(new StyleSpan(Typeface.BOLD), 0, spanString.length(), 0);
                    spanString.setSpan(new StyleSpan(Typeface.ITALIC), 0, spanString.length(), 0);
                    textView.setText(spanString);
                    textView.setTextColor(Color.parseColor("#336699"));
                    LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    textViewParams.setMargins(28, 10, 28, 10);
                    textView.setLayoutParams(textViewParams);
                    linearLayout.addView(textView);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                EditText editText_edit_mode_policy_plan = new EditText(context);
                try
                {
                    // Plan gets no input type, unlike the surrounding numeric fields, so any text
                    // can be typed.
                    editText_edit_mode_policy_plan.setHint("Enter Policy Plan");
                    if(plan != null && !plan.trim().isEmpty() && !plan.equalsIgnoreCase("null"))
                    {
                        editText_edit_mode_policy_plan.setText(plan);
                    }
                    editText_edit_mode_policy_plan.setTextColor(Color.BLACK);
                    LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    textViewParams.setMargins(48, 10, 28, 10);
                    editText_edit_mode_policy_plan.setLayoutParams(textViewParams);
                    linearLayout.addView(editText_edit_mode_policy_plan);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //MODE
                try
                {
                    TextView textView = new TextView(context);
                    SpannableString spanString = new SpannableString("Mode");
                    spanString.setSpan(new StyleSpan(Typeface.BOLD), 0, spanString.length(), 0);
                    spanString.setSpan(new StyleSpan(Typeface.ITALIC), 0, spanString.length(), 0);
                    textView.setText(spanString);
                    textView.setTextColor(Color.parseColor("#336699"));
                    LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    textViewParams.setMargins(28, 10, 28, 10);
                    textView.setLayoutParams(textViewParams);
                    linearLayout.addView(textView);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try
                {
                    TextView textView = new TextView(context);
                    // Mode is display-only here, but it is also the second input to the
                    // next-payment computation. A null mode makes this row throw, and the catch
                    // below then drops only this row.
                    SpannableString spanString = new SpannableString(mode);
                    spanString.setSpan(new StyleSpan(Typeface.ITALIC), 0, spanString.length(), 0);
                    textView.setText(spanString);
                    textView.setTextColor(Color.BLACK);
                    LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    textViewParams.setMargins(48, 10, 28, 10);
                    textView.setLayoutParams(textViewParams);
                    linearLayout.addView(textView);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //PREMIUM
                try
                {
                    TextView textView = new TextView(context);
                    // The trailing spaces in this and later label strings only change the
                    // displayed text. Because the spans cover the full length, the spaces are
                    // styled as well.
                    SpannableString spanString = new SpannableString("Premium ");
                    spanString.setSpan(new StyleSpan(Typeface.BOLD), 0, spanString.length(), 0);
                    spanString.setSpan(new StyleSpan(Typeface.ITALIC), 0, spanString.length(), 0);
                    textView.setText(spanString);
                    textView.setTextColor(Color.parseColor("#336699"));
                    LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    textViewParams.setMargins(28, 10, 28, 10);
                    textView.setLayoutParams(textViewParams);
                    linearLayout.addView(textView);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                EditText editText_edit_mode_policy_premium = new EditText(context);
                try
                {
                    editText_edit_mode_policy_premium.setHint("Enter Policy Premium");
                    // Premium, like the other numeric fields, is prefilled only when the stored
                    // value is non-null, non-blank and not the text "null".
                    if(premium != null && !premium.trim().isEmpty() && !premium.equalsIgnoreCase("null"))
                    {
                        editText_edit_mode_policy_premium.setText(premium);
                    }
                    editText_edit_mode_policy_premium.setTextColor(Color.BLACK);
                    LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                    textViewParams.setMargins(48,10,28,10);
                    editText_edit_mode_policy_premium.setLayoutParams(textViewParams);
                    editText_edit_mode_policy_premium.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL|InputType.TYPE_NUMBER_FLAG_SIGNED);
                    linearLayout.addView(editText_edit_mode_policy_premium);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //GST ( TAX )
                try
                {
                    TextView textView = new TextView(context);
                    // Label for the tax column. The field below shows the stored tax value, which
                    // its hint describes as a GST amount.
                    SpannableString spanString = new SpannableString("GST ( TAX )  ");
                    spanString.setSpan(new StyleSpan(Typeface.BOLD), 0, spanString.length(), 0);
                    spanString.setSpan(new StyleSpan(Typeface.ITALIC), 0, spanString.length(), 0);
                    textView.setText(spanString);
                    textView.setTextColor(Color.parseColor("#336699"));
                    LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    textViewParams.setMargins(28, 10, 28, 10);
                    textView.setLayoutParams(textViewParams);
                    linearLayout.addView(textView);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                EditText editText_edit_mode_policy_tax = new EditText(context);
                try
                {
                    editText_edit_mode_policy_tax.setHint("Enter Policy GST Amount");
                    if(tax != null && !tax.trim().isEmpty() && !tax.equalsIgnoreCase("null"))
                    {
                        editText_edit_mode_policy_tax.setText(tax);
                    }
                    editText_edit_mode_policy_tax.setTextColor(Color.BLACK);
                    LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    textViewParams.setMargins(48, 10, 28, 10);
                    editText_edit_mode_policy_tax.setLayoutParams(textViewParams);
                    editText_edit_mode_policy_tax.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
                    linearLayout.addView(editText_edit_mode_policy_tax);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //POLICY PAYMENT MONTH ( F.U.P. )
                try
                {
                    TextView textView = new TextView(context);
                    // Label for the payment month field. The stored value comes from the
                    // policyPaymentMonth column.
                    SpannableString spanString = new SpannableString("Policy Payment Month ( F.U.P.)  ");
                    spanString.setSpan(new StyleSpan(Typeface.BOLD), 0, spanString.length(), 0);
                    spanString.setSpan(new StyleSpan(Typeface.ITALIC), 0, spanString.length(), 0);
                    textView.setText(spanString);
                    textView.setTextColor(Color.parseColor("#336699"));
                    LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    textViewParams.setMargins(28, 10, 28, 10);
                    textView.setLayoutParams(textViewParams);
                    linearLayout.addView(textView);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                EditText editText_edit_mode_policy_payment_month = new EditText(context);
                try
                {
                    editText_edit_mode_policy_payment_month.setHint("Select Premium Date");
                    editText_edit_mode_policy_payment_month.setTextColor(Color.BLACK);
                    // Unlike the other fields, only the empty string is filtered here. A stored
                    // "null" text would appear as is, and a null from the cursor makes isEmpty
                    // throw, which drops this row.
                    if(!payment_month.isEmpty())
                    {
                        editText_edit_mode_policy_payment_month.setText(payment_month);
                    }
                    // With focus disabled and clicks enabled, a tap reaches the click listener
                    // instead of placing a cursor, so the value is chosen through the picker flow
                    // rather than typed.
                    editText_edit_mode_policy_payment_month.setFocusable(false);
                    editText_edit_mode_policy_payment_month.setFocusableInTouchMode(false);
                    editText_edit_mode_policy_payment_month.setClickable(true);
                    LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    textViewParams.setMargins(48, 10, 28, 10);
                    editText_edit_mode_policy_payment_month.setLayoutParams(textViewParams);

                    // One Calendar instance is shared by the date-set listener and the click
                    // listener, so both work on the same date state. Inside this inner class, this
                    // refers to the PolicyJsBridge instance, not the activity.
                    Calendar newCalendar = Calendar.getInstance();
                    DatePickerDateSetListener datePickerDateSetListener = new DatePickerDateSetListener(this,newCalendar,editText_edit_mode_policy_payment_month);
                    editText_edit_mode_policy_payment_month.setOnClickListener(new ShowDatePickerClickListener(this, datePickerDateSetListener,newCalendar));

                    editText_edit_mode_policy_payment_month.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
                    linearLayout.addView(editText_edit_mode_policy_payment_month);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //PAYMENT STATUS
                try
                {
                    TextView textView = new TextView(context);
                    // Payment status is the only field edited through radio buttons rather than
                    // text entry.
                    SpannableString spanString = new SpannableString("Payment Status");
                    spanString.setSpan(new StyleSpan(Typeface.BOLD), 0, spanString.length(), 0);
                    spanString.setSpan(new StyleSpan(Typeface.ITALIC), 0, spanString.length(), 0);
                    textView.setText(spanString);
                    textView.setTextColor(Color.parseColor("#336699"));
                    LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    textViewParams.setMargins(28, 10, 28, 10);
                    textView.setLayoutParams(textViewParams);
                    linearLayout.addView(textView);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The RadioGroup is created outside the try block because the update listener
                // needs it. The listener reads the chosen status from this group.
                RadioGroup rg = new RadioGroup(context);
                try {
                    LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    textViewParams.setMargins(48, 10, 28, 10);
                    rg.setLayoutParams(textViewParams);

                    RadioButton rbYes = new RadioButton(context);
                    rbYes.setText("Paid");
                    // rg.check selects by view id, not by position, so each button gets a fixed id
                    // that is distinct within the group. The same numbers are used in the status
                    // mapping below.
                    rbYes.setId(11111);
                    rbYes.setTextColor(Color.BLACK);
                    rg.addView(rbYes);
                    RadioButton rbNo = new RadioButton(context);
                    rbNo.setText("Not Paid");
                    rbNo.setId(22222);
                    rbNo.setTextColor(Color.BLACK);
                    rg.addView(rbNo);

                    RadioButton rbTwo = new RadioButton(context);
                    rbTwo.setText("Under Process");
                    rbTwo.setId(33333);
                    rbTwo.setTextColor(Color.BLACK);
                    rg.addView(rbTwo);

                    // The default is the Under Process id. For example, "paid" matches the first
                    // test ignoring case and gives 11111, while an unknown non-empty status such
                    // as "Cancelled" keeps 33333 and so checks Under Process.
                    int position1 = 33333;
                    if(paymentStatus.equalsIgnoreCase("Paid"))
                    {
                        position1 = 11111;
                    }
                    else if(paymentStatus.equalsIgnoreCase("Not Paid"))
                    {
                        position1 = 22222;
                    }
                    else if(paymentStatus.equalsIgnoreCase("Under Process"))
                    {
                        position1 = 33333;
                    }

                    // An empty status leaves all three buttons unchecked. A null status throws at
                    // the first equalsIgnoreCase, after the buttons were added but before the
                    // group joins the layout, so the group is not shown yet is still passed to the
                    // listener.
                    if(!paymentStatus.isEmpty())
                    {
                        rg.check(position1);
                    }
                    linearLayout.addView(rg);


                } catch (Exception e) {
                    e.printStackTrace();
                }



                //NEXT PAYMENT DATE
                try
                {
                    TextView textView = new TextView(context);
                    // Unlike the other rows, this row's value is computed when the form opens
                    // rather than read from a column.
                    SpannableString spanString = new SpannableString("Next Payment Date");
                    spanString.setSpan(new StyleSpan(Typeface.BOLD), 0, spanString.length(), 0);
                    spanString.setSpan(new StyleSpan(Typeface.ITALIC), 0, spanString.length(), 0);
                    textView.setText(spanString);
                    textView.setTextColor(Color.parseColor("#336699"));
                    LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    textViewParams.setMargins(28, 10, 28, 10);
                    textView.setLayoutParams(textViewParams);
                    linearLayout.addView(textView);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try
                {
                    TextView textView = new TextView(context);
                    // The date of commencement and the mode are passed to ApiUtils together with
                    // the same input and output date pattern and the numbers 30 and 1. The
                    // returned string is only displayed; it is not an input and is not handed to
                    // the update listener.
                    String spanString = ApiUtils.getDueDateOrDaysRemaining(doc,"dd/MM/yyyy",mode,"dd/MM/yyyy",30,1);
                    SpannableString spanString1 = new SpannableString(spanString);
                    spanString1.setSpan(new StyleSpan(Typeface.ITALIC), 0, spanString1.length(), 0);
                    textView.setText(spanString1);
                    textView.setTextColor(Color.BLACK);
                    LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    textViewParams.setMargins(48, 10, 28, 10);
                    textView.setLayoutParams(textViewParams);
                    linearLayout.addView(textView);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //DUE
                try
                {
                    TextView textView = new TextView(context);
                    // Label for the due field. The value below comes from the due column and is
                    // edited as a number.
                    SpannableString spanString = new SpannableString("Due  ");
                    spanString.setSpan(new StyleSpan(Typeface.BOLD), 0, spanString.length(), 0);
                    spanString.setSpan(new StyleSpan(Typeface.ITALIC), 0, spanString.length(), 0);
                    textView.setText(spanString);
                    textView.setTextColor(Color.parseColor("#336699"));
                    LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    textViewParams.setMargins(28, 10, 28, 10);
                    textView.setLayoutParams(textViewParams);
                    linearLayout.addView(textView);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                EditText editText_edit_mode_policy_due = new EditText(context);
                try
                {
                    editText_edit_mode_policy_due.setHint("Enter Policy Due");
                    // Due uses the same three-way null, blank and "null" filter as the other
                    // numeric fields before it is prefilled.
                    if(due != null && !due.trim().isEmpty() && !due.equalsIgnoreCase("null"))
                    {
                        editText_edit_mode_policy_due.setText(due);
                    }
                    editText_edit_mode_policy_due.setTextColor(Color.BLACK);
                    LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                    textViewParams.setMargins(48,10,28,10);
                    editText_edit_mode_policy_due.setLayoutParams(textViewParams);
                    editText_edit_mode_policy_due.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL|InputType.TYPE_NUMBER_FLAG_SIGNED);
                    linearLayout.addView(editText_edit_mode_policy_due);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //REMARKS
                try
                {
                    TextView textView = new TextView(context);
                    SpannableString spanString = new SpannableString("Remarks  ");
                    spanString.setSpan(new StyleSpan(Typeface.BOLD), 0, spanString.length(), 0);
                    spanString.setSpan(new StyleSpan(Typeface.ITALIC), 0, spanString.length(), 0);
                    textView.setText(spanString);
                    textView.setTextColor(Color.parseColor("#336699"));
                    LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    textViewParams.setMargins(28, 10, 28, 10);
                    textView.setLayoutParams(textViewParams);
                    linearLayout.addView(textView);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                EditText editText_edit_mode_policy_remarks = new EditText(context);
                try
                {
                    editText_edit_mode_policy_remarks.setHint("Enter Policy Remarks");
                    // Remarks are prefilled from the extra2 value read earlier. The field has no
                    // input type, so it accepts free text.
                    if(remarks != null && !remarks.trim().isEmpty() && !remarks.equalsIgnoreCase("null"))
                    {
                        editText_edit_mode_policy_remarks.setText(remarks);
                    }
                    editText_edit_mode_policy_remarks.setTextColor(Color.BLACK);
                    LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                    textViewParams.setMargins(48,10,28,10);
                    editText_edit_mode_policy_remarks.setLayoutParams(textViewParams);
                    linearLayout.addView(editText_edit_mode_policy_remarks);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //MOBILE NO
                try
                {
                    TextView textView = new TextView(context);
                    // The label asks for comma-separated numbers. The field below sets no input
                    // type, so commas and spaces can be typed alongside digits.
                    SpannableString spanString = new SpannableString("Mobile No. ( Use comma for multiple no.)  ");
                    spanString.setSpan(new StyleSpan(Typeface.BOLD), 0, spanString.length(), 0);
                    spanString.setSpan(new StyleSpan(Typeface.ITALIC), 0, spanString.length(), 0);
                    textView.setText(spanString);
                    textView.setTextColor(Color.parseColor("#336699"));
                    LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    textViewParams.setMargins(28, 10, 28, 10);
                    textView.setLayoutParams(textViewParams);
                    linearLayout.addView(textView);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                EditText editText_edit_mode_policy_mobile_no = new EditText(context);
                try
                {
                    editText_edit_mode_policy_mobile_no.setHint("Enter Mobile Number");
                    // Prefill happens only when the map has at least one entry. The lookup uses
                    // policy_no, so a map holding other keys still leaves this field without a
                    // stored number.
                    if(mobileMap != null && mobileMap.size() > 0)
                    {
                        String mobileNo = mobileMap.get(policy_no);
                        editText_edit_mode_policy_mobile_no.setText(mobileNo);
                    }
                    LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                    textViewParams.setMargins(48,10,28,10);
                    editText_edit_mode_policy_mobile_no.setLayoutParams(textViewParams);
                    linearLayout.addView(editText_edit_mode_policy_mobile_no);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //ADDRESS
                try
                {
                    TextView textView = new TextView(context);
                    SpannableString spanString = new SpannableString("Address  ");
                    spanString.setSpan(new StyleSpan(Typeface.BOLD), 0, spanString.length(), 0);
                    spanString.setSpan(new StyleSpan(Typeface.ITALIC), 0, spanString.length(), 0);
                    textView.setText(spanString);
                    textView.setTextColor(Color.parseColor("#336699"));
                    LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    textViewParams.setMargins(28, 10, 28, 10);
                    textView.setLayoutParams(textViewParams);
                    linearLayout.addView(textView);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                EditText editText_edit_mode_policy_address = new EditText(context);
                try
                {
                    editText_edit_mode_policy_address.setHint("Enter Address ");
                    // When the map is null or empty the field is left untouched and shows its
                    // hint. When the map has entries but none for this policy, or one shorter than
                    // two items, the field is set to the empty string, which also shows the hint.
                    if(additionalDetailsMap != null && additionalDetailsMap.size() > 0)
                    {
                        String[] inputString_array = additionalDetailsMap.get(policy_no);
                        if(inputString_array != null && inputString_array.length >= 2)
                        {
                            editText_edit_mode_policy_address.setText(inputString_array[1]);
                        }
                        else
                        {
                            editText_edit_mode_policy_address.setText("");
                        }
                    }
                    LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                    textViewParams.setMargins(48,10,28,10);
                    editText_edit_mode_policy_address.setLayoutParams(textViewParams);
                    linearLayout.addView(editText_edit_mode_policy_address);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //DOB
                try
                {
                    TextView textView = new TextView(context);
                    // Label for date of birth. Its field below is picker-driven like the payment
                    // month field, but uses a different pair of listener classes.
                    SpannableString spanString = new SpannableString("D.O.B ( Date Of Birth )  ");
                    spanString.setSpan(new StyleSpan(Typeface.BOLD), 0, spanString.length(), 0);
                    spanString.setSpan(new StyleSpan(Typeface.ITALIC), 0, spanString.length(), 0);
                    textView.setText(spanString);
                    textView.setTextColor(Color.parseColor("#336699"));
                    LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    textViewParams.setMargins(28, 10, 28, 10);
                    textView.setLayoutParams(textViewParams);
                    linearLayout.addView(textView);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                EditText editText_edit_mode_date_of_birth = new EditText(context);
                try
                {
                    editText_edit_mode_date_of_birth.setHint("Select D.O.B");
                    editText_edit_mode_date_of_birth.setTextColor(Color.BLACK);
                    if(additionalDetailsMap != null && additionalDetailsMap.size() > 0)
                    {
                        String[] inputString_array = additionalDetailsMap.get(policy_no);
                        if(inputString_array != null && inputString_array.length >= 2)
                        {
                            // This inner try has an empty catch, so if index 5 or the substring
                            // calls fail, the field simply stays blank and nothing is printed. The
                            // outer block then continues and still adds the field.
                            try
                            {
                                // Stored as yyyyMMdd, shown as dd/MM/yyyy
                                String dd = inputString_array[5];
                                // Reorders yyyyMMdd into dd/MM/yyyy: characters 6–7 become the
                                // day, 4–5 the month and 0–3 the year, joined with slashes. The
                                // stored value must therefore be at least eight characters long.
                                String date = dd.substring(6,8)+"/"+dd.substring(4,6)+"/"+dd.substring(0,4);
                                editText_edit_mode_date_of_birth.setText(date);
                            } catch (Exception e) {
                            }
                        }
                    }
                    editText_edit_mode_date_of_birth.setFocusable(false);
                    editText_edit_mode_date_of_birth.setFocusableInTouchMode(false);
                    editText_edit_mode_date_of_birth.setClickable(true);
                    LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                    textViewParams.setMargins(48,10,28,10);
                    editText_edit_mode_date_of_birth.setLayoutParams(textViewParams);

                    Calendar newCalendar = Calendar.getInstance();
                    // Date of birth uses DateFieldDateSetListener and
                    // ShowDatePickerButtonListener, whereas payment month uses
                    // DatePickerDateSetListener and ShowDatePickerClickListener. Each field gets
                    // its own new Calendar, so the two pickers do not share state.
                    DateFieldDateSetListener dateFieldDateSetListener = new DateFieldDateSetListener(this,newCalendar,editText_edit_mode_date_of_birth);
                    editText_edit_mode_date_of_birth.setOnClickListener(new ShowDatePickerButtonListener(this, dateFieldDateSetListener,newCalendar));

                    editText_edit_mode_date_of_birth.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
                    linearLayout.addView(editText_edit_mode_date_of_birth);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //NOMINEE NAME
                try
                {
                    TextView textView = new TextView(context);
                    // Label for the nominee name. Its value below comes from index 4 of the
                    // extended-details array.
                    SpannableString spanString = new SpannableString("Nominee Name  ");
                    spanString.setSpan(new StyleSpan(Typeface.BOLD), 0, spanString.length(), 0);
                    spanString.setSpan(new StyleSpan(Typeface.ITALIC), 0, spanString.length(), 0);
                    textView.setText(spanString);
                    textView.setTextColor(Color.parseColor("#336699"));
                    LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    textViewParams.setMargins(28, 10, 28, 10);
                    textView.setLayoutParams(textViewParams);
                    linearLayout.addView(textView);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                EditText editText_edit_mode_nominee_name = new EditText(context);
                try
                {
                    editText_edit_mode_nominee_name.setHint("Enter Nominee Name");
                    if(additionalDetailsMap != null && additionalDetailsMap.size() > 0)
                    {
                        String[] inputString_array = additionalDetailsMap.get(policy_no);
                        if(inputString_array != null && inputString_array.length >= 2)
                        {
                            // Nominee name comes from index 4. The guard above only checks for at
                            // least two items; an array too short for this index throws, and the
                            // catch below then drops the nominee field.
                            String nominee = inputString_array[4];
                            editText_edit_mode_nominee_name.setText(nominee);
                        }
                        else
                        {
                            editText_edit_mode_nominee_name.setText("");
                        }
                    }
                    LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                    textViewParams.setMargins(48,10,28,10);
                    editText_edit_mode_nominee_name.setLayoutParams(textViewParams);
                    linearLayout.addView(editText_edit_mode_nominee_name);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //SUM ASSURED
                try
                {
                    TextView textView = new TextView(context);
                    // Label for sum assured. Its value below comes from index 2 of the
                    // extended-details array.
                    SpannableString spanString = new SpannableString("Sum Assured  ");
                    spanString.setSpan(new StyleSpan(Typeface.BOLD), 0, spanString.length(), 0);
                    spanString.setSpan(new StyleSpan(Typeface.ITALIC), 0, spanString.length(), 0);
                    textView.setText(spanString);
                    textView.setTextColor(Color.parseColor("#336699"));
                    LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    textViewParams.setMargins(28, 10, 28, 10);
                    textView.setLayoutParams(textViewParams);
                    linearLayout.addView(textView);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                EditText editText_edit_mode_sum_assured = new EditText(context);
                try
                {
                    editText_edit_mode_sum_assured.setHint("Enter Sum Assured Amount");
                    if(additionalDetailsMap != null && additionalDetailsMap.size() > 0)
                    {
                        String[] inputString_array = additionalDetailsMap.get(policy_no);
                        if(inputString_array != null && inputString_array.length >= 2)
                        {
                            // Sum assured is read from index 2 of the same per-policy array and
                            // edited as a signed decimal number.
                            String str = inputString_array[2];
                            editText_edit_mode_sum_assured.setText(str);
                        }
                        else
                        {
                            editText_edit_mode_sum_assured.setText("");
                        }
                    }
                    editText_edit_mode_sum_assured.setTextColor(Color.BLACK);
                    LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                    textViewParams.setMargins(48,10,28,10);
                    editText_edit_mode_sum_assured.setLayoutParams(textViewParams);
                    editText_edit_mode_sum_assured.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL|InputType.TYPE_NUMBER_FLAG_SIGNED);
                    linearLayout.addView(editText_edit_mode_sum_assured);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //SURVIVAL BENEFITS (SB)
                try
                {
                    TextView textView = new TextView(context);
                    SpannableString spanString = new SpannableString("Survival Benefit (SB)  ");
                    spanString.setSpan(new StyleSpan(Typeface.BOLD), 0, spanString.length(), 0);
                    spanString.setSpan(new StyleSpan(Typeface.ITALIC), 0, spanString.length(), 0);
                    textView.setText(spanString);
                    textView.setTextColor(Color.parseColor("#336699"));
                    LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    textViewParams.setMargins(28, 10, 28, 10);
                    textView.setLayoutParams(textViewParams);
                    linearLayout.addView(textView);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                EditText editText_edit_mode_survival_benefit = new EditText(context);
                try
                {
                    editText_edit_mode_survival_benefit.setHint("Enter Survival Benefit Amount");
                    if(additionalDetailsMap != null && additionalDetailsMap.size() > 0)
                    {
                        String[] inputString_array = additionalDetailsMap.get(policy_no);
                        if(inputString_array != null && inputString_array.length >= 2)
                        {
                            // Survival benefit is read from index 3 of the array. It is the last
                            // row added before the colour pass and the dialog setup.
                            String str = inputString_array[3];
                            editText_edit_mode_survival_benefit.setText(str);
                        }
                        else
                        {
                            editText_edit_mode_survival_benefit.setText("");
                        }
                    }
                    editText_edit_mode_survival_benefit.setTextColor(Color.BLACK);
                    LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                    textViewParams.setMargins(48,10,28,10);
                    editText_edit_mode_survival_benefit.setLayoutParams(textViewParams);
                    editText_edit_mode_survival_benefit.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL|InputType.TYPE_NUMBER_FLAG_SIGNED);
                    linearLayout.addView(editText_edit_mode_survival_benefit);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try
                {
                    // Runs after every row has been added, so the colours set here override the
                    // earlier per-row setTextColor calls for the direct children of the list.
                    for (int i = 0; i < linearLayout.getChildCount() ; i++)
                    {
                        View view = linearLayout.getChildAt(i);
                        // EditText extends TextView, so this branch recolours the editable fields
                        // as well as the labels, and values set to black earlier end up in the
                        // label colour. The RadioGroup is a LinearLayout, so it matches neither
                        // branch and its buttons keep their black text.
                        if(view instanceof TextView)
                        {
                            ((TextView) view).setTextColor(Color.parseColor("#336699"));
                        }
                        else if(view instanceof RadioButton)
                        {
                            ((RadioButton) view).setTextColor(Color.BLACK);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // The fully populated list goes into the scroll view only after the colour pass,
                // and the scroll view, holding the whole form, is then handed to the builder.
                scrollView.addView(linearLayout);
                builder.b(scrollView);
                builder.a(R.drawable.information_generic_success_icon);
                builder.a(false);

                // These final copies fix the policy number, server id and local id read when the
                // form opened. The listener receives these values, not the widgets that show them.
                final String policyNo = policy_no;
                final String serverPolicyId = server_policy_id;
                final String localPolicyId = policyId;
                // Many of these arguments share the EditText type, so the order must match the
                // PolicyUpdateClickListener constructor exactly. Swapping two fields would still
                // compile but would send one field's value in place of another. Read-only rows
                // such as holder, company, mode and next payment date are not passed.
                builder.b("Update",new PolicyUpdateClickListener(this, editText_edit_mode_policy_mobile_no,
                editText_edit_mode_policy_address, editText_edit_mode_policy_remarks, rg ,
                editText_edit_mode_policy_term, editText_edit_mode_paying_term, editText_edit_mode_policy_plan , editText_edit_mode_policy_premium, editText_edit_mode_policy_tax, editText_edit_mode_policy_payment_month,
                editText_edit_mode_policy_due,editText_edit_mode_date_of_birth,editText_edit_mode_nominee_name, editText_edit_mode_sum_assured, editText_edit_mode_survival_benefit,
                policyNo,serverPolicyId, localPolicyId));

                // The Back listener receives only the bridge and the local policy id, not any of
                // the edited widgets.
                builder.a("Back", new GenericPolicyClickListener(this,localPolicyId));

                // Called last, after the scroll view, icon, flag and both labelled listeners have
                // been given to the builder.
                builder.c();

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Every path through the method, including the one where the dialog is built, ends
            // here, so the script always receives this same string. The result is visible to the
            // user only through the dialog.
            return "error";
        }
    }
}
