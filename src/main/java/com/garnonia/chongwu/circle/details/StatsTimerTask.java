/*
 * On each timer run, posts message 100 to the activity's handler, which runs it on that handler's
 * thread.
 */
package com.garnonia.chongwu.circle.details;

import java.util.TimerTask;

class StatsTimerTask extends TimerTask {

	final LivePlayActivity activity;
	
	StatsTimerTask(LivePlayActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.handler.sendEmptyMessage(100);
	}
}
