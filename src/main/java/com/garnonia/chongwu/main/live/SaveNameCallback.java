/*
 * Stores the saved name as lastExplain once the server confirms. Unlike SaveInfoCallback, it
 * accepts an empty name and shows no toast. A failure leaves lastExplain unchanged.
 */
package com.garnonia.chongwu.main.live;

import com.garnonia.chongwu.common.entity.RespondInitial;
import com.garnonia.chongwu.common.port.RespondCallback;
import com.garnonia.chongwu.common.util.LogUtils;

class SaveNameCallback extends RespondCallback {
    final LivePushActivity activity;
    final String name;

    SaveNameCallback(LivePushActivity activity, String name) {
        this.activity = activity;
        this.name = name;
    }

    @Override
    public void onOK(RespondInitial ri) {
        LogUtils.debug(activity.TAG, "保存成功");
        activity.lastExplain = name;
    }

    @Override
    public void onFail(RespondInitial ri) {

    }
}
