/*
 * Carries the ArrayList<Pet> generic type to Gson, so the variety JSON is parsed into a typed list
 * of pets.
 */
package com.garnonia.chongwu.me.myPet;

import com.google.gson.reflect.TypeToken;
import com.garnonia.chongwu.common.entity.Pet;

import java.util.ArrayList;

class VarietyListTypeToken extends TypeToken<ArrayList<Pet>> {
    final LoadVarietiesCallback parent;

    VarietyListTypeToken(LoadVarietiesCallback parent) {
        this.parent = parent;
    }
}
