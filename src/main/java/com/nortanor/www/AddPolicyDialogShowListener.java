package com.nortanor.www;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.nortanor.www.util.ApiUtils;
import com.nortanor.www.util.ServerConfig;

/**
 * Wires the add-policy dialog's submit button once the dialog is shown, so that an entry without
 * a policy number keeps the dialog open. Submit sends the policy to the server as the other
 * add-policy paths do (AddCustomerPolicy through ApiUtils.buildPolicyCreateRequest) and stores it
 * locally under the returned id, or under the next offline id when the server does not accept it.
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
        // The button exists only once the dialog is shown; this listener replaces the dialog's
        // own, which would dismiss on every click.
        this.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String policyNo = this.editPolicyNumber.getText().toString().trim();
        if (policyNo.isEmpty()) {
            this.editPolicyNumber.setError("Enter the policy number");
            return;
        }
        String company = this.editPolicyCompany.getText().toString();
        String holder = this.editPolicyHolder.getText().toString();
        String doc = this.editPolicyStartDate.getText().toString();
        String term = this.editPolicyTerm.getText().toString();
        String plan = this.editPolicyPlan.getText().toString();
        String premium = this.editPremiumAmount.getText().toString();
        String mode = ((RadioButton) this.promptView.findViewById(this.modeGroup.getCheckedRadioButtonId())).getText().toString();
        String msg;
        try {
            String reply = ApiUtils.httpGet(ServerConfig.baseUrl + "/myPolicyReminderAddCustomerPolicy.lic?payLoad="
                    + ApiUtils.buildPolicyCreateRequest(company, policyNo, holder, doc, term, plan, mode, premium,
                    "", "", "", "", "", "", ""));
            // "success_42" gives server id 42; any other reply keeps the policy for a later upload.
            int policyId = reply.contains("success_") ? Integer.parseInt(reply.split("_")[1])
                    : new PolicyDatabase(this.listener.owner).getNextOfflinePolicyId();
            new PolicyDatabase(this.listener.owner).insertUserPolicyDetails(policyId, company, policyNo, holder, doc,
                    term, plan, mode, premium, "", "", "", "", "", "", "");
            msg = "Your policy has been add successfully, Please check in \"All Policy\" tab or Click on \"Refresh\" button. ";
        } catch (Exception e) {
            e.printStackTrace();
            msg = "Invalid Data / Something went wrong please try again later!";
        }
        this.dialog.dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(this.listener.owner);
        builder.setTitle("Information");
        builder.setMessage(msg);
        builder.setPositiveButton("Okey", null);
        builder.create().show();
    }
}
