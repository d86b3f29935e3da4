/*
 * Handles the server reply to setting the cover address. It only writes a success log line on onOK
 * and an upload-failure log line on onFail, and it changes no state on the activity.
 */
package com.garnonia.chongwu.main.live;

import com.garnonia.chongwu.common.entity.RespondInitial;
import com.garnonia.chongwu.common.port.RespondCallback;
import com.garnonia.chongwu.common.util.LogUtils;

class CoverSetCallback extends RespondCallback {
    final LivePushActivity activity;

    CoverSetCallback(LivePushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOK(RespondInitial ri) {
        LogUtils.info(activity.TAG, "封面地址设置成功");
    }

    @Override
    public void onFail(RespondInitial ri) {
        LogUtils.info(activity.TAG, "异常情况设置-封面上传失败");
    }
}
