/*
 * On a successful password reset, toasts and logs in at once through loginByTicket with the phone
 * and new password held on ResetPwdActivity; that login's EasemobLoginListener later replaces this
 * screen. Failures do nothing here.
 */
package com.garnonia.chongwu.me.loginAndRegister;

import com.garnonia.chongwu.common.entity.RespondInitial;
import com.garnonia.chongwu.common.port.RespondCallback;
import com.garnonia.chongwu.common.util.ToastUtils;

class ResetPwdCallback extends RespondCallback {

    final ResetPwdActivity activity;

    ResetPwdCallback(ResetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOK(RespondInitial res) {
        ToastUtils.showToast("重置密码成功");
        // 自动登录
        LoginManager.getInstance().loginByTicket(activity, activity.phone, activity.password);
    }

    @Override
    public void onFail(RespondInitial res) {
    }

}
