package com.garnonia.chongwu.me.myPet;

import android.widget.RadioGroup;

/**
 * Stores nothing on change. submit reads the checked button from the group.
 */
class SexCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final AddPetActivity activity;

    SexCheckedListener(AddPetActivity addPetActivity) {
        activity = addPetActivity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // the checked sex is read from the group when saving
    }
}
