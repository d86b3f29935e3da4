/*
 * Posted from initPtr so that the first collection load starts through autoRefresh.
 */
package com.garnonia.chongwu.me.collect;

class CollectionRefreshTask implements Runnable{
	final CollectionActivity activity;
	
	CollectionRefreshTask(CollectionActivity act){
		activity = act;
	}

	@Override
	public void run() {
		activity.ptrLayout.autoRefresh();
	}
	
}
