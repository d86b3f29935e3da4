/*
 * Response callback for the age editor's save request: on success it shows a "saved" toast and
 * closes the owning EditAgeActivity.
 */
package com.garnonia.chongwu.me.editInfo;

import com.garnonia.chongwu.common.entity.RespondInitial;
import com.garnonia.chongwu.common.port.RespondCallback;
import com.garnonia.chongwu.common.util.ToastUtils;

class EditAgeSaveCallback extends RespondCallback{

    final EditAgeActivity activity;
    EditAgeSaveCallback(EditAgeActivity activity){
        this.activity = activity;
    }

    @Override
    public void onOK(RespondInitial resp) {
        ToastUtils.showToast("保存成功");
        activity.finish();
    }

    @Override
    public void onFail(RespondInitial resp) {

    }
}
