/*
 * After a successful praise request from VideoCommentActivity, flips the video's praise flag
 * locally, adjusts its praise count, and then redraws the video info.
 */
package com.garnonia.chongwu.circle.details;

import com.garnonia.chongwu.common.entity.RespondInitial;
import com.garnonia.chongwu.common.port.RespondCallback;

class CommentPraiseCallback extends RespondCallback {
    final VideoCommentActivity activity;

    CommentPraiseCallback(VideoCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOK(RespondInitial respondInitial) {
        // The flag toggles between 1 and 2. A flag of 1 with count 5 becomes 2 with count 4; any
        // other flag becomes 1 and the count goes up by one.
        if (1 == activity.videoInfo.getIs_praise()) {
            activity.videoInfo.setIs_praise(2);
            activity.videoInfo.setPraise_count(activity.videoInfo.getPraise_count() - 1);
        } else {
            activity.videoInfo.setIs_praise(1);
            activity.videoInfo.setPraise_count(activity.videoInfo.getPraise_count() + 1);
        }
        activity.refreshVideoInfo();
    }

    @Override
    public void onFail(RespondInitial respondInitial) {
    }
}
