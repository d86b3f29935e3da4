/*
 * Applies the live stream details reply to the live play screen. The tag JSON's "source" is
 * decoded into VideoInfo and stored on the activity, and it sets the collect button's selected
 * state. refreshLiveInfo then runs on every successful reply.
 */
package com.garnonia.chongwu.circle.details;

import com.google.gson.Gson;
import com.garnonia.chongwu.common.entity.RespondInitial;
import com.garnonia.chongwu.common.entity.VideoInfo;
import com.garnonia.chongwu.common.port.RespondCallback;

import org.json.JSONObject;

class LiveInfoCallback extends RespondCallback {

    final LivePlayActivity activity;

    LiveInfoCallback(LivePlayActivity activity) {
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
            videoinfo = (VideoInfo) gson.fromJson(new JSONObject(respondInitial.getTag()).getString("source"), new LiveInfoTypeToken(this).getType());
        } catch (Exception exception) {
            videoinfo = null;
            exception.printStackTrace();
        }
        // If parsing failed, the earlier videoInfo and button state stay, yet refreshLiveInfo
        // still runs.
        if (videoinfo != null) {
            activity.videoInfo = videoinfo;
            activity.collectButton.setSelected(activity.videoInfo.isCollection());
        }
        activity.refreshLiveInfo();
    }
}
