/*
 * Handles the leave dialog. Only a positive answer dismisses it, sends LEAVE_OUT to the group,
 * releases the push and ends the live, in that order; a negative answer does nothing.
 */
package com.garnonia.chongwu.main.live;

import com.brivobex.chat.EmMessageUtil;
import com.garnonia.chongwu.common.util.ShareManager;

class LeaveConfirmListener implements ShareManager.ConfirmCallback {
    final LivePushActivity activity;

    LeaveConfirmListener(LivePushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(boolean confirm) {
        if (confirm) {
            ShareManager.getInstance().dismissDialog();
            EmMessageUtil.sendCmdMessage("LEAVE_OUT", activity.groupId);
            activity.release();
            activity.endLive();
        }
    }
}
