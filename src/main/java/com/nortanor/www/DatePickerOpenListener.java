/*
 * Shows a date picker whenever the view is clicked, starting at the date held in the given
 * Calendar and reporting the choice to the given listener; the dialog is parented to the bridge's
 * activity.
 */
package com.nortanor.www;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

class DatePickerOpenListener implements View.OnClickListener {

    final UserAdminHomeNew.PolicyJsBridge fragmentState;
    final android.app.DatePickerDialog.OnDateSetListener dateSetListener;
    final Calendar calendar;

    /**
     * Calendar.MONTH is zero-based, the same form DatePickerDialog expects, so no shift is needed.
     */
    public void onClick(View view)
    {
        (new DatePickerDialog(fragmentState.activity, dateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))).show();
    }

    DatePickerOpenListener(UserAdminHomeNew.PolicyJsBridge useradminhomefragmentstate, android.app.DatePickerDialog.OnDateSetListener ondatesetlistener, Calendar calendar)
    {
        fragmentState = useradminhomefragmentstate;
        dateSetListener = ondatesetlistener;
        this.calendar = calendar;
    }
}
