/*
 * Validates and saves a custom name/value field for one policy when the dialog's save button is
 * pressed. The first empty input gets an error and focus, and the dialog stays open; otherwise the
 * dialog closes, the pair is stored under policyId and the bridge runs a JavaScript function to
 * redisplay that policy's details. Any exception is swallowed, so a failure shows nothing.
 */
package com.nortanor.www;

import android.view.View;
import android.widget.EditText;

class FieldSaveClickListener implements View.OnClickListener {

    final UserAdminHomeNew.PolicyJsBridge fragmentState;
    final EditText fieldNameInput;
    final EditText fieldValueInput;
    final android.support.v7.app.AlertDialog dialog;
    final String policyId;

    public void onClick(View view) {
        try {

            String fName = fieldNameInput.getText().toString();
            final String fValue = fieldValueInput.getText().toString();

            try {
                fName = fName.trim();
            } catch (Exception e) {
            }

            try {
                (new PolicyDatabase(fragmentState.activity.getApplicationContext())).loadProfile();
            } catch (Exception e) {

            }


            // Only the name was trimmed, so a value of just spaces passes; each loop returns on
            // its first pass.
            while (fName == null || fName.length() == 0) {
                fieldNameInput.requestFocus();
                fieldNameInput.setError("Please Enter Field Name. ");
                return;

            }
            while (fValue == null || fValue.length() == 0) {
                fieldValueInput.requestFocus();
                fieldValueInput.setError("Please Enter Field Value. ");
                return;
            }

            // Dismissed before the insert, so if the insert throws the dialog is already gone and
            // the refresh is skipped.
            dialog.dismiss();
            new PolicyDatabase(fragmentState.activity.getApplicationContext()).addPolicyData(fName, fValue, policyId);
            fragmentState.callJavascriptFunction("open_sub_myAllPolicyDataDetails", policyId);
        } catch (Exception ee) {
        }
    }

    FieldSaveClickListener(UserAdminHomeNew.PolicyJsBridge useradminhomefragmentstate, EditText edittext, EditText edittext1, android.support.v7.app.AlertDialog dialog, String s) {
        fragmentState = useradminhomefragmentstate;
        fieldNameInput = edittext;
        fieldValueInput = edittext1;
        this.dialog = dialog;
        policyId = s;
    }
}
