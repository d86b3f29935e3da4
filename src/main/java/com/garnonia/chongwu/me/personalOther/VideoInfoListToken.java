package com.garnonia.chongwu.me.personalOther;

import com.google.gson.reflect.TypeToken;
import com.garnonia.chongwu.common.entity.VideoInfo;

import java.util.ArrayList;

/**
 * Gson type token for ArrayList<VideoInfo>, kept as a subclass so the element type is available at
 * runtime; owner is the creating callback.
 */
class VideoInfoListToken extends TypeToken<ArrayList<VideoInfo>> {
    final PersonalLogLoadCallback owner;
    
    VideoInfoListToken(PersonalLogLoadCallback owner) {
        this.owner = owner;
    }
}
