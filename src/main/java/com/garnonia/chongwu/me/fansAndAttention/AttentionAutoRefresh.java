/*
 * Runnable that AttentionActivity posts once; it starts the refresh layout's automatic refresh,
 * which leads to the first page load.
 */
package com.garnonia.chongwu.me.fansAndAttention;

//自动刷新的Runnable
final class AttentionAutoRefresh implements Runnable {
	final AttentionActivity activity;

	AttentionAutoRefresh(AttentionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.refreshLayout.autoRefresh();
	}
}
