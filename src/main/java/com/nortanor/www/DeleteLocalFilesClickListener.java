package com.nortanor.www;

import android.content.DialogInterface;
import android.os.Environment;

import com.nortanor.www.UserAdminHomeNew.PolicyJsBridge;

/**
 * Positive-button click listener for the "Delete Local Files" confirmation dialog.
 *
 * <p>Deletes the customer's data from the local database, then removes the
 * customer's folder under {@code MyPolicyReminderApp} on external storage.
 * Finally, asks the SPA to reload the first page of data.
 */
class DeleteLocalFilesClickListener implements DialogInterface.OnClickListener{
	/**
	 * Reference to the owning bridge. Used to access {@code owner} for the database
	 * context and to call back into the SPA.
	 */
	final PolicyJsBridge bridge;
	/**
	 * The customer ID whose local data to delete.
	 */
	final String customerId;

	DeleteLocalFilesClickListener(PolicyJsBridge bridge, String customerId) {
		this.bridge = bridge;
		this.customerId = customerId;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			PolicyDatabase pDatabase_obj = new PolicyDatabase(bridge.activity.getApplicationContext());
			// Database rows go first. The SPA reload below still runs if file removal fails.
			pDatabase_obj.deleteCustomerData(customerId);
			try {
				String finalPath = Environment.getExternalStorageDirectory()
						+ java.io.File.separator
						+ "MyPolicyReminderApp"
						+ java.io.File.separator + customerId;
				java.io.File fileOrDirectory = new java.io.File(finalPath);
				try {
					// list() returns null for a missing path. The resulting exception is caught
					// and the folder delete is still attempted. Only direct children are deleted,
					// and File.delete fails on a non-empty subdirectory.
					String[] children = fileOrDirectory.list();
					for (int i = 0; i < children.length; i++) {
						try {
							new java.io.File(fileOrDirectory, children[i]).delete();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// This succeeds only once the folder is empty.
				fileOrDirectory.delete();
			} catch (Exception z) {
				z.printStackTrace();
			}
			// "0" asks the SPA for the first page.
			bridge.callJavascriptFunction("getPaginationPageData_New", "0");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
