/*
 * Handles the reply to a follow request from VideoDetails. On success it marks the video's author
 * as followed with flag 1 and relabels the attention button; on failure it only shows a toast.
 */
package com.garnonia.chongwu.circle.details;

import com.garnonia.chongwu.common.entity.RespondInitial;
import com.garnonia.chongwu.common.port.RespondCallback;
import com.garnonia.chongwu.common.util.ToastUtils;

class FollowCallback extends RespondCallback {
    final VideoDetails details;

    FollowCallback(VideoDetails details) {
        this.details = details;
    }

    @Override
    public void onOK(RespondInitial respondInitial) {
        ToastUtils.showToast("关注成功");
        details.videoInfo.getUser().setIs_follow(1);
        details.attentionButton.setText("已关注");
    }

    @Override
    public void onFail(RespondInitial respondInitial) {
        ToastUtils.showToast("关注失败");
    }
}
