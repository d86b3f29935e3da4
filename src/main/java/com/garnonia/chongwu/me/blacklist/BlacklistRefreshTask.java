/*
 * Posted from initPtr; it starts the first load by triggering the layout's automatic refresh.
 */
package com.garnonia.chongwu.me.blacklist;

class BlacklistRefreshTask implements Runnable{
	final BlacklistActivity activity;
	
	BlacklistRefreshTask(BlacklistActivity act){
		activity = act;
	}

	@Override
	public void run() {
		activity.ptrLayout.autoRefresh();
	}
	
}
