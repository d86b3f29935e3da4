/*
 * Captures the generic type ArrayList<Audience> for Gson, which erasure would otherwise lose, when
 * BatchUserInfoCallback parses the batch profile response.
 */
package com.garnonia.chongwu.me.msg;

import com.google.gson.reflect.TypeToken;
import com.garnonia.chongwu.common.entity.Audience;

import java.util.ArrayList;

class BatchAudienceTypeToken extends TypeToken<ArrayList<Audience>>{

    final BatchUserInfoCallback callback;

    BatchAudienceTypeToken(BatchUserInfoCallback callback) {
        this.callback = callback;
    }
}
