/*
 * Requests more data when scrolling stops with the last row of the list visible.
 */
package com.garnonia.chongwu.me.fansAndAttention;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.garnonia.chongwu.common.util.ToastUtils;

final class AttentionScrollListener implements OnScrollListener {
	final AttentionActivity activity;

	AttentionScrollListener(AttentionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE//滑动停止的时候
				&& view.getLastVisiblePosition() == view.getCount() - 1)//滑动到最后一条可见
		{
			// A total of 0, as before any response or for an empty list, triggers a first-page
			// reload instead of paging. With 20 users loaded and a total of 35, the next page is
			// requested unless one is already pending.
			if (activity.total == 0) {
				activity.loadList(false);
			} else if (activity.users != null&& activity.users.size() < activity.total) {
				//防止重复加载的条件：
				if (!activity.loadingMore) activity.loadList(true);
			} else {
				ToastUtils.showToast("已无更多");
			}
		}
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
						 int visibleItemCount, int totalItemCount) {
	}
}
