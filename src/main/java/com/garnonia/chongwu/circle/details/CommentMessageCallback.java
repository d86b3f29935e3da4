/*
 * Shows the server's message text as a toast for both the success reply and the failure reply of a
 * request from VideoDetails. It does not change any screen state.
 */
package com.garnonia.chongwu.circle.details;

import com.garnonia.chongwu.common.entity.RespondInitial;
import com.garnonia.chongwu.common.port.RespondCallback;
import com.garnonia.chongwu.common.util.ToastUtils;

class CommentMessageCallback extends RespondCallback {
    final VideoDetails details;

    CommentMessageCallback(VideoDetails details) {
        this.details = details;
    }

    @Override
    public void onOK(RespondInitial respondInitial) {
        ToastUtils.showToast(respondInitial.getMsg());
    }

    @Override
    public void onFail(RespondInitial respondInitial) {
        ToastUtils.showToast(respondInitial.getMsg());
    }
}
