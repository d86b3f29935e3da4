/*
 * On a successful registration, toasts and logs in at once through loginByTicket with the phone
 * and password held on RegisterActivity; that login's EasemobLoginListener later replaces this
 * screen. Failures do nothing here.
 */
package com.garnonia.chongwu.me.loginAndRegister;

import com.garnonia.chongwu.common.entity.RespondInitial;
import com.garnonia.chongwu.common.port.RespondCallback;
import com.garnonia.chongwu.common.util.ToastUtils;

class RegisterCallback extends RespondCallback {

    final RegisterActivity activity;

    RegisterCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOK(RespondInitial res) {
        ToastUtils.showToast("注册成功");
        // 注册成功后直接自动登录
        LoginManager.getInstance().loginByTicket(activity, activity.phone, activity.password);
    }

    @Override
    public void onFail(RespondInitial res) {
    }

}
