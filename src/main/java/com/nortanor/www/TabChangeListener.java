/*
 * On each tab switch, clears AppState.policyId and restyles the static UserTabActivity.tabHost so
 * the new current tab is highlighted. The switch only prints the tab index, or "default" for any
 * other value.
 */
package com.nortanor.www;

import android.widget.TabHost;

import com.nortanor.www.util.AppState;

class TabChangeListener implements TabHost.OnTabChangeListener {
	final UserTabActivity activity;

	TabChangeListener(UserTabActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onTabChanged(String tabId) {
		AppState.policyId="";
		UserTabActivity.styleTabs(UserTabActivity.tabHost);
		int i = UserTabActivity.tabHost.getCurrentTab();
		switch (i) {
			case 0:
				System.out.println("0");
				break;
			case 1:
				System.out.println("1");
				break;
			case 2:
				System.out.println("2");
				break;
			case 3:
				System.out.println("3");
				break;
			default:
				System.out.println("default");
				break;
		}
	}
}
