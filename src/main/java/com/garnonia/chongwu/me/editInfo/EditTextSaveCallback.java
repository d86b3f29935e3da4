/*
 * Handles a successful text save: for the nickname type it also writes the sent text to shared
 * preferences under USER_NICK, then shows a toast and closes the editor.
 */
package com.garnonia.chongwu.me.editInfo;

import com.garnonia.chongwu.common.entity.RespondInitial;
import com.garnonia.chongwu.common.port.RespondCallback;
import com.garnonia.chongwu.common.util.SharedPrefsManager;
import com.garnonia.chongwu.common.util.ToastUtils;

class EditTextSaveCallback extends RespondCallback{

    final EditTextActivity activity;

    EditTextSaveCallback(EditTextActivity activity){
        this.activity = activity;
    }

    @Override
    public void onOK(RespondInitial resp) {
        //编辑的是昵称时保存在本地
        if(activity.editType == 1){
            // inputText was set by save() just before sending, so it holds the value that was
            // sent.
            SharedPrefsManager.getInstance().putString("USER_NICK", activity.inputText);
        }
        ToastUtils.showToast("保存成功");
        activity.finish();
    }

    @Override
    public void onFail(RespondInitial resp) {

    }
}
