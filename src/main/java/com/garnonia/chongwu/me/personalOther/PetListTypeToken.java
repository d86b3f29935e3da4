/*
 * Subclasses Gson's TypeToken so the generic type ArrayList<Pet> survives erasure and can be
 * handed to Gson.fromJson; the owner is the callback that created it.
 */
package com.garnonia.chongwu.me.personalOther;

import com.google.gson.reflect.TypeToken;
import com.garnonia.chongwu.common.entity.Pet;

import java.util.ArrayList;

class PetListTypeToken extends TypeToken<ArrayList<Pet>> {
    final PersonalPetLoadCallback owner;
    
    PetListTypeToken(PersonalPetLoadCallback owner) {
        this.owner = owner;
    }
}
