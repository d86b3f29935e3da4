/*
 * Handles a tap on the current-address header row: it saves the located address when one exists,
 * and otherwise re-saves the address the screen was opened with.
 */
package com.garnonia.chongwu.me.editInfo.editLocation;

import android.view.View;

import com.garnonia.chongwu.common.entity.AddressJson;

class ProvinceConfirmClickListener implements View.OnClickListener{
    final EditProvinceActivity activity;

    ProvinceConfirmClickListener(EditProvinceActivity editProvinceActivity) {
        this.activity = editProvinceActivity;
    }

    @Override
    public void onClick(View v) {
        AddressJson aj = activity.selectedAddress == null?activity.initialAddress:activity.selectedAddress;
        activity.saveAddress(aj);
    }

}
