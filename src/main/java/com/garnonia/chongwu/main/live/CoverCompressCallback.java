/*
 * Handles the upload result for the cover photo the user picked. On success it stores the URL and
 * refreshes the cover, and it sets coverNeedsReset so CaptureCallback stops uploading frames. It
 * also stops the timed capture; a failure changes nothing.
 */
package com.garnonia.chongwu.main.live;

import com.garnonia.chongwu.common.util.ImageUtils;

class CoverCompressCallback implements ImageUtils.ImageUploadCallback {
    final CoverCompressThread owner;

    CoverCompressCallback(CoverCompressThread compressThread) {
        this.owner = compressThread;
    }

    @Override
    public void onSuccess(String url) {
        owner.activity.uploadedImageUrl = url;
        owner.activity.updateCoverImage();
        owner.activity.coverNeedsReset = true;
        // The capture is stopped only when a push video exists.
        if (owner.activity.pushVideo != null)
            owner.activity.pushVideo.stopCapture();
    }

    @Override
    public void onFailure() {

    }
}
