/*
 * Builds and shows the add-policy dialog when clicked. It inflates the form layout, looks up the
 * input fields and the mode radio group, and makes the start-date field pick-only. It then hands
 * the dialog and all fields to AddPolicyDialogShowListener, which runs once the dialog appears.
 */
package com.nortanor.www;

import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

/** Opens the add policy dialog */
class PolicyDialogClickListener implements View.OnClickListener {
    /**
     * Supplies the context for the inflater and the dialog, and the date picker that the
     * start-date field opens.
     */
    final UserHome owner;

    PolicyDialogClickListener(final UserHome owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View paramView) {
        final LayoutInflater layoutInflaterAndroid = LayoutInflater.from(this.owner.context);
        // The view is inflated without a parent because the dialog hosts it, not an existing view
        // group.
        final View promptView = layoutInflaterAndroid.inflate(R.layout.add_policy_dialog, null);
        final EditText editPolicyNumber = (EditText) promptView.findViewById(R.id.userInputDialog);
        final EditText editPolicyCompany = (EditText) promptView.findViewById(R.id.userInsuranceCompanyDialog);
        final EditText editPolicyHolder = (EditText) promptView.findViewById(R.id.policyHolderNameDialog);
        final EditText editPolicyStartDate = (EditText) promptView.findViewById(R.id.policyDOCDialog);
        final EditText editPolicyTerm = (EditText) promptView.findViewById(R.id.policyTermDialog);
        final EditText editPolicyPlan = (EditText) promptView.findViewById(R.id.policyPlanDialog);
        final RadioGroup modeGroup = (RadioGroup) promptView.findViewById(R.id.radio_mode_group_id);
        final EditText editPremiumAmount = (EditText) promptView.findViewById(R.id.policyPremiumDialog);
        // A tap on the field, once it has focus, opens the date picker again.
        editPolicyStartDate.setOnClickListener(v -> this.owner.policyDOCDatePicker(v));
        // With no key listener the start date cannot be typed. The field stays focusable so that
        // focus changes and taps still reach the date-picker listeners.
        editPolicyStartDate.setKeyListener(null);
        editPolicyStartDate.setFocusable(true);
        editPolicyStartDate.setOnFocusChangeListener(new DocDateFocusListener(this));
        AlertDialog.Builder builder = new AlertDialog.Builder(this.owner.context);
        builder.setView(promptView);
        // The positive button gets no handler here. getButton only returns it after the dialog is
        // shown, and that is when the show listener runs.
        builder.setPositiveButton("submit", null);
        builder.setNegativeButton(android.R.string.cancel, null);
        final AlertDialog alertDialog = builder.create();
        alertDialog.setOnShowListener(new AddPolicyDialogShowListener(this, alertDialog, editPolicyNumber, editPolicyCompany, editPolicyHolder, editPolicyStartDate, editPolicyTerm, editPremiumAmount, modeGroup, editPolicyPlan, promptView));
        alertDialog.show();
    }
}
