/*
 * Subclasses TypeToken with VideoInfo as its type argument, which lets CreateLiveCallback obtain
 * the runtime Type that Gson needs.
 */
package com.garnonia.chongwu.main.live;

import com.google.gson.reflect.TypeToken;
import com.garnonia.chongwu.common.entity.VideoInfo;

class CreateLiveTypeToken extends TypeToken<VideoInfo> {
    final CreateLiveCallback owner;

    CreateLiveTypeToken(CreateLiveCallback createLiveCallback) {
        this.owner = createLiveCallback;
    }
}
