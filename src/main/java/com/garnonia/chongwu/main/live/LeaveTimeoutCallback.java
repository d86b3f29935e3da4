/*
 * Handles the leave-timeout dialog shown by LivePushHandler. It ignores the confirm flag and runs
 * the same teardown as a confirmed leave: dismiss, send LEAVE_OUT, release, end live.
 */
package com.garnonia.chongwu.main.live;

import com.brivobex.chat.EmMessageUtil;
import com.garnonia.chongwu.common.util.ShareManager;

class LeaveTimeoutCallback implements ShareManager.ConfirmCallback {
    final LivePushHandler handler;

    LeaveTimeoutCallback(LivePushHandler activity) {
        this.handler = activity;
    }

    @Override
    public void onConfirm(boolean confirm) {
        ShareManager.getInstance().dismissDialog();
        EmMessageUtil.sendCmdMessage("LEAVE_OUT", handler.activity.groupId);
        handler.activity.release();
        handler.activity.endLive();
    }
}
