/*
 * Starts the fragment's automatic pull-to-refresh; RecommendFragment posts it 100 ms after
 * building its views.
 */
package com.garnonia.chongwu.circle.recom;

class DelayedRefreshTask implements Runnable{

	final RecommendFragment fragment;
	
	DelayedRefreshTask(final RecommendFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		this.fragment.refreshLayout.autoRefresh();
	}

}
