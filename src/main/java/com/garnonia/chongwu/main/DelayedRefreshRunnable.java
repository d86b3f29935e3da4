/*
 * When run, asks the owning ReleaseActivity to make its emotion panel visible through
 * setEmotionVisible(true).
 */
package com.garnonia.chongwu.main;

class DelayedRefreshRunnable implements Runnable {

    final ReleaseActivity activity;

    DelayedRefreshRunnable(ReleaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setEmotionVisible(true);
    }
}
