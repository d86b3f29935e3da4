/*
 * After a successful praise request in VideoDetails, toggles the praise flag and count, then
 * rebinds the video info views.
 */
package com.garnonia.chongwu.circle.details;

import com.garnonia.chongwu.common.entity.RespondInitial;
import com.garnonia.chongwu.common.port.RespondCallback;

class VideoDetailsPraiseCallback extends RespondCallback {
    final VideoDetails details;

    VideoDetailsPraiseCallback(VideoDetails details) {
        this.details = details;
    }

    @Override
    public void onOK(RespondInitial respondInitial) {
        // Flag 1 with count 8 becomes flag 2 with count 7; any other flag becomes 1 and the count
        // rises by one.
        if (1 == details.videoInfo.getIs_praise()) {
            details.videoInfo.setIs_praise(2);
            details.videoInfo.setPraise_count(details.videoInfo.getPraise_count() - 1);
        } else {
            details.videoInfo.setIs_praise(1);
            details.videoInfo.setPraise_count(details.videoInfo.getPraise_count() + 1);
        }
        details.bindVideoInfo();
    }

    @Override
    public void onFail(RespondInitial respondInitial) {
    }
}
