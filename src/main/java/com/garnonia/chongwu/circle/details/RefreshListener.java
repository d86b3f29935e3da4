package com.garnonia.chongwu.circle.details;

import android.support.v4.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final ImageDetailActivity this_;

    RefreshListener(ImageDetailActivity imagedetailactivity) {
        this_ = imagedetailactivity;
    }

    /**
     * Pull-to-refresh reloads both the item details and its comments.
     */
    @Override
    public void onRefresh() {
        this_.loadCameraInfo();
        this_.loadComments(false);
    }
}
