/*
 * Asks the server to switch the user's role and, on success, stores the new role locally and
 * prompts a re-login. A blocking progress dialog is shown on the UI thread, the request runs on a
 * new thread, and the outcome is handled back on the UI thread.
 */
package com.nortanor.www;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.nortanor.www.util.ApiUtils;
import com.nortanor.www.util.ServerConfig;

class RoleChangeClickListener implements
		android.content.DialogInterface.OnClickListener {
	final UserAdminHomeNew.PolicyJsBridge owner;
	final String         roleName;

	RoleChangeClickListener(UserAdminHomeNew.PolicyJsBridge owner, String roleName) {
		this.owner = owner;
		this.roleName = roleName;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// The dialog is stored on the activity so the UI-thread callback can dismiss it;
		// setCancelable(false) keeps the user waiting until the reply arrives.
		this.owner.activity.progressDialog = new ProgressDialog(this.owner.activity);
		this.owner.activity.progressDialog.setTitle("Please wait...");
		this.owner.activity.progressDialog.setMessage("loading...");
		this.owner.activity.progressDialog.setCancelable(false);
		this.owner.activity.progressDialog.show();
		// The request runs on its own thread, so the progress dialog is drawn while it waits; the
		// result is shown back on the UI thread.
		new Thread(() -> {
			try{
				PolicyDatabase profile = new PolicyDatabase(this.owner.activity.getApplicationContext());
				profile.loadProfile();
			}catch(Exception e) { }
			String input = ApiUtils.buildAuthRequest();
			String urlstr = ServerConfig.baseUrl+"/changeMyPolicyReminderUserRole.lic?role="+this.roleName+"&payLoad="+input;
			System.out.println("url ====== "+urlstr);
			String serverResult = ApiUtils.httpGet(urlstr);
			this.owner.activity.runOnUiThread(() -> {
				this.owner.activity.progressDialog.dismiss();
				// Only a reply equal to "success", ignoring case, counts; anything else, even a
				// reply that contains it, shows the toast.
				if(serverResult.equalsIgnoreCase("success")) {
			
					SQLiteDatabase db = new PolicyDatabase(this.owner.activity.getApplicationContext()).getReadableDatabase();
					// There is no WHERE clause, so every row of role_manage gets the new role.
					String sql = "UPDATE role_manage SET role = ?";
					db.execSQL(sql, new Object[] { this.roleName });
					db.close();
					android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this.owner.activity);
					builder.setTitle("Information");
					builder.setMessage("Your account has been successfully upgraded , Please re-login your account.");
					// Inside the lambda, this is the enclosing RoleChangeClickListener, which
					// becomes the listener's owner.
					builder.setPositiveButton("Okey", new OpenMainActivityListener(this));
					android.support.v7.app.AlertDialog alertDialog = builder.create();
					alertDialog.show();
				}else{
					Toast.makeText(this.owner.activity,"Something went wrong, Please try again later....",Toast.LENGTH_LONG).show();
				}
			});
		}).start();
	}
}
