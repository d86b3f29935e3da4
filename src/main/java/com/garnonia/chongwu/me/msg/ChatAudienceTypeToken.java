/*
 * Captures the generic type ArrayList<Audience> for Gson, which erasure would otherwise lose, when
 * UserInfoCallback parses the chat partner's profile response.
 */
package com.garnonia.chongwu.me.msg;

import com.google.gson.reflect.TypeToken;
import com.garnonia.chongwu.common.entity.Audience;

import java.util.ArrayList;

class ChatAudienceTypeToken extends TypeToken<ArrayList<Audience>>{

    final UserInfoCallback callback;

    ChatAudienceTypeToken(UserInfoCallback callback) {
        this.callback = callback;
    }
}
