/*
 * Runs the upload of the photo at photoUri off the UI thread. The previous uploadedImageUrl and a
 * CoverCompressCallback go to uploadImage, and its return value is written back to
 * uploadedImageUrl.
 */
package com.garnonia.chongwu.main.live;

import com.garnonia.chongwu.common.util.ImageUtils;

import java.io.File;

class CoverCompressThread extends Thread {
    final LivePushActivity activity;

    CoverCompressThread(LivePushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.uploadedImageUrl = ImageUtils.uploadImage(new File(activity.photoUri.getPath()), activity.uploadedImageUrl, new CoverCompressCallback(this));
    }
}
