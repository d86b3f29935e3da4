/*
 * Reports the result of an unfollow request on the image detail screen with a fixed toast. On
 * success it also sets the author's follow state on videoInfo and resets the follow button text.
 */
package com.garnonia.chongwu.circle.details;

import com.garnonia.chongwu.common.entity.RespondInitial;
import com.garnonia.chongwu.common.port.RespondCallback;
import com.garnonia.chongwu.common.util.ToastUtils;

class ImageUnfollowCallback extends RespondCallback {

    final ImageDetailActivity activity;

    ImageUnfollowCallback(ImageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(RespondInitial respondInitial) {
        ToastUtils.showToast("\u53D6\u6D88\u5173\u6CE8\u5931\u8D25");
    }

    @Override
    public void onOK(RespondInitial respondInitial) {
        ToastUtils.showToast("\u53D6\u6D88\u5173\u6CE8\u6210\u529F");
        // videoInfo and its user must already be loaded, or this throws NullPointerException.
        activity.videoInfo.getUser().setIs_follow(2);
        activity.attentionButton.setText("+\u5173\u6CE8");
    }
}
