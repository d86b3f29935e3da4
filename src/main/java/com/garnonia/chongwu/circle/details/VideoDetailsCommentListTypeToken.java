/*
 * Gson type token for ArrayList<Discuz>, used by CommentListLoadCallback. Subclassing keeps the
 * generic type, and parent is only stored.
 */
package com.garnonia.chongwu.circle.details;

import com.google.gson.reflect.TypeToken;
import com.garnonia.chongwu.common.entity.Discuz;

import java.util.ArrayList;

class VideoDetailsCommentListTypeToken extends TypeToken<ArrayList<Discuz>> {
    final CommentListLoadCallback parent;

    VideoDetailsCommentListTypeToken(CommentListLoadCallback parent) {
        this.parent = parent;
    }
}
