/*
 * On a background thread, uploads the file at the cover Uri's path through ImageUtils.uploadImage,
 * passing the current coverPath, and stores the returned value back in coverPath.
 */
package com.garnonia.chongwu.main;

import com.garnonia.chongwu.common.util.ImageUtils;

import java.io.File;

class ReadFileAppendThread extends Thread {

    final ReleaseActivity activity;

    ReadFileAppendThread(ReleaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The activity's coverPath is written from this thread, not from the UI thread.
        activity.coverPath = ImageUtils.uploadImage(new File(activity.coverUri.getPath()), activity.coverPath);
    }
}
