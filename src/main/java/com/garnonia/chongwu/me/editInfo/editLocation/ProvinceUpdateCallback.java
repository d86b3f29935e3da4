/*
 * Receives the server reply to a save from the province screen. On success it shows a toast and
 * returns to the profile editor with the saved address; on failure it only shows a toast.
 */
package com.garnonia.chongwu.me.editInfo.editLocation;

import android.content.Intent;

import com.garnonia.chongwu.common.entity.AddressJson;
import com.garnonia.chongwu.common.entity.RespondInitial;
import com.garnonia.chongwu.common.port.RespondCallback;
import com.garnonia.chongwu.common.util.ToastUtils;
import com.garnonia.chongwu.me.editInfo.EditInfoActivity;

class ProvinceUpdateCallback extends RespondCallback {

    final EditProvinceActivity activity;
    /**
     * Holds the address that was actually sent, which may be the located or the initial one, so
     * the editor receives exactly what was saved.
     */
    final AddressJson json;

    ProvinceUpdateCallback(EditProvinceActivity editProvinceActivity, AddressJson addressJson) {
        this.activity = editProvinceActivity;
        this.json = addressJson;
    }

    @Override
    public void onOK(RespondInitial data) {
        ToastUtils.showToast("保存成功");
        Intent intent = new Intent();
        // Returns to the existing editor instance and closes the location screens above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("addressJson", json);
        intent.setClass(activity, EditInfoActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onFail(RespondInitial data) {
        ToastUtils.showToast("保存失败");
    }
}
