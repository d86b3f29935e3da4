/*
 * Reacts to a delete-pet reply. On success it shows a toast and starts an automatic
 * pull-to-refresh of the pet list. It reaches the screen through the confirm listener, and through
 * the long-click listener behind that.
 */
package com.garnonia.chongwu.me.myPet;

import com.garnonia.chongwu.common.entity.RespondInitial;
import com.garnonia.chongwu.common.port.RespondCallback;
import com.garnonia.chongwu.common.util.ToastUtils;

class DeletePetCallback extends RespondCallback {
    final DeletePetConfirmListener parent;

    DeletePetCallback(DeletePetConfirmListener parent) {
        this.parent = parent;
    }

    @Override
    public void onOK(RespondInitial respondInitial) {
        ToastUtils.showToast("删除成功");

        parent.outer.activity.refreshLayout.autoRefresh();
    }

    @Override
    public void onFail(RespondInitial respondInitial) {

    }
}
