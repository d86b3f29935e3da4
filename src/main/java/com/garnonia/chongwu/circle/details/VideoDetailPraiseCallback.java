/*
 * After a successful praise request from VideoDetailActivity, toggles the praise flag between 1
 * and 2. It moves the praise count down by one when the flag was 1 and up by one otherwise.
 */
package com.garnonia.chongwu.circle.details;

import com.garnonia.chongwu.common.entity.RespondInitial;
import com.garnonia.chongwu.common.port.RespondCallback;

class VideoDetailPraiseCallback extends RespondCallback {
    final VideoDetailActivity activity;

    VideoDetailPraiseCallback(VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOK(RespondInitial respondInitial) {
        if (1 == activity.videoInfo.getIs_praise()) {
            activity.videoInfo.setIs_praise(2);
            activity.videoInfo.setPraise_count(activity.videoInfo.getPraise_count() - 1);
        } else {
            activity.videoInfo.setIs_praise(1);
            activity.videoInfo.setPraise_count(activity.videoInfo.getPraise_count() + 1);
        }
        // The player can be null, in which case only the data changes and nothing is redrawn.
        if (activity.videoPlayer != null) {
            activity.videoPlayer.setVideoInfo(activity.videoInfo);
        }
    }

    @Override
    public void onFail(RespondInitial respondInitial) {
    }
}
