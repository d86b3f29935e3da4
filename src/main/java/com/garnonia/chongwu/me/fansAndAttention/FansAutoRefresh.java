/*
 * Runnable that FansActivity posts once; it starts the refresh layout's automatic refresh and so
 * the first fans load.
 */
package com.garnonia.chongwu.me.fansAndAttention;

//自动刷新的Runnable

final class FansAutoRefresh implements Runnable {
	final FansActivity activity;


	FansAutoRefresh(FansActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.refreshLayout.autoRefresh();
	}
}
