/*
 * Requests the next page of praised posts when the list stops with its last row visible, or shows
 * a "no more" toast once every post is loaded.
 */
package com.garnonia.chongwu.me.praise;

import android.widget.AbsListView;

import com.garnonia.chongwu.common.util.ToastUtils;

class PraiseScrollListener implements AbsListView.OnScrollListener {
    final PraiseActivity activity;
    
    PraiseScrollListener(PraiseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
            // For example, 10 held of 23 calls loadVideos(true). While videoList is still null
            // before the first reply, the toast shows instead.
            if (activity.videoList != null && activity.videoList.size() < activity.totalCount) {
                // Skipped while loadingMore is set, so a page already in flight is not requested
                // twice.
                if (!activity.loadingMore) activity.loadVideos(true);
            } else {
                ToastUtils.showToast("已无更多");
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
