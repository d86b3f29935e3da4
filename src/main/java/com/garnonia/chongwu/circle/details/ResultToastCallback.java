/*
 * Shows the server's msg as a toast for both success and failure, so the reply text alone tells
 * the user the outcome.
 */
package com.garnonia.chongwu.circle.details;

import com.garnonia.chongwu.common.entity.RespondInitial;
import com.garnonia.chongwu.common.port.RespondCallback;
import com.garnonia.chongwu.common.util.ToastUtils;

class ResultToastCallback extends RespondCallback {

    final ImageDetailActivity activity;

    ResultToastCallback(ImageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(RespondInitial respondInitial) {
        ToastUtils.showToast(respondInitial.getMsg());
    }

    @Override
    public void onOK(RespondInitial respondInitial) {
        ToastUtils.showToast(respondInitial.getMsg());
    }
}
