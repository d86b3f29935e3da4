/*
 * Gson type token for ArrayList<VideoInfo> used by PraiseLoadCallback; subclassing keeps the
 * element type available at runtime.
 */
package com.garnonia.chongwu.me.praise;

import com.google.gson.reflect.TypeToken;
import com.garnonia.chongwu.common.entity.VideoInfo;

import java.util.ArrayList;

class VideoInfoListToken extends TypeToken<ArrayList<VideoInfo>> {
    final PraiseLoadCallback callback;
    
    VideoInfoListToken(PraiseLoadCallback callback) {
        this.callback = callback;
    }
    
}
