/*
 * Click handler for a video options dialog. button1 opens ReleaseActivity with the video and
 * closes the dialog. button2 shows an affirm dialog that asks whether to delete, passing on the
 * caller's ConfirmCallback, and tvCancel only closes the dialog.
 */
package com.garnonia.chongwu.common.util;

import android.content.Intent;
import android.view.View;

import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.entity.VideoInfo;
import com.garnonia.chongwu.main.BaseActivity;
import com.garnonia.chongwu.main.ReleaseActivity;

class VideoOptionsClickListener implements View.OnClickListener {

    final ShareManager dialog;
    final BaseActivity activity;
    final VideoInfo videoInfo;
    final ShareManager.ConfirmCallback listener;

    VideoOptionsClickListener(ShareManager _dialog, BaseActivity _activity, VideoInfo _videoInfo, ShareManager.ConfirmCallback _listener) {
        this.dialog = _dialog;
        this.activity = _activity;
        this.videoInfo = _videoInfo;
        this.listener = _listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button1:
                Intent intent = new Intent(activity, ReleaseActivity.class);
                // RELEASE_TYPE is 1 when the video's type id is 4 and 0 for any other type.
                if (videoInfo.getType_id() == 4) {
                    intent.putExtra("RELEASE_TYPE", 1);
                } else {
                    intent.putExtra("RELEASE_TYPE", 0);
                }
                intent.putExtra("videoInfo", this.videoInfo);
                activity.startActivity(intent);
                this.dialog.dialog.dismiss();
                break;
            case R.id.button2:
                // This dialog stays open here; the caller's listener goes to showAffirmDialog
                // unchanged, with the video's explain text in the prompt.
                this.dialog.showAffirmDialog(activity, "是否删除日志：" + this.videoInfo.getExplain(), this.listener);
                break;
            case R.id.tvCancel:
                this.dialog.dialog.dismiss();
                break;
            default:
                break;
        }
    }
}
