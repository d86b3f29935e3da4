/*
 * Loads the next blacklist page when scrolling stops with the last row visible.
 */
package com.garnonia.chongwu.me.blacklist;

import android.widget.AbsListView;

import com.garnonia.chongwu.common.util.ToastUtils;

class BlacklistScrollListener implements AbsListView.OnScrollListener{
	final BlacklistActivity activity;
	
	BlacklistScrollListener(BlacklistActivity act){
		activity = act;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if(scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition()==view.getCount()-1){
			// Paging needs a first load to have set userList. With no list, or with all totalCount
			// rows already held, it shows a no-more toast instead. A request already in flight is
			// not repeated.
			if(activity.userList!=null && activity.userList.size()<activity.totalCount){
				if (!activity.loadingMore) activity.loadBlacklist(true);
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
