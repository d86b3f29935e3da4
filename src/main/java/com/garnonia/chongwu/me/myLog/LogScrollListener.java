/*
 * Loads the next page when scrolling stops with the last entry visible, as long as the adapter
 * holds fewer entries than the server's total. Otherwise it tells the user there is nothing more.
 */
package com.garnonia.chongwu.me.myLog;

import android.widget.AbsListView;

import com.garnonia.chongwu.common.util.ToastUtils;

/**
 * 日志列表的滑动监听器（用于检测底部的自动上滑加载）
 */
class LogScrollListener implements AbsListView.OnScrollListener {

    final MyLogActivity activity;

    LogScrollListener(MyLogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 0 is AbsListView.SCROLL_STATE_IDLE, so the check runs once per scroll stop and not on
        // every frame.
        if (scrollState == 0) {
            int count = activity.adapter.getList().size();
            if (view.getLastVisiblePosition() == count - 1) {
                // totalCount is the last response's rowcount; for example, 20 held of 35 loads
                // more, while 35 of 35 shows the toast.
                if (count < activity.totalCount) {
                    // A page still loading is asked for no second time.
                    if (!activity.loadingMore) activity.loadLogs(true);
                } else {
                    ToastUtils.showToast("已无更多");
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }
}
