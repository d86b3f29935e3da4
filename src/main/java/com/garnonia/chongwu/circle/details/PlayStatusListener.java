/*
 * Shows or hides the pet panel of VideoDetails as the player's play state changes. The other
 * player callbacks do nothing.
 */
package com.garnonia.chongwu.circle.details;

import android.text.TextUtils;
import android.view.View;

import widget.BaseVideoPlayerRelativeLayout;

class PlayStatusListener implements BaseVideoPlayerRelativeLayout.IonPlayStausListener {
    final VideoDetails details;

    PlayStatusListener(VideoDetails details) {
        this.details = details;
    }

    @Override
    public void onPlayStateChange(int status) {
        switch (status) {
            case 0:
                // The panel appears only if the video has a photo album with a non-empty pet id;
                // states 0, 2 and 3 all use this same test.
                if (details.videoInfo.getPhotoalbum() != null && !TextUtils.isEmpty(details.videoInfo.getPhotoalbum().getPet_id())) {
                    details.petLayout.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                // State 1 hides the panel whenever it is visible, no matter what the album holds.
                if (details.petLayout.getVisibility() == View.VISIBLE) {
                    details.petLayout.setVisibility(View.GONE);
                }
                break;
            case 2:
                if (details.videoInfo.getPhotoalbum() != null && !TextUtils.isEmpty(details.videoInfo.getPhotoalbum().getPet_id())) {
                    details.petLayout.setVisibility(View.VISIBLE);
                }
                break;
            case 3:
                if (details.videoInfo.getPhotoalbum() != null && !TextUtils.isEmpty(details.videoInfo.getPhotoalbum().getPet_id())) {
                    details.petLayout.setVisibility(View.VISIBLE);
                }
                break;
            // Any other state leaves the panel as it is.
            default:
                break;
        }
    }

    @Override
    public void onWaitData() {
    }

    @Override
    public void onDataPrepared() {
    }

    @Override
    public void pullError() {
    }

    @Override
    public void playError() {
    }

}
