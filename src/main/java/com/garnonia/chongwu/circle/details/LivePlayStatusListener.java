/*
 * Receives play-state events from the video player layout for the live play screen; every callback
 * returns without acting, so state changes and errors have no effect here.
 */
package com.garnonia.chongwu.circle.details;

import widget.BaseVideoPlayerRelativeLayout;

class LivePlayStatusListener implements BaseVideoPlayerRelativeLayout.IonPlayStausListener {

    final LivePlayActivity activity;

    LivePlayStatusListener(LivePlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataPrepared() {
    }

    @Override
    public void onPlayStateChange(int i) {
    }

    @Override
    public void onWaitData() {
    }

    @Override
    public void playError() {
    }

    @Override
    public void pullError() {
    }
}
