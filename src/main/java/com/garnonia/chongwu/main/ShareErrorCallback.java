/*
 * Shows a share error as a toast, then finishes every open PhotographActivity and the release
 * activity.
 */
package com.garnonia.chongwu.main;

import android.app.Activity;

import com.garnonia.chongwu.common.port.StringCallback;
import com.garnonia.chongwu.common.util.ToastUtils;
import com.garnonia.chongwu.component.application.MyApplication;
import com.garnonia.chongwu.main.photograph.PhotographActivity;

class ShareErrorCallback implements StringCallback {

    final SaveAndShareCallback callback;

    ShareErrorCallback(SaveAndShareCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(String error) {
        ToastUtils.showToast(error);
        // 销毁拍摄界面
        for (Activity ac : MyApplication.all_Activities) {
            // Entries are compared by class name, and null entries are skipped.
            if (ac != null && ac.getClass().getName().equals(PhotographActivity.class.getName())) ac.finish();
        }
        callback.activity.finish();
    }
}
