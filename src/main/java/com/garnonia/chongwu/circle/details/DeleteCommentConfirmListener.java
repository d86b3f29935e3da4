package com.garnonia.chongwu.circle.details;

import com.garnonia.chongwu.common.entity.Discuz;
import com.garnonia.chongwu.common.util.ShareManager;

class DeleteCommentConfirmListener implements ShareManager.ConfirmCallback {

    final CommentItemClickListener2 listener;
    final Discuz discuz;

    DeleteCommentConfirmListener(CommentItemClickListener2 commentitemclicklistener2, Discuz discuz) {
        listener = commentitemclicklistener2;
        this.discuz = discuz;
    }

    @Override
    public void onConfirm(boolean flag) {
        // The dialog is dismissed and the comment deleted only on confirmation. A false result
        // leaves the dialog alone.
        if (flag) {
            ShareManager.getInstance().dismissDialog();
            listener.this_.updateDiscuzStatus(discuz);
        }
    }
}
