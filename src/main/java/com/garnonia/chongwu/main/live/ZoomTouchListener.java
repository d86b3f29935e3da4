/*
 * Receives CorePushVideo's zoom-touch events. A touch down calls onClickPraise on the interaction
 * layout. A move truncates the zoom progress into the vertical bar, logs it, and shows the zoom
 * panel while restarting its hide timer.
 */
package com.garnonia.chongwu.main.live;

import com.garnonia.chongwu.common.util.LogUtils;

import widget.CorePushVideo;

class ZoomTouchListener implements CorePushVideo.IOnZoomCallback {

    final LivePushActivity activity;

    ZoomTouchListener(LivePushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActionDown() {
        activity.interactionLayout.onClickPraise();

    }

    @Override
    public void onActionMove(float getProgress) {
        activity.zoomProgressBar.setProgress((int) getProgress);
        activity.zoomProgressBar.invalidate();
        LogUtils.info(activity.TAG, "onActionMove  Progress = " + getProgress);
        activity.toggleZoomPanel(false);

    }


}
