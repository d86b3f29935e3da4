/*
 * On a long press of a cover, shows the video edit dialog for that entry with a
 * DeleteConfirmListener, which reaches back here for the adapter and the entry.
 */
package com.garnonia.chongwu.me.myLog;

import android.view.View;

import com.garnonia.chongwu.common.entity.VideoInfo;
import com.garnonia.chongwu.common.util.ShareManager;
import com.garnonia.chongwu.main.BaseActivity;

/**
 * 日志列表中的每个日志条目的长按监听器
 */
class LogItemLongClickListener implements View.OnLongClickListener {

    final LogAdapter adapter;
    final VideoInfo info;

    LogItemLongClickListener(LogAdapter adapter, VideoInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public boolean onLongClick(View v) {
        ShareManager.getInstance().showVideoEditDialog(
                (BaseActivity) adapter.mContext.get(), info,
                new DeleteConfirmListener(this));
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
