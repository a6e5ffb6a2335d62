/*
 * Stores the date picked in the dialog into the shared Calendar and writes it into the activity's
 * due-date field as dd/MM/yyyy.
 */
package com.nortanor.www.subCategory;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

class DatePickerListener implements DatePickerDialog.OnDateSetListener
{
    final Calendar calendar;
    final InsertDueListFromOutSideApp app;
    DatePickerListener(InsertDueListFromOutSideApp app, Calendar calendar)
    {
        this.app = app;
        this.calendar = calendar;
    }
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear,
                          int dayOfMonth)
    {
        calendar.set(Calendar.YEAR, year);
        // The picker's month is zero-based like Calendar.MONTH, so it is stored unchanged; month
        // index 0 is printed as 01.
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        String myFormat = "dd/MM/yyyy";
        // Locale.US keeps the digits ASCII, and GenerateDueListTask later splits this text on the
        // slashes.
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        app.dueDateField.setText(sdf.format(calendar.getTime()));
    }
}
