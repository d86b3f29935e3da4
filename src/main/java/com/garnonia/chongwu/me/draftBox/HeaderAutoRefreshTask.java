/*
 * Posted by DraftBoxActivity to open the refresh header in code, which triggers the first draft
 * load.
 */
package com.garnonia.chongwu.me.draftBox;

class HeaderAutoRefreshTask implements Runnable {

	final DraftBoxActivity activity;

	HeaderAutoRefreshTask(DraftBoxActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.refreshLayout.autoRefresh();
	}

}
