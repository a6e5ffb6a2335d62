/*
 * OK-button listener for InsertFileAttachmentOutSideApp's alert; onClick is empty, so the button
 * only closes the dialog.
 */
package com.nortanor.www.subCategory;

import android.content.DialogInterface;

class AttachmentOkClickListener implements DialogInterface.OnClickListener
{
    final InsertFileAttachmentOutSideApp app;
    AttachmentOkClickListener(InsertFileAttachmentOutSideApp app)
    {
        this.app = app;
    }
    @Override
    public void onClick(DialogInterface dialog, int which)
    {

    }
}
