/*
 * On a successful option save it shows a "saved" toast and closes the EditListActivity, so a
 * saving tap ends the list screen once the server answers OK.
 */
package com.garnonia.chongwu.me.editInfo;

import com.garnonia.chongwu.common.entity.RespondInitial;
import com.garnonia.chongwu.common.port.RespondCallback;
import com.garnonia.chongwu.common.util.ToastUtils;

class EditListSaveCallback extends RespondCallback{

    final EditListActivity activity;
    EditListSaveCallback(EditListActivity activity){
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
