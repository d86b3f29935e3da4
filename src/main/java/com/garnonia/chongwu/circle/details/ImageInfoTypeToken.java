/*
 * Carries the VideoInfo type for Gson's fromJson when decoding image details.
 */
package com.garnonia.chongwu.circle.details;

import com.google.gson.reflect.TypeToken;
import com.garnonia.chongwu.common.entity.VideoInfo;

class ImageInfoTypeToken extends TypeToken<VideoInfo> {

    final ImageInfoCallback parent;

    ImageInfoTypeToken(ImageInfoCallback parent) {
        this.parent = parent;
    }
}
