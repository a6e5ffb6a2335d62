package com.nortanor.www;

import android.view.View;

/**
 * Opens the date picker for the add-policy dialog's date-of-commencement field as soon as the
 * field gains focus, since the field takes no typing.
 */
class DocDateFocusListener implements View.OnFocusChangeListener {
    final PolicyDialogClickListener listener;

    DocDateFocusListener(final PolicyDialogClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus does nothing; the picker writes its date back into v.
        if (hasFocus) {
            this.listener.owner.policyDOCDatePicker(v);
        }
    }
}
