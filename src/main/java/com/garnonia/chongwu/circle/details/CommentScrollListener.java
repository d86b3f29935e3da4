/*
 * Loads the next page of comments in VideoCommentActivity when the user stops scrolling at the
 * last row.
 */
package com.garnonia.chongwu.circle.details;

import android.widget.AbsListView;

import com.garnonia.chongwu.common.util.ToastUtils;

class CommentScrollListener implements AbsListView.OnScrollListener {
    final VideoCommentActivity activity;

    CommentScrollListener(VideoCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        // Paging is checked only after scrolling stops at the last row.
        if (i == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (absListView.getLastVisiblePosition() == absListView.getCount() - 1) {
                // Paging stops when no list has loaded yet or when the loaded list reaches the
                // total held in pageIndex. With 20 of 25 loaded, more are requested; with 25 of
                // 25, a toast is shown instead.
                if (activity.discuzList == null || activity.discuzList.size() >= activity.pageIndex) {
                    ToastUtils.showToast("已无更多");
                    return;
                }
                // loadingMore keeps a second request from starting while a page is pending;
                // CommentListCallback clears it.
                if (!activity.loadingMore) VideoCommentActivity.requestLoadComments(activity, true);
            }
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {
    }
}
