/*
 * Runnable that LivePushDismissListener posts to the UI thread so that release on the live-push
 * activity runs there.
 */
package com.garnonia.chongwu.common.util;

import com.garnonia.chongwu.main.live.LivePushActivity;

class LivePushFinishRunnable implements Runnable {

    final LivePushDismissListener parent;
    final LivePushActivity activity;

    LivePushFinishRunnable(LivePushDismissListener _parent, LivePushActivity _activity) {
        this.parent = _parent;
        this.activity = _activity;
    }

    @Override
    public void run() {
        activity.release();
    }

}
