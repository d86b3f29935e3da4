/*
 * Handles the server reply for the pet list. It parses the JSON tag and reads "source" as a list
 * of pets when "rowcount" is non-zero, otherwise it uses an empty list. It then prepends a master
 * entry and hands the result to the activity's petAdapter.
 */
package com.garnonia.chongwu.main;

import com.google.gson.Gson;
import com.garnonia.chongwu.common.entity.Pet;
import com.garnonia.chongwu.common.entity.RespondInitial;
import com.garnonia.chongwu.common.port.RespondCallback;

import java.util.ArrayList;

import org.json.JSONObject;

class PetListCallback extends RespondCallback {

    final ReleaseActivity activity;
    /**
     * When this is false, the adapter's current items are removed before the new ones are added.
     */
    final boolean clearExisting;

    PetListCallback(ReleaseActivity activity, boolean clearExisting) {
        this.activity = activity;
        this.clearExisting = clearExisting;
    }

    @Override
    public void onOK(RespondInitial initial) {
        String now = null;
        ArrayList<Pet> dataList = null;
        try {
            Gson gson = new Gson();
            JSONObject jsonObject = new JSONObject(initial.getTag());
            // A zero rowcount skips reading "source" entirely.
            if (jsonObject.getInt("rowcount") != 0) {
                // 从action返回的json中取得宠物列表
                now = jsonObject.getString("source");
                // 使用Gson将数据进行解析，依赖于Pet类
                // 创建一个PetListTypeToken对象，主要是为了获取PetListTypeToken的type
                dataList = gson.fromJson(now, new PetListTypeToken(this).getType());
            } else {
                dataList = new ArrayList<>();
            }
        } catch (Exception e) {
            e.printStackTrace();
            dataList = null;
        }
        // Any parse failure ends up here as null, so the adapter still receives a list holding
        // only the master entry.
        if (dataList == null) dataList = new ArrayList<>();
        if (!clearExisting) activity.petAdapter.removeAll();
        // The master entry uses pet id "-1", the nickname "主人" and the user's image. It always
        // sits at index 0, ahead of the server's pets.
        Pet masterPet = new Pet();
        masterPet.setPet_id("-1");
        masterPet.setNickname("主人");
        masterPet.setImage(activity.userImageUrl);
        dataList.add(0, masterPet);
        activity.petAdapter.add(dataList);
        activity.petAdapter.reload();
    }

    /**
     * Failures leave the adapter unchanged.
     */
    @Override
    public void onFail(RespondInitial initial) {
    }
}
