/*
 * Applies a pet-list reply to MyPetActivity, either replacing the whole list after a refresh or
 * appending the next page. It writes the activity's total-count field, adapter, empty-state view,
 * loading-more flag and refresh indicator.
 */
package com.garnonia.chongwu.me.myPet;

import com.google.gson.Gson;
import com.garnonia.chongwu.common.entity.Pet;
import com.garnonia.chongwu.common.entity.RespondInitial;
import com.garnonia.chongwu.common.port.RespondCallback;

import java.util.ArrayList;

import org.json.JSONObject;

class LoadPetsCallback extends RespondCallback {
    final boolean append;
    final MyPetActivity activity;

    LoadPetsCallback(MyPetActivity activity, boolean append) {
        this.activity = activity;
        this.append = append;
    }

    @Override
    public void onOK(RespondInitial respondInitial) {
        ArrayList<Pet> items = null;

        try {

            Gson gson = new Gson();
            JSONObject jsonObject = new JSONObject(respondInitial.getTag());

            // rowcount is stored in pageIndex and later compared with the list size to decide
            // whether more pages exist. A count of 0 skips parsing source.
            activity.pageIndex = jsonObject.getInt("rowcount");

            if(activity.pageIndex != 0)
                items = gson.fromJson(jsonObject.getString("source"), new PetListTypeToken(this).getType());

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // A zero count or any parse error leaves an empty list, so a refresh (append false) then
        // clears the adapter.
        if (items == null) {
            items = new ArrayList<>();
        }

        if (!append) {
            activity.adapter.removeAll();
        }

        activity.adapter.add(items);
        activity.adapter.reload();

        activity.updateEmptyState();

        // Only append runs clear loadingMore. Success and failure both stop the refresh indicator.
        if (append) activity.loadingMore = false;
        activity.refreshLayout.refreshComplete();
    }

    @Override
    public void onFail(RespondInitial respondInitial) {
        if (append) activity.loadingMore = false;
        activity.refreshLayout.refreshComplete();

        activity.updateEmptyState();
    }
}
