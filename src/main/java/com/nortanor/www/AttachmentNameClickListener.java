package com.nortanor.www;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.nortanor.www.UserAdminHomeNew.PolicyJsBridge;

/**
 * Click listener for the "Attachment" dialog's OK button.
 *
 * <p>When fired, it checks that a non-empty document name was typed, and if so,
 * dismisses the dialog and calls {@code open_add_subMyAllPolicyDataDetails_attachement}
 * in the SPA, passing along the entered name. If the name field is empty, the
 * error is shown inline on the field instead.
 */
class AttachmentNameClickListener implements View.OnClickListener{
	/**
	 * Reference to the owning bridge. Used for {@code owner} access for the database
	 * and for the SPA callback.
	 */
	final PolicyJsBridge bridge;
	/**
	 * Reference to the attachment name input field.
	 */
	final EditText nameField;
	/**
	 * Reference to the attachment dialog.
	 */
	final AlertDialog attachDialog;
	/**
	 * Key passed back to the SPA together with the entered name.
	 */
	final String documentKey;

	AttachmentNameClickListener(PolicyJsBridge bridge, EditText nameField,
								AlertDialog attachDialog, String documentKey) {
		this.bridge = bridge;
		this.nameField = nameField;
		this.attachDialog = attachDialog;
		this.documentKey = documentKey;
	}

	/**
	 * {@inheritDoc}
	 *
	 * <p>Reads the trimmed attachment name. If empty or null, focuses and flags the
	 * field with an error. Otherwise, dismisses the dialog and calls the SPA's
	 * {@code open_add_subMyAllPolicyDataDetails_attachement(documentKey, name)}
	 * function.
	 */
	@Override
	public void onClick(View v) {
		// Every exception is swallowed, so a failure leaves the dialog open with no message.
		try {
			String attachImageName = nameField.getText().toString();

			try {
				// Trimming makes a whitespace-only name count as empty below.
				attachImageName = attachImageName.trim();
			} catch (Exception z) {
			}

			try {
				PolicyDatabase loadprofile_obj = new PolicyDatabase(bridge.activity.getApplicationContext());
				loadprofile_obj.loadProfile();
			} catch (Exception z) {
			}

			// The dialog stays open on an empty name so the user can correct it.
			if (attachImageName == null || attachImageName.length() == 0) {
				nameField.requestFocus();
				nameField.setError("Please Enter Document Name. ");
			} else {
				// Dismissed before the SPA call, so the dialog is gone even if that call fails.
				attachDialog.dismiss();
				bridge.callJavascriptFunction("open_add_subMyAllPolicyDataDetails_attachement",
						documentKey, attachImageName);
			}
		} catch (Exception z) {
		}
	}
}
