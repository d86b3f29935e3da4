/*
 * Turns a camera error code into a toast message. PhotographActivity registers a new instance each
 * time it configures the preview.
 */
package com.garnonia.chongwu.main.photograph;

import android.hardware.Camera;

import com.garnonia.chongwu.common.util.ToastUtils;

class CameraErrorCallback implements Camera.ErrorCallback {

    final PhotographActivity activity;

    CameraErrorCallback(PhotographActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int error, Camera camera) {
        String message = "";
        // Code 100 gets its own message, while code 1 and every other code show the same general
        // message.
        switch (error) {
            case 1:
                message = "摄像头异常，请检查摄像头是否可用";
                break;
            case 100:
                message = "摄像头已损坏";
                break;
            default:
                message = "摄像头异常，请检查摄像头是否可用";
                break;
        }
        ToastUtils.showToast(message);
    }
}
