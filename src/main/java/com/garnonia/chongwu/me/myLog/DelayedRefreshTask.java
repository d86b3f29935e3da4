/*
 * Starts the refresh layout's automatic refresh; MyLogActivity posts it shortly after setting the
 * layout up.
 */
package com.garnonia.chongwu.me.myLog;

/**
 * 延时后在刷新布局上执行的任务。
 */
class DelayedRefreshTask implements Runnable {

    final MyLogActivity activity;

    DelayedRefreshTask(MyLogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshLayout.autoRefresh();
    }
}
