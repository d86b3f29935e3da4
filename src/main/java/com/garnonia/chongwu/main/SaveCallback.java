/*
 * Handles the reply to a save request and dismisses the loading dialog in both outcomes. On
 * success with sharing selected, it reads the share fields from "source" and shares with
 * SaveErrorCallback for errors. When not sharing, or when parsing fails, it copies
 * fromVideoActivity into backFromVideo before finishing.
 */
package com.garnonia.chongwu.main;

import com.garnonia.chongwu.common.util.LogUtils;
import com.garnonia.chongwu.common.entity.RespondInitial;
import com.garnonia.chongwu.common.port.RespondCallback;
import com.garnonia.chongwu.common.util.ShareManager;

import org.json.JSONObject;

/**
 * Like SaveAndShareCallback, but on finishing it sets backFromVideo to fromVideoActivity instead of
 * closing PhotographActivity.
 */
class SaveCallback extends RespondCallback {

    final ReleaseActivity activity;

    SaveCallback(ReleaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOK(RespondInitial initial) {
        ShareManager.getInstance().dismissLoadingDialog();
        LogUtils.debug(activity.TAG, "保存成功");
        // 分享
        if (activity.hasShareSelected()) {
            // Any missing key throws JSONException, which leads to the finishing path in the catch
            // block.
            try {
                JSONObject shareObject = new JSONObject(initial.getTag()).getJSONObject("source");
                String explain = shareObject.getString("explain");
                String image = shareObject.getString("image_mini");
                String url = shareObject.getString("url_share");
                String shareTag = shareObject.getString("share_tag");
                // 分享
                activity.shareHelper.share(shareTag, explain, image, url, activity.sharePlatform, new SaveErrorCallback(this));
                // The activity is left open during sharing and is marked to finish when it
                // resumes.
                activity.finishOnResume = true;
            } catch (Exception e) {
                e.printStackTrace();
                // 结束拍摄
                activity.backFromVideo = activity.fromVideoActivity;
                activity.finish();
            }
        }
        // 结束
        else {
            // 结束拍摄
            activity.backFromVideo = activity.fromVideoActivity;
            activity.finish();
        }
    }

    /**
     * A failed save only closes the dialog.
     */
    @Override
    public void onFail(RespondInitial initial) {
        ShareManager.getInstance().dismissLoadingDialog();
    }
}
