/*
 * Receives the user's answer from the pet edit dialog. When the user confirms, it asks the server
 * to delete that pet for the current user.
 */
package com.garnonia.chongwu.me.myPet;

import com.garnonia.chongwu.common.entity.Pet;
import com.garnonia.chongwu.common.entity.req_params.PetEditParams;
import com.garnonia.chongwu.common.util.RequestManager;
import com.garnonia.chongwu.common.util.ShareManager;

class DeletePetConfirmListener implements ShareManager.ConfirmCallback {
    final PetLongClickListener outer;
    final Pet pet;

    DeletePetConfirmListener(PetLongClickListener outer, Pet pet) {
        this.outer = outer;
        this.pet = pet;
    }

    @Override
    public void onConfirm(boolean confirm) {
        // A false answer sends nothing, so the pet and the list stay as they are.
        if(confirm)
        {
            PetEditParams params = new PetEditParams();
            params.setPetId(pet.getPet_id());
            params.setUserId(outer.activity.userId);

            // The reply goes to DeletePetCallback, which refreshes the list on success.
            RequestManager.getInstance().sendRequest("pet_deletePetByPetId", params, new DeletePetCallback(this));
        }
    }
}
