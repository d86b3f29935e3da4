/*
 * Handles the server reply to an add-pet request: on success it shows a toast and closes the add
 * screen, which returns the user to the screen beneath it.
 */
package com.garnonia.chongwu.me.myPet;

import com.garnonia.chongwu.common.entity.RespondInitial;
import com.garnonia.chongwu.common.port.RespondCallback;
import com.garnonia.chongwu.common.util.ToastUtils;

class AddPetCallback extends RespondCallback {
    final AddPetActivity activity;

    AddPetCallback(AddPetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOK(RespondInitial respondInitial) {
        ToastUtils.showToast("添加成功");
        activity.finish();
    }

    /**
     * A failed add shows no message and leaves the screen open.
     */
    @Override
    public void onFail(RespondInitial respondInitial) {

    }
}
