/*
 * Date-set callback that writes the picked date into the policy start-date field as
 * day-month-year, separated by hyphens.
 */
package com.nortanor.www;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.EditText;

class PolicyStartDateSetListener implements DatePickerDialog.OnDateSetListener {
    final UserHome home;
    final EditText editPolicyStartDate;

    PolicyStartDateSetListener(final UserHome home, final EditText editPolicyStartDate) {
        this.home = home;
        this.editPolicyStartDate = editPolicyStartDate;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // DatePicker months start at 0, hence the +1. There is no zero padding, so day 5 of the
        // first month of year Y shows as "5-1-Y".
        this.editPolicyStartDate.setText("" + dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
    }
}
