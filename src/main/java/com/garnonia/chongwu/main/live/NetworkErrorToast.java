/*
 * Runnable that GroupCreateCallback posts to the UI thread when group creation fails. It shows a
 * network-error toast and never reads its owner.
 */
package com.garnonia.chongwu.main.live;

import com.garnonia.chongwu.common.util.ToastUtils;

class NetworkErrorToast implements Runnable {
    final GroupCreateCallback owner;

    NetworkErrorToast(GroupCreateCallback callback) {
        this.owner = callback;
    }

    @Override
    public void run() {
        ToastUtils.showToast("网络错误，直播失败!");
    }
}
