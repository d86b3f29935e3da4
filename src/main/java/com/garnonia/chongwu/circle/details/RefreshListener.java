/*
 * On a pull-to-refresh gesture, reloads the image's details and then its comments, the latter
 * through loadComments(false).
 */
package com.garnonia.chongwu.circle.details;

import android.support.v4.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final ImageDetailActivity activity;

    RefreshListener(ImageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadCameraInfo();
        activity.loadComments(false);
    }
}
