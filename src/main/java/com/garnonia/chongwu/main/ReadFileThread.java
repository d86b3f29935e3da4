/*
 * On a background thread, uploads the file at the activity's imagePath with an empty second
 * argument and stores the result in coverPath.
 */
package com.garnonia.chongwu.main;

import com.garnonia.chongwu.common.util.ImageUtils;

import java.io.File;

class ReadFileThread extends Thread {

    final ReleaseActivity activity;

    ReadFileThread(ReleaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The result replaces any earlier coverPath.
        activity.coverPath = ImageUtils.uploadImage(new File(activity.imagePath), "");
    }
}
