/*
 * Gives Gson the full generic type ArrayList<VideoInfo>, kept through subclassing, so that source
 * decodes into VideoInfo objects.
 */
package com.garnonia.chongwu.me.myLog;

import com.google.gson.reflect.TypeToken;
import com.garnonia.chongwu.common.entity.VideoInfo;

import java.util.ArrayList;

class LogTypeToken extends TypeToken<ArrayList<VideoInfo>> {

    final LogLoadCallback callback;

    LogTypeToken(LogLoadCallback callback) {
        this.callback = callback;
    }

}
