/*
 * Switches the VideoDetails layout between full-screen and normal playback when the player reports
 * a change, and records the mode in isFullScreen. Entering full screen hides the normal title bar,
 * the author block, the video info and the comment editor, and shows the full-screen title bar.
 * Leaving full screen does the exact reverse.
 */
package com.garnonia.chongwu.circle.details;

import android.view.View;

import widget.BaseVideoPlayerRelativeLayout;

class FullScreenListener implements BaseVideoPlayerRelativeLayout.IOnFullScreenListener {
    final VideoDetails details;

    FullScreenListener(VideoDetails details) {
        this.details = details;
    }

    @Override
    public void onNoFullScreen() {
        details.isFullScreen = false;
        details.titleBarNormal.setVisibility(View.VISIBLE);
        details.titleBarFull.setVisibility(View.GONE);
        details.authorLayout.setVisibility(View.VISIBLE);
        details.videoInfoLayout.setVisibility(View.VISIBLE);
        details.commentEditor.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFullScreen() {
        details.isFullScreen = true;
        details.titleBarNormal.setVisibility(View.GONE);
        details.titleBarFull.setVisibility(View.VISIBLE);
        details.authorLayout.setVisibility(View.GONE);
        details.videoInfoLayout.setVisibility(View.GONE);
        details.commentEditor.setVisibility(View.GONE);
    }
}
