/*
 * Receives the JPEG bytes of a shot and hands them to an ImageSaveTask on a new thread, so
 * decoding and saving run off the callback's thread. An empty byte array is ignored.
 */
package com.garnonia.chongwu.main.photograph;

import android.hardware.Camera;

import com.garnonia.chongwu.common.util.ToastUtils;

class PictureTakenCallback implements Camera.PictureCallback {

    final PhotographActivity activity;

    PictureTakenCallback(PhotographActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPictureTaken(final byte[] jpegData, final Camera camera) {
        if (jpegData.length == 0) {
            return;
        }
        ToastUtils.showToast("图片处理中...");
        Thread t = new Thread(new ImageSaveTask(this, jpegData));
        t.start();
    }
}
