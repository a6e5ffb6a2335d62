/*
 * Screen that lets the user pick a policy from a spinner filled from the shared AppState policy
 * list, next to a WebView that starts hidden with JavaScript turned on. Every resume calls reload,
 * which runs onCreate again, so the layout, views, progress dialog and spinner are rebuilt from
 * the current AppState values each time the screen returns. The spinner's first entry is a
 * placeholder, and the entry equal to AppState.policyId is preselected when it is present.
 */
package com.nortanor.www;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.nortanor.www.util.AppState;

import java.util.ArrayList;

public class PolicyDetails extends Activity {

    WebView webView = null;
    String policyNumber = null;
    Activity activity = null;
    ProgressDialog progressDialog = null;

    /**
     * Rebuilds the whole screen by calling onCreate directly with an empty Bundle, outside the
     * normal activity lifecycle.
     */
    public void reload() {
        onCreate(new Bundle());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.policy_details);
        webView = (WebView) findViewById(R.id.webviewPolicyDetails);
        webView.setVisibility(View.INVISIBLE);
        webView.getSettings().setJavaScriptEnabled(true);

        activity = this;
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");

        populateSpinner();
    }

    @Override
    protected void onResume() {
        super.onResume();
        System.out.println("----------Again Execute PolicyDetails Object--------- for Policy no. " + AppState.policyId);
        // On first launch onCreate has already run by now, so this second pass builds the layout
        // and spinner again.
        reload();
    }


    private void populateSpinner() {
        try {
            Spinner mySpinner = (Spinner) findViewById(R.id.spinnerCustom);

            ArrayList<String> spinnerArray = new ArrayList<String>();
            // The placeholder at position 0 shifts every policy number down one place, so the
            // first policy sits at position 1.
            spinnerArray.add("Select policy");
            // addAll throws on a null list; the outer catch handles that, and the spinner is then
            // left without an adapter.
            spinnerArray.addAll(AppState.policyNumbers);

            PolicySpinnerAdapter customSpinnerAdapter = new PolicySpinnerAdapter(this, spinnerArray);

            System.out.println("customSpinnerAdapter ============= " + customSpinnerAdapter);
            mySpinner.setAdapter(customSpinnerAdapter);
            mySpinner.setOnItemSelectedListener(new PolicySelectedListener(this));

            // Preselect the current policy if it is in the list
            try {
                // Null or blank ids skip the search; both sides are trimmed before comparing, so
                // "123 " matches " 123".
                if (AppState.policyId != null && !AppState.policyId.trim().equalsIgnoreCase("")) {
                    for (int i = 0; i < mySpinner.getCount(); i++) {
                        if (AppState.policyId.trim().equals(mySpinner.getItemAtPosition(i).toString().trim())) {
                            mySpinner.setSelection(i);
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adapter that builds a new TextView on every call instead of reusing convertView, with one
     * style for the closed spinner and another for dropdown rows.
     */
    public class PolicySpinnerAdapter extends BaseAdapter implements SpinnerAdapter {

        private final Context context;
        private ArrayList<String> items;

        public PolicySpinnerAdapter(Context context, ArrayList<String> items) {
            this.items = items;
            this.context = context;

        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // Dropdown rows use 18sp black text, vertically centred, with 16 pixels of padding,
            // since setPadding takes raw pixels.
            TextView txtView = new TextView(PolicyDetails.this);
            txtView.setPadding(16, 16, 16, 16);
            txtView.setTextSize(18);
            txtView.setGravity(Gravity.CENTER_VERTICAL);
            txtView.setText(items.get(position));
            txtView.setTextColor(Color.parseColor("#000000"));
            return txtView;
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the id, so the placeholder has id 0 and the policies have
            // ids 1 and up.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewgroup) {
            TextView txtView = new TextView(PolicyDetails.this);
            txtView.setGravity(Gravity.CENTER);
            txtView.setPadding(16, 16, 16, 16);
            txtView.setTextSize(16);
            // The closed view shows centred 16sp text with the down-arrow drawable at its right
            // end.
            txtView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_down, 0);
            txtView.setText(items.get(i));
            txtView.setTextColor(Color.parseColor("#000000"));
            return txtView;
        }

    }

}
