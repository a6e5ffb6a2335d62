/*
 * Positive-button listener for InsertDueListFromOutSideApp's alert; onClick is empty, so pressing
 * it only closes the dialog.
 */
package com.nortanor.www.subCategory;

import android.content.DialogInterface;

class OkeyClickListener implements DialogInterface.OnClickListener
{
    final InsertDueListFromOutSideApp app;
    OkeyClickListener(InsertDueListFromOutSideApp app)
    {
        this.app = app;
    }
    @Override
    public void onClick(DialogInterface dialog, int which)
    {

    }
}
