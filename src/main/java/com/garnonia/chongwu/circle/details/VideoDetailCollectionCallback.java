/*
 * After a successful collection request from VideoDetailActivity, flips the video's collection
 * flag between "1" and "2".
 */
package com.garnonia.chongwu.circle.details;

import com.garnonia.chongwu.common.entity.RespondInitial;
import com.garnonia.chongwu.common.port.RespondCallback;

class VideoDetailCollectionCallback extends RespondCallback {
    final VideoDetailActivity activity;

    VideoDetailCollectionCallback(VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOK(RespondInitial respondInitial) {
        activity.videoInfo.setIs_collection(activity.videoInfo.isCollection() ? "2" : "1");
        // The player may not exist yet, so pushing the updated info to it is skipped when it is
        // null.
        if (activity.videoPlayer != null) {
            activity.videoPlayer.setVideoInfo(activity.videoInfo);
        }
    }

    @Override
    public void onFail(RespondInitial respondInitial) {
    }
}
