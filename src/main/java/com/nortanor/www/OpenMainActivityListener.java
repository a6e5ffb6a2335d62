/*
 * Starts MainActivity when the button is pressed. The activity reached through the owning
 * listener's own owner serves as both the context and the launcher.
 */
package com.nortanor.www;

import android.content.DialogInterface;
import android.content.Intent;

class OpenMainActivityListener implements DialogInterface.OnClickListener {
    final RoleChangeClickListener owner;

    OpenMainActivityListener(RoleChangeClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(this.owner.owner.activity, MainActivity.class);
        this.owner.owner.activity.startActivity(intent);
    }
}
