/*
 * Handles the server reply to a log delete request. On success it shows a toast, removes the entry
 * from the adapter and redraws the list; a failure does nothing.
 */
package com.garnonia.chongwu.me.myLog;

import com.garnonia.chongwu.common.entity.RespondInitial;
import com.garnonia.chongwu.common.port.RespondCallback;
import com.garnonia.chongwu.common.util.ToastUtils;

/**
 * 发送到服务器的删除日志请求的回调接口。
 */
class DeleteCallback extends RespondCallback {

    final DeleteConfirmListener parent;

    DeleteCallback(DeleteConfirmListener parent) {
        this.parent = parent;
    }

    @Override
    public void onOK(RespondInitial response) {
        ToastUtils.showToast("删除成功");
        // parent.parent is the LogItemLongClickListener, which holds both the adapter and the
        // entry that was pressed.
        parent.parent.adapter.remove(parent.parent.info);
        parent.parent.adapter.notifyDataSetChanged();
    }

    @Override
    public void onFail(RespondInitial response) {
    }
}
