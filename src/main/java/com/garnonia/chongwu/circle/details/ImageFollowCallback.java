/*
 * Handles the server reply to a follow request from ImageDetailActivity. It shows a toast for the
 * result and, on success, updates the activity's videoInfo user and its attention button through
 * package-private fields.
 */
package com.garnonia.chongwu.circle.details;

import com.garnonia.chongwu.common.entity.RespondInitial;
import com.garnonia.chongwu.common.port.RespondCallback;
import com.garnonia.chongwu.common.util.ToastUtils;

class ImageFollowCallback extends RespondCallback {

    final ImageDetailActivity activity;

    ImageFollowCallback(ImageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(RespondInitial respondInitial) {
        // The reply is not inspected, so every failure shows the same fixed toast.
        ToastUtils.showToast("\u5173\u6CE8\u5931\u8D25");
    }

    @Override
    public void onOK(RespondInitial respondInitial) {
        ToastUtils.showToast("\u5173\u6CE8\u6210\u529F");
        // Sets is_follow to 1 and updates the button locally. A failure leaves both unchanged.
        activity.videoInfo.getUser().setIs_follow(1);
        activity.attentionButton.setText("\u5DF2\u5173\u6CE8");
    }
}
