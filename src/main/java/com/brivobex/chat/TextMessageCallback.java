/*
 * Every outcome goes to the debug log under the EmMessageUtil tag. Nothing is retried and no state
 * changes, so a failed send shows up only in the log.
 */
package com.brivobex.chat;

import com.hyphenate.EMCallBack;
import com.garnonia.chongwu.common.util.LogUtils;

/**
 * The result of sending a text message is only logged.
 */
final class TextMessageCallback implements EMCallBack {
    @Override
    public void onSuccess() {
        LogUtils.debug("EmMessageUtil", "text message sent");
    }

    @Override
    public void onProgress(int progress, String status) {
        LogUtils.debug("EmMessageUtil", status + "<-text message onProgress->" + progress);
    }

    @Override
    public void onError(int code, String error) {
        // Both the SDK error code and its message text are logged.
        LogUtils.debug("EmMessageUtil", "text message fail ErrorCode->" + code + " " + error);
    }
}
