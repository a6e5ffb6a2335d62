/*
 * Opens a date picker on the bridge's activity when the view is clicked, preset to the year, month
 * and day currently in the given Calendar, and hands the picked date to the given date-set
 * listener.
 */
package com.nortanor.www;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

class DatePickerClickListener implements View.OnClickListener {

    final UserAdminHomeNew.PolicyJsBridge fragmentState;
    final android.app.DatePickerDialog.OnDateSetListener dateSetListener;
    final Calendar calendar;

    /**
     * The Calendar is read at each click, so changes made to it later show in the next picker.
     */
    public void onClick(View view) {
        (new DatePickerDialog(fragmentState.activity, dateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))).show();
    }


    DatePickerClickListener(UserAdminHomeNew.PolicyJsBridge userhomefragmentstate, android.app.DatePickerDialog.OnDateSetListener ondatesetlistener, Calendar calendar) {
        fragmentState = userhomefragmentstate;
        dateSetListener = ondatesetlistener;
        this.calendar = calendar;
    }


}
