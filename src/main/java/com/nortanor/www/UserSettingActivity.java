/*
 * Shows the signed-in user's name, email, mobile and device id from the shared ITETRSystem fields
 * in the setting form.
 */
package com.nortanor.www;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

import com.nortanor.www.util.ITETRSystem;

public class UserSettingActivity extends Activity
{

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_setting);
		// Any failure, such as a view missing from the layout, is swallowed; fields filled before
		// it keep their text and the rest stay unset.
		try
		{
			EditText _txtname = (EditText)this.findViewById(R.id.txtname_reg);
			EditText _txtemail = (EditText)this.findViewById(R.id.txtemail_reg);
			EditText _txtmobile = (EditText)this.findViewById(R.id.txtmobile_reg);
			EditText _txtdeviceid = (EditText)this.findViewById(R.id.txtdeviceid_reg);

			_txtname.setText(ITETRSystem.userName);
			_txtemail.setText(ITETRSystem.userEmail);
			_txtmobile.setText(ITETRSystem.userMobile);
			_txtdeviceid.setText(ITETRSystem.deviceId);

		} catch (Exception e)
		{
		}
	}
}
