/*
 * Starts a new LiveSyncTask for the timer task's home fragment each time it runs.
 */
package com.midetra;

class RefreshRunnable implements Runnable {
    final RefreshTimerTask task;
	
	RefreshRunnable(RefreshTimerTask task) {
		this.task = task;
	}

    @Override
    public void run() {
        new LiveSyncTask(task.fragment).execute();
    }
}
