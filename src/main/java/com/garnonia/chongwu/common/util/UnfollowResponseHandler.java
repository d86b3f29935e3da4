/*
 * Response callback for an unfollow request: on success it toasts success, sets the user's
 * is_follow to 2 and resets the text view to the unselected +关注 state; on failure it only shows a
 * failure toast and changes nothing.
 */
package com.garnonia.chongwu.common.util;

import android.widget.TextView;

import com.garnonia.chongwu.common.entity.RespondInitial;
import com.garnonia.chongwu.common.entity.UserInfo;
import com.garnonia.chongwu.common.port.RespondCallback;

class UnfollowResponseHandler extends RespondCallback {

    final ShareManager dialog;
    final UserInfo userInfo;
    final TextView countView;

    UnfollowResponseHandler(ShareManager _dialog, UserInfo _userInfo, TextView _countView) {
        super();
        this.dialog = _dialog;
        this.userInfo = _userInfo;
        this.countView = _countView;
    }

    @Override
    public void onOK(RespondInitial ri) {
        ToastUtils.showToast("取消关注成功");
        userInfo.setIs_follow(2);
        countView.setText("+关注");
        countView.setSelected(false);
    }

    @Override
    public void onFail(RespondInitial ri) {
        ToastUtils.showToast("取消关注失败");
    }

}
