/*
 * Callback for saves made from the main edit screen: success only shows a "saved" toast and,
 * unlike the single-field editors here, leaves the activity open.
 */
package com.garnonia.chongwu.me.editInfo;

import com.garnonia.chongwu.common.entity.RespondInitial;
import com.garnonia.chongwu.common.port.RespondCallback;
import com.garnonia.chongwu.common.util.ToastUtils;

class EditInfoSaveCallback extends RespondCallback{

    final EditInfoActivity activity;
    EditInfoSaveCallback(EditInfoActivity activity){
        this.activity = activity;
    }

    @Override
    public void onOK(RespondInitial resp) {
        ToastUtils.showToast("保存成功");
    }

    @Override
    public void onFail(RespondInitial resp) {

    }
}
