/*
 * Subclasses TypeToken with ArrayList of Pet as its type argument, so PetListCallback can hand
 * Gson the full generic list type.
 */
package com.garnonia.chongwu.main.live;

import com.google.gson.reflect.TypeToken;
import com.garnonia.chongwu.common.entity.Pet;

import java.util.ArrayList;

class PetListTypeToken extends TypeToken<ArrayList<Pet>> {
    final PetListCallback owner;

    PetListTypeToken(PetListCallback petListCallback) {
        this.owner = petListCallback;
    }
}
