package com.garnonia.chongwu.me.editInfo;

import com.garnonia.chongwu.common.entity.RespondInitial;
import com.garnonia.chongwu.common.port.RespondCallback;
import com.garnonia.chongwu.common.util.ToastUtils;

/**
 * On success it only shows a toast and keeps the editor open, unlike the other editors. Failure
 * shows a toast as well.
 */
class EditFavoritePetSaveCallback extends RespondCallback{

    final EditFavoritePetActivity activity;
    EditFavoritePetSaveCallback(EditFavoritePetActivity activity){
        this.activity = activity;
    }

    @Override
    public void onOK(RespondInitial resp) {
        ToastUtils.showToast("保存成功");
    }

    @Override
    public void onFail(RespondInitial resp) {
        ToastUtils.showToast("保存失败");
    }
}
