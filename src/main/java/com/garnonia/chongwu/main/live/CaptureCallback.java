/*
 * Receives the timed frame captures started by StartPushCallback and uploads each frame as the
 * pending cover image, then submits it.
 */
package com.garnonia.chongwu.main.live;

import com.garnonia.chongwu.common.util.ImageUtils;

import java.io.File;

import widget.CorePushVideo;

class CaptureCallback extends CorePushVideo.TimingCaptureCallback {
    final StartPushCallback owner;

    CaptureCallback(StartPushCallback owner, CorePushVideo video) {
        // TimingCaptureCallback is an inner class of CorePushVideo, so the qualified super call
        // binds this callback to the given video instance.
        video.super();
        this.owner = owner;
    }

    @Override
    public void onCaptureOk(File file) {
        // Frames are uploaded only while no chosen cover has been uploaded (coverNeedsReset false).
        if (!owner.activity.coverNeedsReset) {
            // The previous pendingImageUrl is passed in, and whatever uploadImage returns replaces
            // it before the cover is submitted.
            owner.activity.pendingImageUrl = ImageUtils.uploadImage(file, owner.activity.pendingImageUrl);
            owner.activity.submitCoverImage();
        }
    }
}
