package com.garnonia.chongwu.me.editInfo;

import com.garnonia.chongwu.AppTestSupport;
import com.garnonia.chongwu.common.entity.RespondInitial;
import com.garnonia.chongwu.common.entity.UserInfo;
import com.garnonia.chongwu.common.entity.req_params.RPClassUser;
import com.google.gson.Gson;

import org.json.JSONObject;

/** The profile requests the editor tests read and seed through the app's own calls. */
public final class ProfileTestSupport {
    private ProfileTestSupport() {
    }

    /** The user's own profile as the server gives it to the overview. */
    public static UserInfo profile(String userId) {
        RPClassUser params = new RPClassUser();
        params.setUser_id(userId);
        params.setTargetuser_id(userId);
        RespondInitial r = AppTestSupport.call("user_getUserdataForUser", params);
        try {
            return new Gson().fromJson(new JSONObject(r.getTag()).getString("source"), UserInfo.class);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
