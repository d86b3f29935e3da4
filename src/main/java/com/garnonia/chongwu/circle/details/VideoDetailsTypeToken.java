/*
 * Gson type token for VideoInfo, used when parsing the details reply; parent is only stored.
 */
package com.garnonia.chongwu.circle.details;

import com.google.gson.reflect.TypeToken;
import com.garnonia.chongwu.common.entity.VideoInfo;

class VideoDetailsTypeToken extends TypeToken<VideoInfo> {
    final VideoDetailsLoadCallback parent;

    VideoDetailsTypeToken(VideoDetailsLoadCallback parent) {
        this.parent = parent;
    }
}
