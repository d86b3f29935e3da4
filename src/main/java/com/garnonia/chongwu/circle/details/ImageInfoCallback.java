/*
 * Applies the image detail reply. Gson decodes the "source" field of the tag JSON into VideoInfo,
 * which is stored on the activity. refreshCover then runs in every success case.
 */
package com.garnonia.chongwu.circle.details;

import com.google.gson.Gson;
import com.garnonia.chongwu.common.entity.RespondInitial;
import com.garnonia.chongwu.common.entity.VideoInfo;
import com.garnonia.chongwu.common.port.RespondCallback;

import org.json.JSONObject;

class ImageInfoCallback extends RespondCallback {

    final ImageDetailActivity activity;

    ImageInfoCallback(ImageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(RespondInitial respondInitial) {
    }

    @Override
    public void onOK(RespondInitial respondInitial) {
        Gson gson = new Gson();
        VideoInfo videoinfo;
        try {
            videoinfo = (VideoInfo) gson.fromJson(new JSONObject(respondInitial.getTag()).getString("source"), new ImageInfoTypeToken(this).getType());
        } catch (Exception exception) {
            videoinfo = null;
            exception.printStackTrace();
        }
        // On a parse failure the previous videoInfo is kept, and the cover is still refreshed from
        // it.
        if (videoinfo != null) {
            activity.videoInfo = videoinfo;
        }
        activity.refreshCover();
    }
}
