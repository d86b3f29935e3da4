/*
 * Starts the message list's pull-to-refresh from code; MsgListActivity.initRefresh posts it 100 ms
 * after configuring the refresh layout.
 */
package com.garnonia.chongwu.me.msg;

class AutoRefreshRunnable implements Runnable {
    final MsgListActivity activity;

    AutoRefreshRunnable(MsgListActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.refreshLayout.autoRefresh();
    }

}
