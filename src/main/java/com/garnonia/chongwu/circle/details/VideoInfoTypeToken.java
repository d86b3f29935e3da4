/*
 * Gson type token for VideoInfo, used by VideoInfoLoadCallback; parent is only stored.
 */
package com.garnonia.chongwu.circle.details;

import com.google.gson.reflect.TypeToken;
import com.garnonia.chongwu.common.entity.VideoInfo;

class VideoInfoTypeToken extends TypeToken<VideoInfo> {
    final VideoInfoLoadCallback parent;

    VideoInfoTypeToken(VideoInfoLoadCallback parent) {
        this.parent = parent;
    }
}
