/*
 * After a code request succeeds, disables the code button, sets RegisterActivity's countdown to 60
 * before startCountdown, and toasts; each RegisterCountdownTask tick lowers the count, and
 * RegisterCountdownHandler re-enables the button at zero.
 */
package com.garnonia.chongwu.me.loginAndRegister;

import com.garnonia.chongwu.common.entity.RespondInitial;
import com.garnonia.chongwu.common.port.RespondCallback;
import com.garnonia.chongwu.common.util.ToastUtils;

class RegisterSendCodeCallback extends RespondCallback {

    final RegisterActivity activity;

    RegisterSendCodeCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOK(RespondInitial res) {
        activity.authCodeView.setEnabled(false);
        activity.countdown = 60;
        activity.startCountdown();
        ToastUtils.showToast("验证码已发送到您手机");
    }

    @Override
    public void onFail(RespondInitial res) {
    }

}
