/*
 * Empty click handler for the OK button of the result dialog after a payment update; it only holds
 * that update listener.
 */
package com.nortanor.www;

import android.content.DialogInterface;

class UpdateOkListener implements DialogInterface.OnClickListener {

    final PolicyUpdateListener policyUpdateListener;

    public void onClick(DialogInterface dialog, int k)
    {
    }

    UpdateOkListener(PolicyUpdateListener policyupdatelistener)
    {
        policyUpdateListener = policyupdatelistener;
    }
}
