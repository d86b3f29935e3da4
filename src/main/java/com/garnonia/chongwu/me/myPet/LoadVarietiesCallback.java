/*
 * Parses the variety list from a server reply, stores it on PetVarietiesActivity and reruns the
 * activity's filter with an empty query so that the new data is applied.
 */
package com.garnonia.chongwu.me.myPet;

import com.google.gson.Gson;
import com.garnonia.chongwu.common.entity.Pet;
import com.garnonia.chongwu.common.entity.RespondInitial;
import com.garnonia.chongwu.common.port.RespondCallback;

import java.util.ArrayList;

import org.json.JSONObject;

class LoadVarietiesCallback extends RespondCallback {
    final PetVarietiesActivity activity;

    LoadVarietiesCallback(PetVarietiesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOK(RespondInitial respondInitial) {
        Gson gson = new Gson();
        ArrayList<Pet> pets = null;
        try {
            JSONObject jsonObject = new JSONObject(respondInitial.getTag());
            pets = gson.fromJson(jsonObject.getString("source"), new VarietyListTypeToken(this).getType());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // If parsing fails, the activity keeps the list it had. A failed request also changes
        // nothing.
        if (pets != null) {
            activity.pets = pets;
            activity.filterVarieties("");
        }
    }

    @Override
    public void onFail(RespondInitial respondInitial) {

    }
}
