/*
 * Shows the server's message as a toast once a blacklist request from the profile activity
 * finishes, whether it succeeded or failed.
 */
package com.garnonia.chongwu.me.personalOther;

import com.garnonia.chongwu.common.entity.RespondInitial;
import com.garnonia.chongwu.common.port.RespondCallback;
import com.garnonia.chongwu.common.util.ToastUtils;

class BlacklistResultCallback extends RespondCallback {

    final PersonalInfoOtherActivity activity;

    BlacklistResultCallback(PersonalInfoOtherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOK(RespondInitial r) {
        ToastUtils.showToast(r.getMsg());
    }

    @Override
    public void onFail(RespondInitial r) {
        // onFail checks the response for null before reading its message, but onOK does not.
        if (r != null) ToastUtils.showToast(r.getMsg());
    }
}
