/*
 * Confirms a praise toggle on the image detail screen. It flips videoInfo's praise state and count
 * locally, then redraws through refreshViews. Failures change nothing.
 */
package com.garnonia.chongwu.circle.details;

import com.garnonia.chongwu.common.entity.RespondInitial;
import com.garnonia.chongwu.common.port.RespondCallback;

class PraiseCallback extends RespondCallback {

    final ImageDetailActivity activity;

    PraiseCallback(ImageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(RespondInitial respondInitial) {
    }

    @Override
    public void onOK(RespondInitial respondInitial) {
        // Toggle the praise state locally and adjust the counter
        if (1 == activity.videoInfo.getIs_praise()) {
            activity.videoInfo.setIs_praise(2);
            activity.videoInfo.setPraise_count(-1L + activity.videoInfo.getPraise_count());
        } else {
            activity.videoInfo.setIs_praise(1);
            activity.videoInfo.setPraise_count(1L + activity.videoInfo.getPraise_count());
        }
        activity.refreshViews();
    }
}
