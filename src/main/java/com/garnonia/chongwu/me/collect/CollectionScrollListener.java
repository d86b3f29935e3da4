/*
 * Requests the next collection page when scrolling stops with the last row in view, unless a page
 * request is already pending. Once the adapter holds totalCount rows, it shows a no-more toast
 * instead.
 */
package com.garnonia.chongwu.me.collect;

import android.widget.AbsListView;

import com.garnonia.chongwu.common.util.ToastUtils;

class CollectionScrollListener implements AbsListView.OnScrollListener{
	final CollectionActivity activity;
	
	CollectionScrollListener(CollectionActivity act){
		activity = act;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Comparing with getCount()-1 means this fires only when the very last row is visible.
		if(scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition()==view.getCount()-1){
			// Paging counts the rows held by the adapter.
			if(activity.adapter.getList().size()<activity.totalCount){
				if (!activity.loadingMore) activity.loadCollections(true);
			}else {
				ToastUtils.showToast("已无更多");
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {		
	}
	
}
