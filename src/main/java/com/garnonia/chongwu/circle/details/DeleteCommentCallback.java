/*
 * Completes a comment deletion on the image detail screen. On success it shows a fixed toast and
 * reloads the comments through loadComments(false). A failed request is ignored.
 */
package com.garnonia.chongwu.circle.details;

import com.garnonia.chongwu.common.entity.RespondInitial;
import com.garnonia.chongwu.common.port.RespondCallback;
import com.garnonia.chongwu.common.util.ToastUtils;

class DeleteCommentCallback extends RespondCallback {

    final ImageDetailActivity activity;

    DeleteCommentCallback(ImageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(RespondInitial respondInitial) {
    }

    @Override
    public void onOK(RespondInitial respondInitial) {
        ToastUtils.showToast("\u5220\u9664\u6210\u529F");
        activity.loadComments(false);
    }
}
