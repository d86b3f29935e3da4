/*
 * Runnable posted by PraiseActivity that starts the refresh layout's auto refresh, which reaches
 * loadVideos(false) through the refresh handler.
 */
package com.garnonia.chongwu.me.praise;

class PraiseAutoRefresh implements Runnable {
    final PraiseActivity activity;
    
    PraiseAutoRefresh(PraiseActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.refreshLayout.autoRefresh();
    }
}
