package com.garnonia.chongwu.common.util;

import android.content.Intent;
import android.view.View;

import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.entity.Pet;
import com.garnonia.chongwu.main.BaseActivity;
import com.garnonia.chongwu.me.myPet.AddPetActivity;

import java.io.Serializable;

/**
 * Options for one pet. Edit opens AddPetActivity with the pet under "pet" and then closes the menu.
 * Delete asks for confirmation and passes the answer to listener.
 */
class PetOptionClickListener implements View.OnClickListener {

    final ShareManager dialog;
    final BaseActivity activity;
    final Pet pet;
    final ShareManager.ConfirmCallback listener;

    PetOptionClickListener(ShareManager _dialog, BaseActivity _activity, Pet _pet, ShareManager.ConfirmCallback _listener) {
        this.dialog = _dialog;
        this.activity = _activity;
        this.pet = _pet;
        this.listener = _listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button1:
                Intent intent = new Intent(activity, AddPetActivity.class);
                intent.putExtra("pet", (Serializable) this.pet);
                activity.startActivity(intent);
                this.dialog.dialog.dismiss();
                break;
            case R.id.button2:
                // Delete does not close this menu itself; the confirmation replaces it.
                this.dialog.showAffirmDialog(activity, "是否删除宠物：" + this.pet.getNickname(), this.listener);
                break;
            case R.id.tvCancel:
                this.dialog.dialog.dismiss();
                break;
            default:
                break;
        }
    }
}
