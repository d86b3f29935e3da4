/*
 * Shows a share error as a toast, copies the activity's fromVideoActivity into backFromVideo, and
 * finishes the activity.
 */
package com.garnonia.chongwu.main;

import com.garnonia.chongwu.common.port.StringCallback;
import com.garnonia.chongwu.common.util.ToastUtils;

class SaveErrorCallback implements StringCallback {

    final SaveCallback callback;

    SaveErrorCallback(SaveCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(String error) {
        // The flag is set before finish() so that it already holds the value while the activity is
        // finishing.
        ToastUtils.showToast(error);
        // 结束拍摄
        callback.activity.backFromVideo = callback.activity.fromVideoActivity;
        callback.activity.finish();
    }
}
