/*
 * Handles the reply to the password-change request. On success it shows a toast and finishes the
 * activity passed to its constructor; on failure it does nothing.
 */
package com.garnonia.chongwu.me.loginAndRegister;

import com.garnonia.chongwu.common.entity.RespondInitial;
import com.garnonia.chongwu.common.port.RespondCallback;
import com.garnonia.chongwu.common.util.ToastUtils;

/**
 * 修改密码回调
 */
class ChangePwdCallback extends RespondCallback {

    final ChangePwdActivity activity;

    ChangePwdCallback(ChangePwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOK(RespondInitial respondInitial) {
        ToastUtils.showToast("修改密码成功");
        activity.finish();
    }

    @Override
    public void onFail(RespondInitial respondInitial) {
        // 不做处理
    }
}
