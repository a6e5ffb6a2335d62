/*
 * Opens a date picker when the due-date field is tapped. The picker starts at the date in the
 * shared Calendar and reports the picked date to the given listener.
 */
package com.nortanor.www.subCategory;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

class DateFieldClickListener implements View.OnClickListener
{
    final InsertDueListFromOutSideApp app;
    final DatePickerDialog.OnDateSetListener listener;
    final Calendar calendar;
    DateFieldClickListener(InsertDueListFromOutSideApp app, DatePickerDialog.OnDateSetListener listener, Calendar calendar)
    {
        this.app = app;
        this.listener = listener;
        this.calendar = calendar;
    }
    @Override
    public void onClick(View v)
    {
        // DatePickerListener writes into this same Calendar, so the dialog reopens on the last
        // picked date; before any pick it shows today.
        new DatePickerDialog(app, listener, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)).show();


    }

}
