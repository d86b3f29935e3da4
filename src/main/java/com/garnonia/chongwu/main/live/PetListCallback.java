/*
 * Turns the pet-list reply into a pet picker. The tag is parsed as JSON: a rowcount of zero yields
 * an empty list, and anything else deserializes source into an ArrayList of Pet. A non-empty list
 * gets an owner entry prepended and opens the picker with selectedPet marked, and
 * PetSelectCallback handles the choice. An empty list shows a no-pets toast; a parse error shows a
 * load-failure toast. onFail does nothing.
 */
package com.garnonia.chongwu.main.live;

import com.google.gson.Gson;
import com.garnonia.chongwu.common.entity.Pet;
import com.garnonia.chongwu.common.entity.RespondInitial;
import com.garnonia.chongwu.common.port.RespondCallback;
import com.garnonia.chongwu.common.util.SharedPrefsManager;
import com.garnonia.chongwu.common.util.ShareManager;
import com.garnonia.chongwu.common.util.ToastUtils;

import java.util.ArrayList;

import org.json.JSONObject;

class PetListCallback extends RespondCallback {
    final LivePushActivity activity;

    PetListCallback(LivePushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOK(RespondInitial ri) {
        ArrayList<Pet> petList;
        try {
            Gson gson = new Gson();
            JSONObject data = new JSONObject(ri.getTag());
            int count = data.getInt("rowcount");
            if (count != 0) {
                String str = data.getString("source");
                petList = gson.fromJson(str, new PetListTypeToken(this).getType());
            } else {
                petList = new ArrayList<>();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast("宠物列表加载失败，请稍后再试");
            // Returning here skips both the picker and the no-pets toast.
            return;
        }
        // Gson yields null for a JSON null source, so that case is treated as an empty list and
        // lands in the no-pets branch.
        if (petList == null) {
            petList = new ArrayList<>();
        }
        // The owner entry is added only when real pets exist, so the picker never lists the owner
        // alone.
        if (petList.size() > 0) {
            Pet me = new Pet();
            me.setPet_id("-1");
            me.setNickname("主人");
            me.setImage(SharedPrefsManager.getInstance().getString("USER_IMAGE", ""));
            // Inserting at index 0 puts the owner entry, with pet id -1 and the stored USER_IMAGE,
            // first in the picker.
            petList.add(0, me);
            ShareManager.getInstance().showEditVideoPetDialog(activity, petList, activity.selectedPet, new PetSelectCallback(this));
        } else {
            ToastUtils.showToast("主人，还没有添加宠物哦~");
        }
    }

    @Override
    public void onFail(RespondInitial ri) {

    }
}
