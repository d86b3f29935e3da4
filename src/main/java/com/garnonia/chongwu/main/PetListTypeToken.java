/*
 * Gives Gson the full generic type ArrayList<Pet>, which a plain class literal cannot carry. The
 * subclass records the type argument in its superclass signature, and getType reads it from there.
 */
package com.garnonia.chongwu.main;

import com.google.gson.reflect.TypeToken;
import com.garnonia.chongwu.common.entity.Pet;

import java.util.ArrayList;

class PetListTypeToken extends TypeToken<ArrayList<Pet>> {

    final PetListCallback owner;

    PetListTypeToken(PetListCallback owner) {
        this.owner = owner;
    }
}
