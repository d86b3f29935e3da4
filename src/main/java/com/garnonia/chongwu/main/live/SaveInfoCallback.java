/*
 * Applies a successful save of the live's title or pet. It toasts the server's message, then
 * updates lastExplain only for a non-empty title and selectedPet only for a non-null pet. A save
 * carrying one of them leaves the other as it was, and failures are ignored.
 */
package com.garnonia.chongwu.main.live;

import android.text.TextUtils;

import com.garnonia.chongwu.common.entity.Pet;
import com.garnonia.chongwu.common.entity.RespondInitial;
import com.garnonia.chongwu.common.port.RespondCallback;
import com.garnonia.chongwu.common.util.LogUtils;
import com.garnonia.chongwu.common.util.ToastUtils;

class SaveInfoCallback extends RespondCallback {
    final LivePushActivity activity;
    final String title;
    final Pet pet;

    /**
     * title and pet are captured when the request is made, so the activity changes only after the
     * server accepts them.
     */
    SaveInfoCallback(LivePushActivity activity, String title, Pet pet) {
        this.activity = activity;
        this.title = title;
        this.pet = pet;
    }

    @Override
    public void onOK(RespondInitial ri) {
        LogUtils.debug(activity.TAG, "保存成功");
        ToastUtils.showToast(ri.getMsg());
        if (!TextUtils.isEmpty(title)) {
            activity.lastExplain = title;
        }
        if (pet != null) {
            activity.selectedPet = pet;
        }
    }

    @Override
    public void onFail(RespondInitial ri) {

    }
}
