/*
 * Advances the shared banner pager one page per run and wraps after the last: with three banners
 * it shows 0, 1, 2, then 0 again.
 */
package com.nortanor.www;

class HomeSlideRunnable implements Runnable {
	final UserHome owner;
	
	HomeSlideRunnable(UserHome owner) {
		this.owner = owner;
	}
	
    @Override
    public void run() {
        if(UserHome.currentBanner == UserHome.bannerImages.length) {
                UserHome.currentBanner = 0;
        }
        UserHome.pager.setCurrentItem(UserHome.currentBanner++,true);
    }
}
