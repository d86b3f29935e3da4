/*
 * Finishes a profile refresh: the swipe spinner is stopped on both outcomes, and on success the
 * response tag is parsed as JSON whose "source" string Gson decodes into a UserInfo.
 */
package com.garnonia.chongwu.me.editInfo;

import com.google.gson.Gson;
import com.garnonia.chongwu.common.entity.RespondInitial;
import com.garnonia.chongwu.common.entity.UserInfo;
import com.garnonia.chongwu.common.port.RespondCallback;

import org.json.JSONObject;

class EditInfoRefreshCallback extends RespondCallback{

    final EditInfoActivity activity;

    EditInfoRefreshCallback(EditInfoActivity activity){
        this.activity = activity;
    }

    @Override
    public void onOK(RespondInitial resp) {
        activity.swipeLayout.setRefreshing(false);
        UserInfo userInfo = null;
        try{
            JSONObject jsonObject = new JSONObject(resp.getTag());
            userInfo = new Gson().fromJson(jsonObject.getString("source"), UserInfo.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Any parse error leaves userInfo null, so the previous data stays on screen instead of
        // being replaced.
        if(userInfo != null){
            activity.userInfo = userInfo;
            activity.fillUserInfo();
        }
    }

    @Override
    public void onFail(RespondInitial resp) {
        activity.swipeLayout.setRefreshing(false);
    }
}
