/*
 * Gson type token for ArrayList<Discuz>, subclassed so that the generic type survives erasure; the
 * parent field is only stored.
 */
package com.garnonia.chongwu.circle.details;

import com.google.gson.reflect.TypeToken;
import com.garnonia.chongwu.common.entity.Discuz;

import java.util.ArrayList;

class CommentListTypeToken extends TypeToken<ArrayList<Discuz>> {
    final CommentListCallback parent;

    CommentListTypeToken(CommentListCallback parent) {
        this.parent = parent;
    }
}
