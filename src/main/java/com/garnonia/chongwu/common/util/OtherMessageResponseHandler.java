/*
 * Response callback that toasts the message carried by the response on both success and failure,
 * and changes nothing else.
 */
package com.garnonia.chongwu.common.util;

import com.garnonia.chongwu.common.entity.RespondInitial;
import com.garnonia.chongwu.common.port.RespondCallback;

class OtherMessageResponseHandler extends RespondCallback {

    final ShareManager dialog;

    OtherMessageResponseHandler(ShareManager _dialog) {
        super();
        this.dialog = _dialog;
    }

    @Override
    public void onOK(RespondInitial ri) {
        ToastUtils.showToast(ri.getMsg());
    }

    @Override
    public void onFail(RespondInitial ri) {
        ToastUtils.showToast(ri.getMsg());
    }

}
