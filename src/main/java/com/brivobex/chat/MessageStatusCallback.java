/*
 * Tracks one sent command message and logs every status under its tag. Success passes true with an
 * empty message to the optional callback, an error passes false with the SDK's error text, and
 * progress is only logged.
 */
package com.brivobex.chat;

import com.hyphenate.EMCallBack;
import com.garnonia.chongwu.common.util.LogUtils;

final class MessageStatusCallback implements EMCallBack {
    final String tag;
    final EmMessageUtil.ResultCallback callback;

    MessageStatusCallback(String tag, EmMessageUtil.ResultCallback callback) {
        this.tag = tag;
        this.callback = callback;
    }

    @Override
    public void onSuccess() {
        LogUtils.error("LivePlayActivity", tag + " onSuccess  ");
        if (callback != null) callback.onResult(true, "");
    }

    @Override
    public void onError(int code, String error) {
        LogUtils.error("LivePlayActivity", tag + code + " onError  " + error);
        if (callback != null) callback.onResult(false, error);
    }

    @Override
    public void onProgress(int progress, String status) {
        LogUtils.error("LivePlayActivity", tag + " onProgress  ");
    }
}
