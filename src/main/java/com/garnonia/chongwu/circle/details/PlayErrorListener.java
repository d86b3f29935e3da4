/*
 * Tells the user with a toast when the VideoDetails player reports an invalid video URL; no other
 * state changes.
 */
package com.garnonia.chongwu.circle.details;

import com.garnonia.chongwu.common.util.ToastUtils;

import widget.BaseVideoPlayerRelativeLayout;

class PlayErrorListener implements BaseVideoPlayerRelativeLayout.IOnPlayErrorListener {
    final VideoDetails details;

    PlayErrorListener(VideoDetails details) {
        this.details = details;
    }

    @Override
    public void innvalidUrl() {
        ToastUtils.showToast("视频源不存在");
    }
}
