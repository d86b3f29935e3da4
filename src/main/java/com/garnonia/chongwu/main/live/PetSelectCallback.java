/*
 * Takes the pet chosen in the picker from args[0] and calls submitExplain with an empty title. The
 * owner entry with pet id -1 can arrive here too.
 */
package com.garnonia.chongwu.main.live;

import com.garnonia.chongwu.common.entity.Pet;
import com.garnonia.chongwu.common.util.ShareManager;

class PetSelectCallback implements ShareManager.ActionCallback {
    final PetListCallback owner;

    PetSelectCallback(PetListCallback petListCallback) {
        this.owner = petListCallback;
    }

    @Override
    public void onAction(Object... args) {
        owner.activity.submitExplain("", (Pet) args[0]);
    }
}
