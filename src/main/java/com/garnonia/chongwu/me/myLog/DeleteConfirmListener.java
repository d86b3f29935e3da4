/*
 * Receives the result of the edit dialog's confirmation. Only when the confirm button was pressed
 * does it send a delete request for the long-pressed entry's camera id, with a DeleteCallback that
 * reaches the adapter back through this listener.
 */
package com.garnonia.chongwu.me.myLog;

import com.garnonia.chongwu.common.entity.req_params.RPClassCamera;
import com.garnonia.chongwu.common.util.RequestManager;
import com.garnonia.chongwu.common.util.ShareManager.ConfirmCallback;
import com.garnonia.chongwu.common.util.SharedPrefsManager;

/**
 * 删除日志条目前的确认结果监听器
 */
class DeleteConfirmListener implements ConfirmCallback {

    final LogItemLongClickListener parent;

    DeleteConfirmListener(LogItemLongClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onConfirm(boolean isBtnConfirm) {
        if (isBtnConfirm) {
            RPClassCamera rcc = new RPClassCamera();
            // The user id is read from shared preferences when the user confirms, not taken from
            // the activity.
            rcc.setUser_id(SharedPrefsManager.getInstance().getString("user_id"));
            rcc.setCamera_id(parent.info.getCamera_id());
            RequestManager.getInstance().sendRequest(
                    "camera_deleteCameraByCameraId", rcc,
                    new DeleteCallback(this));
        }
    }
}
