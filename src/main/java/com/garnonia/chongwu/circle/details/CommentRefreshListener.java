/*
 * On a swipe refresh in VideoDetails, reloads the video data and the first page of comments,
 * replacing the current list.
 */
package com.garnonia.chongwu.circle.details;

import android.support.v4.widget.SwipeRefreshLayout;

class CommentRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final VideoDetails details;

    CommentRefreshListener(VideoDetails details) {
        this.details = details;
    }

    @Override
    public void onRefresh() {
        details.requestCameraInfo();
        VideoDetails.callLoadComments(details, false);
    }
}
