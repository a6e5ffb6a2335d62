package com.nortanor.www;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.nortanor.www.util.ApiUtils;
import com.nortanor.www.util.ServerConfig;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Wires the add-policy dialog's submit button once the dialog is shown, so a failed check keeps
 * the dialog open. A valid policy is sent to the server and stored locally under the returned id,
 * or under the next offline id when the server does not accept it; the outcome is then shown.
 */
class AddPolicyDialogShowListener implements DialogInterface.OnShowListener, View.OnClickListener {
    final PolicyDialogClickListener listener;
    final AlertDialog dialog;
    final EditText editPolicyNumber;
    final EditText editPolicyCompany;
    final EditText editPolicyHolder;
    final EditText editPolicyStartDate;
    final EditText editPolicyTerm;
    final EditText editPremiumAmount;
    final RadioGroup modeGroup;
    final EditText editPolicyPlan;
    final View promptView;

    AddPolicyDialogShowListener(final PolicyDialogClickListener listener, final AlertDialog dialog,
                                final EditText editPolicyNumber, final EditText editPolicyCompany,
                                final EditText editPolicyHolder, final EditText editPolicyStartDate,
                                final EditText editPolicyTerm, final EditText editPremiumAmount,
                                final RadioGroup modeGroup, final EditText editPolicyPlan,
                                final View promptView) {
        this.listener = listener;
        this.dialog = dialog;
        this.editPolicyNumber = editPolicyNumber;
        this.editPolicyCompany = editPolicyCompany;
        this.editPolicyHolder = editPolicyHolder;
        this.editPolicyStartDate = editPolicyStartDate;
        this.editPolicyTerm = editPolicyTerm;
        this.editPremiumAmount = editPremiumAmount;
        this.modeGroup = modeGroup;
        this.editPolicyPlan = editPolicyPlan;
        this.promptView = promptView;
    }

    @Override
    public void onShow(DialogInterface d) {
        // The button exists only once the dialog is shown. Its own listener replaces the
        // dialog's, which would dismiss on every click.
        this.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(this);
    }

    /**
     * Submit: checks the fields and, when they pass, saves the policy and closes the dialog.
     */
    @Override
    public void onClick(View v) {
        String policyNo = text(this.editPolicyNumber);
        String company = text(this.editPolicyCompany);
        String holder = text(this.editPolicyHolder);
        String term = text(this.editPolicyTerm);
        String plan = text(this.editPolicyPlan);
        String premium = text(this.editPremiumAmount);

        if (isMissing(this.editPolicyNumber, policyNo, "Enter the policy number")
                || isMissing(this.editPolicyCompany, company, "Enter the insurance company")
                || isMissing(this.editPolicyHolder, holder, "Enter the policy holder name")
                || isMissing(this.editPremiumAmount, premium, "Enter the premium amount")) {
            return;
        }

        // DatePickerListener2 writes d-m-yyyy; the rest of the app reads dd/MM/yyyy.
        String doc = toStoredDate(text(this.editPolicyStartDate));
        if (doc == null) {
            this.editPolicyStartDate.setError("Pick the date of commencement");
            return;
        }
        this.editPolicyStartDate.setError(null);

        RadioButton selectedMode = (RadioButton) this.promptView.findViewById(
                this.modeGroup.getCheckedRadioButtonId());
        if (selectedMode == null) {
            this.editPremiumAmount.setError("Choose the payment mode");
            return;
        }
        String mode = selectedMode.getText().toString();

        String msg = savePolicy(company, policyNo, holder, doc, term, plan, mode, premium);
        this.dialog.dismiss();

        AlertDialog.Builder builder = new AlertDialog.Builder(this.listener.owner.context);
        builder.setTitle("Information");
        builder.setMessage(msg);
        builder.setPositiveButton("Okey", null);
        builder.create().show();
    }

    /**
     * Sends the new policy to the server and stores it locally, as unpaid from its start date.
     * Returns the message to show.
     */
    private String savePolicy(String company, String policyNo, String holder, String doc,
                              String term, String plan, String mode, String premium) {
        try {
            // A failed profile load is ignored; the request is still sent.
            try {
                new PolicyDatabase(this.listener.owner.getApplicationContext()).loadProfile();
            } catch (Exception e) {
            }

            String paymentStatus = "Not Paid";
            String url = ServerConfig.baseUrl + "/myPolicyReminderAddCustomerPolicy.lic?payLoad="
                    + ApiUtils.buildPolicyCreateRequest(company, policyNo, holder, doc, term, plan,
                    mode, premium, doc, paymentStatus, "", "", "", "", "");
            System.out.println("url ====== " + url);
            String reply = ApiUtils.httpGet(url);

            // "success_42" stores the policy under server id 42; any other reply stores it under
            // the next offline id so it is uploaded later.
            int policyId;
            if (reply != null && reply.contains("success")) {
                policyId = reply.contains("_") ? Integer.parseInt(reply.split("_")[1].trim()) : -1;
            } else {
                policyId = new PolicyDatabase(this.listener.owner.getApplicationContext())
                        .getNextOfflinePolicyId();
            }
            new PolicyDatabase(this.listener.owner.getApplicationContext()).insertUserPolicyDetails(
                    policyId, company, policyNo, holder, doc, term, plan, mode, premium, doc,
                    paymentStatus, "", "", "", "", "");
            return "Your policy has been add successfully, Please check in \"All Policy\" tab or Click on \"Refresh\" button. ";
        } catch (Exception e) {
            e.printStackTrace();
            return "Invalid Data / Something went wrong please try again later!";
        }
    }

    private static String text(EditText field) {
        return field.getText().toString().trim();
    }

    /**
     * Marks the field when value is empty and reports whether it was.
     */
    private static boolean isMissing(EditText field, String value, String error) {
        if (value.isEmpty()) {
            field.setError(error);
            field.requestFocus();
            return true;
        }
        field.setError(null);
        return false;
    }

    /**
     * Turns the picker's d-m-yyyy into dd/MM/yyyy, or returns null when it is empty or not a date.
     */
    private static String toStoredDate(String picked) {
        try {
            SimpleDateFormat in = new SimpleDateFormat("d-M-yyyy", Locale.US);
            in.setLenient(false);
            Date date = in.parse(picked);
            return new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(date);
        } catch (Exception e) {
            return null;
        }
    }
}
