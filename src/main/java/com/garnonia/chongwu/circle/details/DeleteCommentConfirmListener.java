/*
 * Runs after the user answers the delete confirmation opened by ImageCommentItemClickListener. On
 * a yes it closes the dialog and passes the chosen comment to updateDiscuzStatus, reaching the
 * screen through the listener's activity.
 */
package com.garnonia.chongwu.circle.details;

import com.garnonia.chongwu.common.entity.Discuz;
import com.garnonia.chongwu.common.util.ShareManager;

class DeleteCommentConfirmListener implements ShareManager.ConfirmCallback {

    final ImageCommentItemClickListener listener;
    final Discuz discuz;

    DeleteCommentConfirmListener(ImageCommentItemClickListener commentItemClickListener, Discuz discuz) {
        listener = commentItemClickListener;
        this.discuz = discuz;
    }

    @Override
    public void onConfirm(boolean flag) {
        if (flag) {
            ShareManager.getInstance().dismissDialog();
            listener.activity.updateDiscuzStatus(discuz);
        }
    }
}
