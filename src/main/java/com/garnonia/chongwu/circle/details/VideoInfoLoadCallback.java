/*
 * Parses the video info returned for VideoDetailActivity. When parsing succeeds, it stores the
 * info and hands both the replay URL and the info to the player.
 */
package com.garnonia.chongwu.circle.details;

import com.google.gson.Gson;
import com.garnonia.chongwu.common.entity.RespondInitial;
import com.garnonia.chongwu.common.entity.VideoInfo;
import com.garnonia.chongwu.common.port.RespondCallback;

import org.json.JSONObject;

class VideoInfoLoadCallback extends RespondCallback {
    final VideoDetailActivity activity;

    VideoInfoLoadCallback(VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOK(RespondInitial respondInitial) {
        Gson gson = new Gson();
        VideoInfo videoInfo = null;
        try {
            JSONObject object = new JSONObject(respondInitial.getTag());
            String info = object.getString("source");
            videoInfo = gson.fromJson(info, new VideoInfoTypeToken(this).getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Nothing is touched on a parse failure or a failed request, so the player keeps its
        // previous URL and info. The player has to exist already here, because it is used without
        // a null check.
        if (videoInfo != null) {
            activity.videoInfo = videoInfo;
            activity.videoPlayer.setPlayUrl(activity.videoInfo == null ? "" : activity.videoInfo.getUrl().getUrl_replay(), "0");
            activity.videoPlayer.setVideoInfo(activity.videoInfo);
        }
    }

    @Override
    public void onFail(RespondInitial respondInitial) {
    }
}
