/*
 * Runnable that EasemobLoginListener posts to the UI thread after a LoginActivity login, to show
 * the success toast.
 */
package com.garnonia.chongwu.me.loginAndRegister;

import com.garnonia.chongwu.common.util.ToastUtils;

class LoginSuccessTask implements Runnable {

    final EasemobLoginListener listener;

    LoginSuccessTask(EasemobLoginListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        ToastUtils.showToast("登录成功");
    }

}
