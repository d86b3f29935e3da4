/*
 * Handles the reply to an unfollow request from VideoDetails. On success it sets the author's
 * follow flag to 2 and resets the attention button label; a failure only shows a toast.
 */
package com.garnonia.chongwu.circle.details;

import com.garnonia.chongwu.common.entity.RespondInitial;
import com.garnonia.chongwu.common.port.RespondCallback;
import com.garnonia.chongwu.common.util.ToastUtils;

class UnfollowCallback extends RespondCallback {
    final VideoDetails details;

    UnfollowCallback(VideoDetails details) {
        this.details = details;
    }

    @Override
    public void onOK(RespondInitial respondInitial) {
        ToastUtils.showToast("取消关注成功");
        details.videoInfo.getUser().setIs_follow(2);
        details.attentionButton.setText("+关注");
    }

    @Override
    public void onFail(RespondInitial respondInitial) {
        ToastUtils.showToast("取消关注失败");
    }
}
