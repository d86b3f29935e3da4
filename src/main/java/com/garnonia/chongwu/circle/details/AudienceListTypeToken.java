/*
 * Carries the generic type ArrayList<Audience> so Gson can decode a JSON array into that list
 * despite type erasure.
 */
package com.garnonia.chongwu.circle.details;

import com.google.gson.reflect.TypeToken;
import com.garnonia.chongwu.common.entity.Audience;

import java.util.ArrayList;

class AudienceListTypeToken extends TypeToken<ArrayList<Audience>> {

    final AudienceListCallback parent;

    AudienceListTypeToken(AudienceListCallback parent) {
        this.parent = parent;
    }
}
