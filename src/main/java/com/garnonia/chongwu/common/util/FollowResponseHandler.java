/*
 * Response callback for a follow request: on success it toasts success, sets the user's is_follow
 * to 1 and puts the text view into its selected 已关注 state; on failure it only shows a failure
 * toast and leaves the user and view as they were.
 */
package com.garnonia.chongwu.common.util;

import android.widget.TextView;

import com.garnonia.chongwu.common.entity.RespondInitial;
import com.garnonia.chongwu.common.entity.UserInfo;
import com.garnonia.chongwu.common.port.RespondCallback;

class FollowResponseHandler extends RespondCallback {

    final ShareManager dialog;
    final UserInfo userInfo;
    final TextView countView;

    FollowResponseHandler(ShareManager _dialog, UserInfo _userInfo, TextView _countView) {
        super();
        this.dialog = _dialog;
        this.userInfo = _userInfo;
        this.countView = _countView;
    }

    @Override
    public void onOK(RespondInitial ri) {
        ToastUtils.showToast("关注成功");
        userInfo.setIs_follow(1);
        countView.setText("已关注");
        countView.setSelected(true);
    }

    @Override
    public void onFail(RespondInitial ri) {
        ToastUtils.showToast("关注失败");
    }

}
