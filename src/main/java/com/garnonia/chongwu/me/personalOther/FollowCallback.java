/*
 * Handles the result of a follow request. On success it marks the profile as followed and switches
 * the follow button to its followed state. On failure it only shows a toast.
 */
package com.garnonia.chongwu.me.personalOther;

import com.garnonia.chongwu.common.entity.RespondInitial;
import com.garnonia.chongwu.common.port.RespondCallback;
import com.garnonia.chongwu.common.util.ToastUtils;

class FollowCallback extends RespondCallback {

    final PersonalInfoOtherActivity activity;

    FollowCallback(PersonalInfoOtherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOK(RespondInitial r) {
        ToastUtils.showToast("关注成功");
        // Value 1 is what refreshUserInfo and toggleFollow read as "followed", so the next tap on
        // the button sends an unfollow.
        activity.userInfo.setIs_follow(1);
        activity.attentionButton.setText("已关注");
        activity.attentionButton.setSelected(true);
    }

    @Override
    public void onFail(RespondInitial r) {
        ToastUtils.showToast("关注失败");
    }
}
