/*
 * Runs on the Timer's background thread and only posts the given runnable to the handler, so that
 * runnable executes on the handler's thread instead.
 */
package com.nortanor.www;

import android.os.Handler;

import java.util.TimerTask;

class HomeRefreshTimerTask extends TimerTask {
	final UserHome owner;
	final Handler handler;
    final Runnable runnable;
	
	HomeRefreshTimerTask(UserHome owner, Handler handler, Runnable runnable) {
		this.owner = owner;
		this.handler  = handler;
		this.runnable = runnable;
	}
	
    @Override
    public void run() {
        this.handler.post(this.runnable);
    }
}
