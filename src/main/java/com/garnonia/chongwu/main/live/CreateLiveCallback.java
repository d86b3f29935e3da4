/*
 * Handles the reply to creating a live session. On success it dismisses the loading dialog and
 * parses the tag as JSON whose source field holds a VideoInfo, which then replaces
 * activity.videoInfo. On failure it shows a confirm dialog whose action finishes the activity.
 */
package com.garnonia.chongwu.main.live;

import com.google.gson.Gson;
import com.garnonia.chongwu.common.entity.RespondInitial;
import com.garnonia.chongwu.common.entity.VideoInfo;
import com.garnonia.chongwu.common.port.RespondCallback;
import com.garnonia.chongwu.common.util.ShareManager;

import org.json.JSONObject;

class CreateLiveCallback extends RespondCallback {
    final LivePushActivity activity;

    CreateLiveCallback(LivePushActivity activity) {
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
            // The type token only supplies VideoInfo as the target type; its owner reference plays
            // no part in parsing.
            tempInfo = gson.fromJson(str, new CreateLiveTypeToken(this).getType());
        } catch (Exception e) {
            e.printStackTrace();
            tempInfo = null;
        }

        // A parse exception, or a source Gson reads as null, leaves tempInfo null, so the earlier
        // videoInfo is kept and no error is shown.
        if (tempInfo != null) {
            activity.videoInfo = tempInfo;
        }
    }

    @Override
    public void onFail(RespondInitial ri) {
        ShareManager.getInstance().dismissLoadingDialog();
        // FinishActivityCallback closes the screen once the user acknowledges the dialog.
        ShareManager.getInstance().showConfirmDialog(activity, "创建直播失败,请稍后重试!", false, new FinishActivityCallback(this));
    }
}
