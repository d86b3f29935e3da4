/*
 * Swipe-to-refresh handler for the chat screen that schedules LoadMoreRunnable 600 ms later on a
 * new Handler bound to the calling thread's looper.
 */
package com.garnonia.chongwu.me.msg;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final ChatActivity activity;

    RefreshListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        new Handler().postDelayed(new LoadMoreRunnable(this), 600);
    }
}
