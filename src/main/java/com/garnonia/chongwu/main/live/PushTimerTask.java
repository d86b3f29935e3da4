/*
 * Posts message 100 to the activity's uiHandler on every timer tick.
 */
package com.garnonia.chongwu.main.live;

import java.util.TimerTask;

class PushTimerTask extends TimerTask {

    final LivePushActivity activity;

    PushTimerTask(LivePushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.uiHandler.sendEmptyMessage(100);
    }
}
