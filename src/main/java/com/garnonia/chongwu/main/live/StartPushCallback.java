/*
 * Handles the server's go-ahead to start pushing. It swaps the start panel for the live buttons
 * and shows the more button. It starts the stream with uiHandler receiving its events and begins
 * timed frame capture into CaptureCallback. It then starts the duration timer and binds the
 * interaction layout to the group. A failure only dismisses the loading dialog.
 */
package com.garnonia.chongwu.main.live;

import android.view.View;

import com.garnonia.chongwu.common.entity.RespondInitial;
import com.garnonia.chongwu.common.port.RespondCallback;
import com.garnonia.chongwu.common.util.ShareManager;

class StartPushCallback extends RespondCallback {
    final LivePushActivity activity;

    StartPushCallback(LivePushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOK(RespondInitial ri) {
        ShareManager.getInstance().dismissLoadingDialog();
        // The layouts are switched only while the start panel is still visible, so a repeated
        // success leaves them unchanged.
        if (activity.pushStartLayout.getVisibility() == View.VISIBLE) {
            activity.pushStartLayout.setVisibility(View.GONE);
            activity.liveButtonsLayout.setVisibility(View.VISIBLE);
        }

        activity.moreButton.setVisibility(View.VISIBLE);
        // videoInfo must already hold the session, including its push URL and camera id, before
        // this point.
        activity.pushVideo.startPush(activity.uiHandler, activity.videoInfo.getUrl().getUrl_push(), activity.bitrateControl, activity.videoInfo.getCamera_id());
        // coverNeedsReset is passed through, so capture starts knowing whether a chosen cover has
        // already been uploaded.
        activity.pushVideo.startCapture(new CaptureCallback(this, activity.pushVideo), 500L, 10000L, "/PetCam/Temp/Pic", "capture_temp", activity.coverNeedsReset);
        activity.startDurationTimer();
        activity.interactionLayout.setData(activity, activity.videoInfo, activity.groupId, 1);
        activity.pushPaused = true;
    }

    @Override
    public void onFail(RespondInitial ri) {
        ShareManager.getInstance().dismissLoadingDialog();
    }
}
