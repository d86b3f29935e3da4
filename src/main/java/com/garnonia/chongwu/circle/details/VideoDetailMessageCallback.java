/*
 * Shows a toast for the reply to a request from VideoDetailActivity. On success it shows the
 * message text; on failure it shows the separate error text from getErrorMsg.
 */
package com.garnonia.chongwu.circle.details;

import com.garnonia.chongwu.common.entity.RespondInitial;
import com.garnonia.chongwu.common.port.RespondCallback;
import com.garnonia.chongwu.common.util.ToastUtils;

class VideoDetailMessageCallback extends RespondCallback {
    final VideoDetailActivity activity;

    VideoDetailMessageCallback(VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOK(RespondInitial respondInitial) {
        ToastUtils.showToast(respondInitial.getMsg());
    }

    @Override
    public void onFail(RespondInitial respondInitial) {
        ToastUtils.showToast(respondInitial.getErrorMsg());
    }
}
