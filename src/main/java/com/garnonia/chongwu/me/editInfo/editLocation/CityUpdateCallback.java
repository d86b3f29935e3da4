/*
 * Receives the server reply to a city save. On success it shows a toast and returns to the profile
 * editor with the updated address; on failure it only shows a toast and stays on this screen.
 */
package com.garnonia.chongwu.me.editInfo.editLocation;

import android.content.Intent;

import com.garnonia.chongwu.common.entity.RespondInitial;
import com.garnonia.chongwu.common.port.RespondCallback;
import com.garnonia.chongwu.common.util.ToastUtils;
import com.garnonia.chongwu.me.editInfo.EditInfoActivity;

class CityUpdateCallback extends RespondCallback {
    final EditCityActivity activity;

    CityUpdateCallback(EditCityActivity editCityActivity) {
        this.activity = editCityActivity;
    }

    @Override
    public void onOK(RespondInitial respondInitial) {
        ToastUtils.showToast("保存成功");
        Intent intent = new Intent();
        // CLEAR_TOP with SINGLE_TOP brings back the existing EditInfoActivity instance, closes the
        // location screens above it, and hands it this intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("addressJson", activity.addressJson);
        intent.setClass(activity, EditInfoActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onFail(RespondInitial respondInitial) {
        ToastUtils.showToast("保存失败");
    }
}
