/*
 * Date-picker callback that copies the chosen year, month and day into a Calendar supplied by the
 * caller and writes that date into a text field as day/month/year. The other Calendar fields, such
 * as the time of day, keep their earlier values, and anyone holding the same Calendar sees the
 * picked date.
 */
package com.nortanor.www;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.EditText;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

class DatePickerListener implements android.app.DatePickerDialog.OnDateSetListener {
    final UserAdminHomeNew.PolicyJsBridge adminHome;
    final Calendar calendar;
    final EditText dateField;
    DatePickerListener(UserAdminHomeNew.PolicyJsBridge adminHome, Calendar calendar, EditText text) {
        this.adminHome = adminHome;
        this.calendar=calendar;
        this.dateField=text;
    }

    @Override
    public void onDateSet(android.widget.DatePicker view, int year,
                          int monthOfYear, int dayOfMonth) {
        calendar.set(Calendar.YEAR, year);
        // monthOfYear arrives zero-based, the same as Calendar.MONTH, so March comes in as 2 and
        // is stored unchanged.
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        String myFormat = "dd/MM/yyyy";
        // A fixed locale keeps the digits and separators the same whatever the device language is.
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        dateField.setText(sdf.format(calendar.getTime()));
    }
}
