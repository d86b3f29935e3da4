/*
 * Subclasses TypeToken with VideoInfo as its type argument, supplying ReleaseCallback with the
 * Type that Gson deserializes source into.
 */
package com.garnonia.chongwu.main.live;

import com.google.gson.reflect.TypeToken;
import com.garnonia.chongwu.common.entity.VideoInfo;

class ReleaseVideoInfoTypeToken extends TypeToken<VideoInfo> {
    final ReleaseCallback owner;

    ReleaseVideoInfoTypeToken(ReleaseCallback releaseCallback) {
        this.owner = releaseCallback;
    }
}
