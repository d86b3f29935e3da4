/*
 * Carries the generic type ArrayList<Discuz> so Gson can decode the comment array into that list
 * despite type erasure.
 */
package com.garnonia.chongwu.circle.details;

import com.google.gson.reflect.TypeToken;
import com.garnonia.chongwu.common.entity.Discuz;

import java.util.ArrayList;

class DiscussListTypeToken extends TypeToken<ArrayList<Discuz>> {

    final DiscussListCallback parent;

    DiscussListTypeToken(DiscussListCallback parent) {
        this.parent = parent;
    }
}
