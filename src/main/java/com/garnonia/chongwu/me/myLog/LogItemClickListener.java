/*
 * Handles taps in a log cell by view id. The cover opens the entry through the adapter's
 * openVideo, and the share icon opens the simple share dialog for the entry's camera id. The
 * adapter's context must be an Activity, because it is cast for the dialog.
 */
package com.garnonia.chongwu.me.myLog;

import android.app.Activity;
import android.view.View;

import com.garnonia.chongwu.R;
import com.garnonia.chongwu.common.entity.VideoInfo;
import com.garnonia.chongwu.common.util.DensityUtils;
import com.garnonia.chongwu.common.util.ShareManager;

/**
 * 日志列表中的每个日志条目的点击监听器
 */
class LogItemClickListener implements View.OnClickListener {

    final LogAdapter adapter;
    final VideoInfo info;

    LogItemClickListener(LogAdapter adapter, VideoInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivVideoCover:
                adapter.openVideo(info);
                break;
            case R.id.ivShare:
                ShareManager.getInstance().showShareDialogSimple((Activity) adapter.mContext.get(),
                        info.getCamera_id(), DensityUtils.getScreenWidth());
                break;
            default:
                break;
        }
    }
}
