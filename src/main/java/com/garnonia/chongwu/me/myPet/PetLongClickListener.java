/*
 * On a long press, opens the pet edit dialog for that row's pet and gives it a listener that
 * deletes the pet if the user confirms.
 */
package com.garnonia.chongwu.me.myPet;

import android.view.View;
import android.widget.AdapterView;

import com.garnonia.chongwu.common.entity.Pet;
import com.garnonia.chongwu.common.util.ShareManager;

class PetLongClickListener implements AdapterView.OnItemLongClickListener {
    final MyPetActivity activity;

    PetLongClickListener(MyPetActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Pet pet = activity.adapter.getList().get(position);

        ShareManager.getInstance().showPetEditDialog(activity, pet, new DeletePetConfirmListener(this, pet));

        // Returning true consumes the long press, so no item click follows it.
        return true;
    }
}
