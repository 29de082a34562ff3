/*
 * Runs on the Timer's own thread and only posts a RefreshRunnable to the handler, so the sync
 * starts on the handler's thread.
 */
package com.midetra;

import android.os.Handler;

import java.util.TimerTask;

class RefreshTimerTask extends TimerTask	{
	private final Handler handler;
	final HomeFragment fragment;
	
	RefreshTimerTask(HomeFragment fragment, Handler handler) {
		this.fragment = fragment;
		this.handler = handler;
	}
	
    @Override
    public void run() {
        handler.post(new RefreshRunnable(this));
    }
}
