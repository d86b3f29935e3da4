/*
 * Parses the video details returned for VideoDetails from the reply's source field and stores
 * them, then starts loading the video.
 */
package com.garnonia.chongwu.circle.details;

import com.google.gson.Gson;
import com.garnonia.chongwu.common.entity.RespondInitial;
import com.garnonia.chongwu.common.entity.VideoInfo;
import com.garnonia.chongwu.common.port.RespondCallback;

import org.json.JSONObject;

class VideoDetailsLoadCallback extends RespondCallback {
    final VideoDetails details;

    VideoDetailsLoadCallback(VideoDetails details) {
        this.details = details;
    }

    @Override
    public void onOK(RespondInitial respondInitial) {
        Gson gson = new Gson();
        VideoInfo videoInfo = null;
        try {
            JSONObject object = new JSONObject(respondInitial.getTag());
            String info = object.getString("source");
            videoInfo = gson.fromJson(info, new VideoDetailsTypeToken(this).getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A parse failure leaves the earlier videoInfo in place, yet loadVideo still runs, so it
        // works with whatever info was already set.
        if (videoInfo != null) {
            details.videoInfo = videoInfo;
        }
        details.loadVideo();
    }

    @Override
    public void onFail(RespondInitial respondInitial) {
    }
}
