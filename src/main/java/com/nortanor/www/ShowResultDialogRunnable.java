package com.nortanor.www;

/**
 * Shows a registration result message as a dialog on the registration screen. Posted to the main
 * looper by {@link RegisterAccountActivity#showMessage(String, int)}, so it may be queued from the
 * registration task's background thread. As in {@link MainActivity#showAlert(String, int)}, an id
 * of 0 gives the information style and any other value the error style.
 */
class ShowResultDialogRunnable implements Runnable {
	/**
	 * The registration screen the dialog is shown on.
	 */
	final RegisterAccountActivity activity;
	/**
	 * 0 for information, anything else for an error.
	 */
	final int id;
	/**
	 * The text of the dialog.
	 */
	final String message;

	ShowResultDialogRunnable(RegisterAccountActivity activity, int id, String message) {
		this.activity = activity;
		this.id = id;
		this.message = message;
	}

	@Override
	public void run() {
		try {
			android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(activity);
			if (id == 0) {
				builder.setTitle("Information !");
				builder.setIcon(R.drawable.information_generic_success_icon);
			} else {
				builder.setTitle("Error !");
				builder.setIcon(R.drawable.information_generic_error_icon);
			}
			builder.setMessage(message);
			// A button with no listener closes the dialog by itself.
			builder.setPositiveButton("Okey", null);
			builder.create().show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
