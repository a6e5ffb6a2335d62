/*
 * Tells the user that the entered activation key was rejected, after resetting the key field.
 * IncorrectKeyDismissListener only closes that dialog.
 */
package com.nortanor.www;

import android.widget.EditText;

class IncorrectKeyRunnable implements Runnable {
	final RegisterAccountVersification.ActivationKeyTask owner;

	IncorrectKeyRunnable(RegisterAccountVersification.ActivationKeyTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		EditText _key = (EditText) this.owner.activity
				.findViewById(R.id.txtactivationkey);
		// The field is emptied and focused first, so a new key can be typed as soon as the dialog
		// is closed.
		_key.requestFocus();
		_key.setText("");
		android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(
				this.owner.activity);
		builder.setTitle("Incorrect Key");
		builder.setMessage("Your activation key is incorrect. IF you do not have activation key, Please contact to administrator whatsapp number:- +91-0000000000");
		builder.setPositiveButton("Ok", new IncorrectKeyDismissListener(this));
		android.support.v7.app.AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}
}
