package com.garnonia.chongwu.circle.details;

import com.garnonia.chongwu.common.util.ShareManager;

class VideoDetailEventListener implements ShareManager.ActionCallback {
    final VideoDetailActivity activity;

    VideoDetailEventListener(VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(Object... objects) {
        // Only the first argument is used, as the report text.
        VideoDetailActivity.requestSendComment(activity, objects[0].toString());
    }
}
