/*
 * Reacts to the reply of a comment-delete request from VideoCommentActivity. On success it shows a
 * toast and reloads the comment list from the first page, replacing the current list. A failed
 * delete is ignored.
 */
package com.garnonia.chongwu.circle.details;

import com.garnonia.chongwu.common.entity.RespondInitial;
import com.garnonia.chongwu.common.port.RespondCallback;
import com.garnonia.chongwu.common.util.ToastUtils;

class CommentDeleteCallback extends RespondCallback {
    final VideoCommentActivity activity;

    CommentDeleteCallback(VideoCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOK(RespondInitial respondInitial) {
        ToastUtils.showToast("删除成功");
        VideoCommentActivity.requestLoadComments(activity, false);
    }

    @Override
    public void onFail(RespondInitial respondInitial) {
    }
}
