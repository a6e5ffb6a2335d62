/*
 * Permission callback whose success handler is empty, so a granted permission triggers no further
 * action here.
 */
package com.nortanor.www;

import com.nortanor.www.util.PermissionHelper;

class HomeSuccessCallback implements PermissionHelper.PermissionCallback {
	final UserHome owner;
	
	HomeSuccessCallback(UserHome owner) {
		this.owner = owner;
	}
	
    @Override
    public void onSuccess() {
       
    }
}
