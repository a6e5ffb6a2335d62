/*
 * Writes the date picked in a date picker into an EditText as day/month/year text, after copying
 * year, month and day into the Calendar it was given, so that Calendar ends up holding the picked
 * date.
 */
package com.nortanor.www;

import android.widget.DatePicker;
import android.widget.EditText;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

class DatePickedListener implements android.app.DatePickerDialog.OnDateSetListener {

    final UserAdminHomeNew.PolicyJsBridge fragmentState;
    final Calendar calendar;
    final EditText dateField;

    public void onDateSet(DatePicker datepicker, int year, int month, int dayOfMonth) {
        // The month arrives zero-based, so month = 0 prints as 01.
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        // Locale.US keeps the digits ASCII on any device; for example month 2 and day 5 come out
        // as 05/03 ahead of the year.
        SimpleDateFormat simpledateformat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        dateField.setText(simpledateformat.format(calendar.getTime()));
    }

    DatePickedListener(UserAdminHomeNew.PolicyJsBridge userAdminHomeFragmentState, Calendar calendar, EditText edittext) {
        fragmentState = userAdminHomeFragmentState;
        this.calendar = calendar;
        dateField = edittext;
    }
}
