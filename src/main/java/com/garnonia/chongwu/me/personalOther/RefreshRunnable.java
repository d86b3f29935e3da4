/*
 * Starts the activity's pull-to-refresh by code, which runs PtrRefreshHandler.onRefreshBegin; it
 * is posted with a 100 ms delay from initViews.
 */
package com.garnonia.chongwu.me.personalOther;

class RefreshRunnable implements Runnable {

    final PersonalInfoOtherActivity activity;

    RefreshRunnable(PersonalInfoOtherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshLayout.autoRefresh();
    }
}
