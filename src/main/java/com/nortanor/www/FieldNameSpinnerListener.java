/*
 * Fills the field-name box from a spinner of existing field names and moves focus for the next
 * input: a real name is copied in and focus goes to the value box, while the placeholder entry
 * clears the name box and focuses it.
 */
package com.nortanor.www;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

class FieldNameSpinnerListener implements AdapterView.OnItemSelectedListener {

    final UserAdminHomeNew.PolicyJsBridge fragmentState;
    final EditText fieldNameInput;
    final EditText fieldValueInput;

    public void onItemSelected(AdapterView adapterview, View view, int k, long l)
    {
        Object obj1 = null;
        // Matched ignoring case, so any casing of the placeholder text counts as no choice.
        if(!adapterview.getItemAtPosition(k).toString().equalsIgnoreCase("Select Existing Field Name"))
        {
            fieldNameInput.setText(adapterview.getItemAtPosition(k).toString());
            obj1 = fieldValueInput;
        } else
        {
            fieldNameInput.setText("");
            obj1 = fieldNameInput;
        }
        ((EditText) (obj1)).requestFocus();
    }

    public void onNothingSelected(AdapterView adapterview)
    {
    }

    FieldNameSpinnerListener(UserAdminHomeNew.PolicyJsBridge useradminhomefragmentstate, EditText edittext, EditText edittext1)
    {
        fragmentState = useradminhomefragmentstate;
        fieldNameInput = edittext;
        fieldValueInput = edittext1;
    }
}
