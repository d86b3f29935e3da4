/*
 * Subclassing TypeToken keeps the generic type ArrayList<Pet> available at run time, which Gson
 * needs to build a typed list from the JSON source.
 */
package com.garnonia.chongwu.me.myPet;

import com.google.gson.reflect.TypeToken;
import com.garnonia.chongwu.common.entity.Pet;

import java.util.ArrayList;

class PetListTypeToken extends TypeToken<ArrayList<Pet>> {
    final LoadPetsCallback parent;

    PetListTypeToken(LoadPetsCallback parent) {
        this.parent = parent;
    }
}
