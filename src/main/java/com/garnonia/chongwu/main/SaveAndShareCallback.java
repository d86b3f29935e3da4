/*
 * Handles the reply to a save request. The loading dialog is dismissed in both outcomes. On
 * success with sharing selected, the share fields are read from the reply's "source" object and
 * sent to shareHelper, with ShareErrorCallback handling errors. Otherwise every open
 * PhotographActivity is finished along with this activity.
 */
package com.garnonia.chongwu.main;

import android.app.Activity;

import com.garnonia.chongwu.common.util.LogUtils;
import com.garnonia.chongwu.common.entity.RespondInitial;
import com.garnonia.chongwu.common.port.RespondCallback;
import com.garnonia.chongwu.common.util.ShareManager;
import com.garnonia.chongwu.component.application.MyApplication;
import com.garnonia.chongwu.main.photograph.PhotographActivity;

import org.json.JSONObject;

class SaveAndShareCallback extends RespondCallback {

    final ReleaseActivity activity;

    SaveAndShareCallback(ReleaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOK(RespondInitial initial) {
        ShareManager.getInstance().dismissLoadingDialog();
        LogUtils.debug(activity.TAG, "保存成功");
        // 分享
        if (activity.hasShareSelected()) {
            // A missing key or malformed JSON falls through to the catch block, which closes the
            // screens as if no share had been selected.
            try {
                JSONObject shareObject = new JSONObject(initial.getTag()).getJSONObject("source");
                String explain = shareObject.getString("explain");
                String image = shareObject.getString("image_mini");
                String url = shareObject.getString("url_share");
                String shareTag = shareObject.getString("share_tag");
                // 分享
                activity.shareHelper.share(shareTag, explain, image, url, activity.sharePlatform, new ShareErrorCallback(this));
                // The activity stays open while sharing, and this flag records that it should
                // finish when it resumes.
                activity.finishOnResume = true;
            } catch (Exception e) {
                e.printStackTrace();
                // 销毁拍摄界面
                for (Activity ac : MyApplication.all_Activities) {
                    // Matching is done by class name, and null entries in the shared activity list
                    // are skipped.
                    if (ac != null && ac.getClass().getName().equals(PhotographActivity.class.getName())) ac.finish();
                }
                activity.finish();
            }
        }
        // 结束
        else {
            // 销毁拍摄界面
            for (Activity ac : MyApplication.all_Activities) {
                if (ac != null && ac.getClass().getName().equals(PhotographActivity.class.getName())) ac.finish();
            }
            activity.finish();
        }
    }

    /**
     * On failure only the dialog is dismissed, so the user stays on the release screen.
     */
    @Override
    public void onFail(RespondInitial initial) {
        ShareManager.getInstance().dismissLoadingDialog();
    }
}
