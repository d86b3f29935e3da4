package com.garnonia.chongwu.me.personalOther;

import com.google.gson.Gson;
import com.garnonia.chongwu.common.entity.Pet;
import com.garnonia.chongwu.common.entity.RespondInitial;
import com.garnonia.chongwu.common.port.RespondCallback;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Handles the server reply for a page of pets. It stores "rowcount" in the fragment's pageIndex
 * for PersonalPetScrollListener and fills petAdapter. A refresh value of true appends the page;
 * false replaces the contents. The loadingMore flag is cleared for load-more calls, and the empty
 * view is updated after success and failure alike.
 */
class PersonalPetLoadCallback extends RespondCallback {
    final PersonalPetFragment fragment;
    final boolean refresh;

    PersonalPetLoadCallback(PersonalPetFragment fragment, boolean refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    public void onOK(RespondInitial respondInitial) {
        ArrayList<Pet> list = null;
        try {
            Gson gson = new Gson();
            JSONObject jo = new JSONObject(respondInitial.getTag());
            int rowCount = 0;
            // If "rowcount" is missing it stays 0, giving an empty list without "source" being
            // read.
            if (jo.has("rowcount")) {
                rowCount = jo.getInt("rowcount");
            }
            // Set before parsing "source", so a later parse failure still leaves the total
            // updated.
            fragment.pageIndex = rowCount;
            if (rowCount != 0) {
                list = gson.fromJson(jo.getString("source"), new PetListTypeToken(this).getType());
            } else {
                list = new ArrayList<>();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (list == null) {
            list = new ArrayList<>();
        }

        // For example, with refresh true, 10 held pets plus a page of 10 make 20. With refresh
        // false, the adapter is emptied first.
        if (!refresh) {
            fragment.petAdapter.removeAll();
        }
        fragment.petAdapter.add(list);
        fragment.petAdapter.reload();
        
        if (refresh) fragment.loadingMore = false;
        fragment.updateEmptyView();
    }

    @Override
    public void onFail(RespondInitial respondInitial) {
        // On failure the existing pets stay; only the flag and empty view are updated.
        if (refresh) fragment.loadingMore = false;
        fragment.updateEmptyView();
    }
}
