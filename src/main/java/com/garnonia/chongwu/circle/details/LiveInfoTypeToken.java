package com.garnonia.chongwu.circle.details;

import com.google.gson.reflect.TypeToken;
import com.garnonia.chongwu.common.entity.VideoInfo;

/**
 * Subclass that lets Gson read VideoInfo through a TypeToken.
 */
class LiveInfoTypeToken extends TypeToken<VideoInfo> {

    final LiveInfoCallback parent;

    LiveInfoTypeToken(LiveInfoCallback parent) {
        this.parent = parent;
    }
}
