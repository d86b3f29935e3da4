/*
 * Handles the reply once the live is released. On success the tag's source field is parsed into
 * VideoInfo and stored on the activity, then passed to ReleaseActivity. The extras are
 * ActivityVideo, 1 or 0 from fromVideoActivity, and RELEASE_TYPE 0. The live screen then finishes.
 * A parse exception or a server failure finishes the activity without opening the release screen.
 */
package com.garnonia.chongwu.main.live;

import android.content.Intent;

import com.google.gson.Gson;
import com.garnonia.chongwu.common.entity.RespondInitial;
import com.garnonia.chongwu.common.entity.VideoInfo;
import com.garnonia.chongwu.common.port.RespondCallback;
import com.garnonia.chongwu.common.util.ShareManager;
import com.garnonia.chongwu.main.ReleaseActivity;

import org.json.JSONObject;

class ReleaseCallback extends RespondCallback {
    final LivePushActivity activity;

    ReleaseCallback(LivePushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOK(RespondInitial ri) {
        ShareManager.getInstance().dismissLoadingDialog();

        VideoInfo tempInfo;
        Gson gson = new Gson();
        try {
            JSONObject data = new JSONObject(ri.getTag());
            String str = data.getString("source");
            tempInfo = gson.fromJson(str, new ReleaseVideoInfoTypeToken(this).getType());
        } catch (Exception e) {
            e.printStackTrace();
            // tempInfo is left null after this, so the launch below is skipped.
            activity.finish();
            tempInfo = null;
        }

        if (tempInfo != null) {
            activity.videoInfo = tempInfo;
            Intent intent = new Intent(activity, ReleaseActivity.class);
            // putExtra accepting a VideoInfo means the class is Serializable or Parcelable.
            intent.putExtra("videoInfo", activity.videoInfo);
            intent.putExtra("ActivityVideo", activity.fromVideoActivity ? 1 : 0);
            intent.putExtra("RELEASE_TYPE", 0);
            activity.startActivity(intent);
            // The release screen is started before this one finishes, so it takes this screen's
            // place.
            activity.finish();
        }
    }

    @Override
    public void onFail(RespondInitial ri) {
        ShareManager.getInstance().dismissLoadingDialog();
        activity.finish();
    }
}
