/*
 * Logs the outcome of the EMClient logout at debug level: success, each progress step with its
 * status, and the error code on failure. Nothing is reported back to callers.
 */
package com.brivobex.chat;

import com.hyphenate.EMCallBack;
import com.garnonia.chongwu.common.util.LogUtils;

final class LogoutCallback implements EMCallBack {
    @Override
    public void onSuccess() {
        LogUtils.debug("BrivobexManage", "Brivobex logout suc");
    }

    @Override
    public void onProgress(int progress, String status) {
        LogUtils.debug("BrivobexManage", status + "<-Brivobex onProgress->" + progress);
    }

    @Override
    public void onError(int code, String error) {
        LogUtils.debug("BrivobexManage", "Brivobex logout fail ErrorCode->" + code);
    }
}
