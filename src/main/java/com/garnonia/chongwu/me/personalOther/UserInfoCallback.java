/*
 * Parses the profile response for the activity. It first ends the pull-to-refresh animation, then
 * reads a UserInfo with Gson from the "source" field of the JSON text in the response tag. Only a
 * successful parse replaces activity.userInfo and redraws the header.
 */
package com.garnonia.chongwu.me.personalOther;

import com.google.gson.Gson;
import com.garnonia.chongwu.common.entity.RespondInitial;
import com.garnonia.chongwu.common.entity.UserInfo;
import com.garnonia.chongwu.common.port.RespondCallback;

import org.json.JSONObject;

class UserInfoCallback extends RespondCallback {

    final PersonalInfoOtherActivity activity;

    UserInfoCallback(PersonalInfoOtherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOK(RespondInitial r) {
        // The refresh is ended before parsing, so the animation stops even if parsing fails.
        activity.refreshLayout.refreshComplete();
        UserInfo userInfo = null;
        try{
            Gson gson = new Gson();
            // The tag holds JSON text. Its "source" field is itself a JSON string that Gson maps
            // onto UserInfo.
            JSONObject data = new JSONObject(r.getTag());
            String source = data.getString("source");
            userInfo = gson.fromJson(source, UserInfo.class);
        }catch(Exception e){
            e.printStackTrace();
        }
        if(userInfo != null){
            activity.userInfo = userInfo;
            activity.refreshUserInfo();
        }
    }

    @Override
    public void onFail(RespondInitial r) {
        // A failed request only stops the refresh animation; the header is left unchanged.
        activity.refreshLayout.refreshComplete();
    }
}
