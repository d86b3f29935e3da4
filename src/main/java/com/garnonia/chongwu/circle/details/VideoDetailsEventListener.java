/*
 * Action callback from ShareManager that reports the video in VideoDetails, using only the string
 * form of the first argument as the report text.
 */
package com.garnonia.chongwu.circle.details;

import com.garnonia.chongwu.common.util.ShareManager;

class VideoDetailsEventListener implements ShareManager.ActionCallback {
    final VideoDetails details;

    VideoDetailsEventListener(VideoDetails details) {
        this.details = details;
    }

    @Override
    public void onAction(Object... objects) {
        VideoDetails.callReportVideo(details, objects[0].toString());
    }
}
